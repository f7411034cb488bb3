/* Stand-in for Minecraft's VillagerEntity. */
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

public class class_1646 extends class_3988 {
    private class_3850 villagerData;
    public class_1657 customer;

    public class_1646(class_3852 profession) {
        villagerData = new class_3850(profession, 1);
    }

    public class_3850 method_7231() {
        return villagerData;
    }

    /** Two trades of the profession's pool for the current level. */
    protected void method_7237() {
        Int2ObjectMap<class_3853.class_1652[]> levels = class_3853.field_17067.get(villagerData.method_16924());
        class_3853.class_1652[] pool = levels == null ? null : levels.get(villagerData.method_16925());
        if (pool != null) {
            method_19170(method_8264(), pool, 2);
        }
    }

    public void levelUp() {
        villagerData = new class_3850(villagerData.method_16924(), villagerData.method_16925() + 1);
        method_7237();
    }

    /** A player uses the villager. */
    public void interact(class_1657 player) {
        method_19191(player);
    }

    /** The game's trading: the player becomes the customer. */
    private void method_19191(class_1657 player) {
        // Only sets the customer, whereas Minecraft's also sends the offers and opens the trade
        // screen.
        customer = player;
    }

    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Level", villagerData.method_16925());
    }

    protected void method_5749(class_2487 nbt) {
        villagerData = new class_3850(villagerData.method_16924(), nbt.method_10550("Level"));
    }
}

/* Stand-in for Minecraft's ItemStack. */
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;
    private final class_2487 nbt = new class_2487();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7947() {
        return count;
    }

    public class_2561 method_7964() {
        // For the empty stack this throws NullPointerException, unlike Minecraft, which gives a
        // name.
        return class_2561.method_43470(item.name());
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_2487 method_7948() {
        return nbt;
    }
}

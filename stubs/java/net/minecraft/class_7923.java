/* Stand-in for Minecraft's Registries: a handful of enchantments. */
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1887> field_41176 = new class_2378<>();

    static {
        field_41176.register("protection", new class_1887(1, 4, true));
        field_41176.register("sharpness", new class_1887(1, 5, true));
        field_41176.register("efficiency", new class_1887(1, 5, true));
        field_41176.register("unbreaking", new class_1887(1, 3, true));
        field_41176.register("mending", new class_1887(1, 1, true));
        field_41176.register("soul_speed", new class_1887(1, 3, false));
    }
}

/* Stand-in for Minecraft's Items: the few that the stand-in trade table uses. */
package net.minecraft;

/**
 * Only nine items exist here; Minecraft defines every item.
 */
public final class class_1802 {
    public static final class_1792 field_8687 = new class_1792("Emerald");
    public static final class_1792 field_8529 = new class_1792("Book");
    public static final class_1792 field_8407 = new class_1792("Paper");
    public static final class_1792 field_8598 = new class_1792("Enchanted Book");
    public static final class_1792 field_8794 = new class_1792("Ink Sac");
    public static final class_1792 field_8536 = new class_1792("Bookshelf");
    public static final class_1792 field_8861 = new class_1792("Wheat");
    public static final class_1792 field_8567 = new class_1792("Potato");
    public static final class_1792 field_8229 = new class_1792("Bread");
}

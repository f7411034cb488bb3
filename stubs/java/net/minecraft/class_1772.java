/* Stand-in for Minecraft's EnchantedBookItem: the book's enchantments stand under StoredEnchantments. */
package net.minecraft;

public final class class_1772 {

    public static class_2499 method_7806(class_1799 stack) {
        return stack.method_7948().method_10554("StoredEnchantments", 10);
    }

    public static void method_7807(class_1799 stack, class_1889 entry) {
        class_2487 stored = new class_2487();
        stored.method_10582("id", String.valueOf(class_7923.field_41176.method_10221(entry.enchantment())));
        stored.method_10569("lvl", entry.level());
        class_2499 list = method_7806(stack);
        // Always appends, whereas Minecraft's raises an existing entry with the same id.
        list.add(stored);
        stack.method_7948().method_10566("StoredEnchantments", list);
    }
}

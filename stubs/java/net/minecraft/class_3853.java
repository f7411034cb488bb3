/* Stand-in for Minecraft's TradeOffers: a small trade table for a librarian and a farmer. */
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class class_3853 {

    public interface class_1652 {
        class_1914 method_7246(class_1297 entity, class_5819 random);
    }

    private static class_1652 trade(class_1792 buy, int buyCount, class_1792 sell, int sellCount) {
        return (entity, random) -> new class_1914(new class_1799(buy, buyCount), class_1799.field_8037,
                new class_1799(sell, sellCount), 16, 2, 0.05F);
    }

    /** A book with a random enchantment that is available for book offers, at a random level of its range. */
    private static final class_1652 ENCHANTED_BOOK = (entity, random) -> {
        List<class_1887> available = new ArrayList<>();
        for (class_1887 enchantment : class_7923.field_41176) {
            if (enchantment.method_25950()) {
                available.add(enchantment);
            }
        }
        class_1887 enchantment = available.get(random.method_43048(available.size()));
        int level = enchantment.method_8187() + random.method_43048(enchantment.method_8183() - enchantment.method_8187() + 1);
        class_1799 book = new class_1799(class_1802.field_8598);
        class_1772.method_7807(book, new class_1889(enchantment, level));
        // The price is 5 + 3 × level + 0..9 here, so level 2 gives 11 to 20, whereas Minecraft's
        // uses a wider random range, doubles it for treasure enchantments and caps it at 64.
        return new class_1914(new class_1799(class_1802.field_8687, 5 + 3 * level + random.method_43048(10)),
                new class_1799(class_1802.field_8529), book, 12, 5, 0.2F);
    };

    /**
     * Only two professions at levels 1 to 3 are listed, whereas Minecraft's table covers all
     * professions up to level 5.
     */
    public static final Map<class_3852, Int2ObjectMap<class_1652[]>> field_17067 = Map.of(
            class_3852.field_17060, new Int2ObjectOpenHashMap<>(Map.of(
                    1, new class_1652[] {trade(class_1802.field_8407, 24, class_1802.field_8687, 1),
                            trade(class_1802.field_8687, 9, class_1802.field_8536, 1), ENCHANTED_BOOK},
                    2, new class_1652[] {trade(class_1802.field_8529, 4, class_1802.field_8687, 1),
                            trade(class_1802.field_8687, 1, class_1802.field_8407, 8), ENCHANTED_BOOK},
                    3, new class_1652[] {trade(class_1802.field_8794, 5, class_1802.field_8687, 1), ENCHANTED_BOOK})),
            class_3852.field_17056, new Int2ObjectOpenHashMap<>(Map.of(
                    1, new class_1652[] {trade(class_1802.field_8861, 20, class_1802.field_8687, 1),
                            trade(class_1802.field_8687, 1, class_1802.field_8229, 6)},
                    2, new class_1652[] {trade(class_1802.field_8567, 26, class_1802.field_8687, 1),
                            trade(class_1802.field_8861, 18, class_1802.field_8687, 1),
                            trade(class_1802.field_8687, 1, class_1802.field_8229, 4)},
                    3, new class_1652[] {trade(class_1802.field_8567, 22, class_1802.field_8687, 1)})));
}

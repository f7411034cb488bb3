/*
 * Keeps the four cost settings in static fields that update replaces together, and turns each type
 * and amount pair into readable text for the screens. Until update runs, the defaults below are
 * what every description shows.
 */
package com.dravibex.villagertradechoice.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Holds the cost settings synced from the server so the GUIs can describe what a choice
 * costs without hardcoding it.
 */
@Environment(EnvType.CLIENT)
public final class ClientConfigCache {
    private static String tradeChoiceCostType = "LEVELS";
    private static int tradeChoiceCostAmount = 5;
    private static String bookChoiceCostType = "LEVELS";
    private static int bookChoiceCostAmount = 3;

    private ClientConfigCache() {
    }

    /**
     * All four values are overwritten at once, so the trade and book settings always come from the
     * same sync.
     */
    public static void update(String tradeCostType, int tradeCostAmount, String bookCostType, int bookCostAmount) {
        tradeChoiceCostType = tradeCostType;
        tradeChoiceCostAmount = tradeCostAmount;
        bookChoiceCostType = bookCostType;
        bookChoiceCostAmount = bookCostAmount;
    }

    public static String describeTradeChoiceCost() {
        return describe(tradeChoiceCostAmount, tradeChoiceCostType);
    }

    public static String describeBookChoiceCost() {
        return describe(bookChoiceCostAmount, bookChoiceCostType);
    }

    /**
     * Only the exact type string POINTS gives point units, and any other value, including null,
     * falls back to levels. For example, amount 1 with POINTS gives "1 XP point", and amount 5
     * with LEVELS gives "5 XP levels".
     */
    private static String describe(int amount, String type) {
        boolean points = "POINTS".equals(type);
        String unit = points
                ? (amount == 1 ? "XP point" : "XP points")
                : (amount == 1 ? "XP level" : "XP levels");
        return amount + " " + unit;
    }
}

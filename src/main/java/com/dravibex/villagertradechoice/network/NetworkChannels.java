/*
 * Holds eight constant channel identifiers, each pairing the mod id as namespace with a distinct
 * path, so any code that sends or registers these packets refers to one shared value.
 */
package com.dravibex.villagertradechoice.network;

import com.dravibex.villagertradechoice.VillagerTradeChoiceMod;

import net.minecraft.class_2960;

/**
 * Centralized registry of all network channel identifiers.
 */
public final class NetworkChannels {

    /**
     * Private and empty so the class is never instantiated; only its static constants are used.
     */
    private NetworkChannels() {}

    /**
     * Paths must stay distinct within the mod's namespace, since two constants with equal paths
     * would name the same channel.
     */
    public static final class_2960 OPEN_TRADE_SELECTION = new class_2960(VillagerTradeChoiceMod.MOD_ID, "open_trade_selection");
    public static final class_2960 SELECT_TRADE = new class_2960(VillagerTradeChoiceMod.MOD_ID, "select_trade");
    public static final class_2960 CANCEL_TRADE_SELECTION = new class_2960(VillagerTradeChoiceMod.MOD_ID, "cancel_trade_selection");

    public static final class_2960 OPEN_BOOK_CONFIRM = new class_2960(VillagerTradeChoiceMod.MOD_ID, "open_book_confirm");
    public static final class_2960 CONFIRM_BOOK_CHOICE = new class_2960(VillagerTradeChoiceMod.MOD_ID, "confirm_book_choice");

    public static final class_2960 OPEN_ENCHANT_PICKER = new class_2960(VillagerTradeChoiceMod.MOD_ID, "open_enchant_picker");
    public static final class_2960 SELECT_ENCHANTMENT = new class_2960(VillagerTradeChoiceMod.MOD_ID, "select_enchantment");

    public static final class_2960 SYNC_CONFIG = new class_2960(VillagerTradeChoiceMod.MOD_ID, "sync_config");
}

/*
 * Holds the XP costs for locking in a trade choice and for picking a book's enchantment, read from
 * a pretty-printed JSON file in the loader's config directory. The first get() runs load, which
 * parses the file with Gson, repairs null cost types and negative amounts, then writes the result
 * back so any missing fields show up on disk. Later calls reuse that same instance, so edits made
 * while the game runs are not seen until restart.
 */
package com.dravibex.villagertradechoice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Costs for trade and book choices. Lives at {@code config/villagertradechoice.json} - edit by
 * hand and restart to change costs.
 */
public final class VillagerTradeChoiceConfig {

    public enum CostType {
        LEVELS,
        POINTS
    }

    /**
     * Serialized like the other public fields, so the saved JSON carries this help text next to
     * the cost settings.
     */
    public String _comment =
            "costType must be exactly LEVELS or POINTS (capitalized). LEVELS spends whole XP levels (the number shown next to the XP bar). POINTS spends raw experience points (what fills the bar - takes more points per level as you level up). Amounts are whole numbers; 0 makes that choice free. Restart the game after editing.";

    public CostType tradeChoiceCostType = CostType.LEVELS;
    public int tradeChoiceCostAmount = 5;
    public CostType bookChoiceCostType = CostType.LEVELS;
    public int bookChoiceCostAmount = 3;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "villagertradechoice.json";

    private static VillagerTradeChoiceConfig instance;

    /**
     * Lazily built on first call; that first call also reads and rewrites the file.
     */
    public static VillagerTradeChoiceConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static VillagerTradeChoiceConfig load() {
        Path file = configPath();
        VillagerTradeChoiceConfig config;
        if (Files.exists(file)) {
            VillagerTradeChoiceConfig loaded = null;
            try (Reader reader = Files.newBufferedReader(file)) {
                loaded = GSON.fromJson(reader, VillagerTradeChoiceConfig.class);
            } catch (Exception exception) {
                // Any read or parse failure returns fresh defaults directly, skipping sanitize and
                // save.
                VillagerTradeChoiceMod.LOGGER.warn(
                        "Couldn't read {} (invalid JSON?) - using defaults until it's fixed. Delete the file to have it regenerated with defaults.",
                        FILE_NAME,
                        exception
                );
                // Keep the user's file as it is; the defaults apply until it's fixed.
                return new VillagerTradeChoiceConfig();
            }
            // Gson yields null for an empty file, which falls back to the defaults here.
            config = loaded != null ? loaded : new VillagerTradeChoiceConfig();
        } else {
            config = new VillagerTradeChoiceConfig();
        }
        config.sanitize();
        // Saving after sanitize stores the corrected values, e.g. an amount of -2 is written back
        // as 0, and adds any fields the file lacked.
        config.save();
        return config;
    }

    public void save() {
        Path file = configPath();
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            VillagerTradeChoiceMod.LOGGER.warn("Failed to write {}", FILE_NAME, exception);
        }
    }

    private void sanitize() {
        // An explicit null in the JSON leaves the field null, so it falls back to LEVELS here.
        if (tradeChoiceCostType == null) {
            tradeChoiceCostType = CostType.LEVELS;
        }
        if (bookChoiceCostType == null) {
            bookChoiceCostType = CostType.LEVELS;
        }
        // Only a lower bound is applied: -4 becomes 0, a free choice, and large values pass
        // unchanged.
        tradeChoiceCostAmount = Math.max(0, tradeChoiceCostAmount);
        bookChoiceCostAmount = Math.max(0, bookChoiceCostAmount);
    }
}

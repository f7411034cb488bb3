/*
 * Checks how VillagerTradeChoiceConfig reads its JSON file. A first start writes the defaults and
 * logs the costs, values out of range or of an unknown type are replaced and written back, and
 * unreadable JSON falls back to defaults without touching the file. logOf captures System.err
 * around an action. nextStartWith writes a file and clears the cached instance, so get() reads
 * that file afresh.
 */
package com.dravibex.villagertradechoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ConfigTest {

    /** Runs the action and returns what it logged. */
    private static String logOf(Executable action) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            action.execute();
        } finally {
            // System.err is restored in finally, so a failing action does not leave it redirected
            // for later tests.
            System.setErr(err);
        }
        return log.toString();
    }

    /** The config as the next start reads it from this file. */
    private static VillagerTradeChoiceConfig nextStartWith(String json) throws Exception {
        Files.createDirectories(Game.CONFIG.getParent());
        Files.writeString(Game.CONFIG, json);
        Field instance = VillagerTradeChoiceConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the cached instance before get() forces a fresh read of the file, and clearing
        // it afterwards stops later code from reusing this config.
        instance.set(null, null);
        VillagerTradeChoiceConfig config = VillagerTradeChoiceConfig.get();
        instance.set(null, null);
        return config;
    }

    @Test
    void firstStartWritesTheDefaultsAndLogsTheCosts() throws Throwable {
        String log = logOf(() -> Game.start(null));

        assertTrue(log.contains("trade choice costs 5 LEVELS, book choice costs 3 LEVELS"), log);
        JsonObject written = JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject();
        assertTrue(written.get("_comment").getAsString().startsWith("costType must be exactly LEVELS or POINTS"));
        assertEquals("LEVELS", written.get("tradeChoiceCostType").getAsString());
        assertEquals(5, written.get("tradeChoiceCostAmount").getAsInt());
        assertEquals("LEVELS", written.get("bookChoiceCostType").getAsString());
        assertEquals(3, written.get("bookChoiceCostAmount").getAsInt());
    }

    @Test
    void negativeAmountsUnknownTypesAndInvalidJsonAreRepaired() throws Throwable {
        // "Points" breaks the exact-case rule from the written comment, so it becomes LEVELS. The
        // value -4 becomes 0, and the missing book type defaults to LEVELS while its 7 is kept.
        VillagerTradeChoiceConfig repaired = nextStartWith(
                "{\"tradeChoiceCostType\": \"Points\", \"tradeChoiceCostAmount\": -4, \"bookChoiceCostAmount\": 7}");
        assertEquals(VillagerTradeChoiceConfig.CostType.LEVELS, repaired.tradeChoiceCostType);
        assertEquals(0, repaired.tradeChoiceCostAmount);
        assertEquals(VillagerTradeChoiceConfig.CostType.LEVELS, repaired.bookChoiceCostType);
        assertEquals(7, repaired.bookChoiceCostAmount);
        assertTrue(Files.readString(Game.CONFIG).contains("\"tradeChoiceCostAmount\": 0"));

        VillagerTradeChoiceConfig[] invalid = new VillagerTradeChoiceConfig[1];
        // A one-slot array carries the result out of the lambda, which cannot assign a local
        // variable.
        String log = logOf(() -> invalid[0] = nextStartWith("{\"tradeChoiceCostAmount\": }"));
        assertTrue(log.contains("WARN") && log.contains("Couldn't read villagertradechoice.json"), log);
        assertEquals(5, invalid[0].tradeChoiceCostAmount);
        assertEquals(VillagerTradeChoiceConfig.CostType.LEVELS, invalid[0].tradeChoiceCostType);
        assertEquals(3, invalid[0].bookChoiceCostAmount);
        // Unreadable JSON is left as written instead of being overwritten with the defaults.
        assertEquals("{\"tradeChoiceCostAmount\": }", Files.readString(Game.CONFIG));
    }
}

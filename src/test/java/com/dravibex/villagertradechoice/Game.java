/*
 * Drives the mod from the player's side. start replaces or removes the config file before
 * launching. join, use, press and escape each end with run(), which drains the server's queued
 * tasks so their effects have landed before a test checks anything. The screen queries all read
 * the client's current screen, so they see whatever the last action left open.
 */
package com.dravibex.villagertradechoice;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_1646;
import net.minecraft.class_1914;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3852;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

/** Starts the mod through the stand-in loader, once a test class, and plays the player's part. */
final class Game {
    static final String SKIP = "Let the villager pick randomly (free)";
    /**
     * The path is relative to the working directory, the same folder the loader reports as its
     * config dir.
     */
    static final Path CONFIG = Path.of("config", "villagertradechoice.json");

    private Game() {
    }

    /** Starts the game with this config file, or with none. */
    static void start(String configJson) throws Exception {
        // Deleting first means a null config starts with no file, which the mod then fills with
        // its defaults.
        Files.deleteIfExists(CONFIG);
        if (configJson != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, configJson);
        }
        StandInLauncher.launch();
    }

    static class_3222 join(int levels) {
        class_3222 player = new class_3222();
        player.field_7520 = levels;
        MinecraftServer.INSTANCE.connect(player);
        run();
        return player;
    }

    static void run() {
        MinecraftServer.INSTANCE.runUntilIdle();
    }

    /** A villager whose first trades were filled, one level up. */
    static class_1646 leveledUp(class_3852 profession) {
        class_1646 villager = new class_1646(profession);
        // Reading the offers before levelUp puts the first trades in place, so only the new
        // level's trades are owed.
        villager.method_8264();
        villager.levelUp();
        return villager;
    }

    static class_437 use(class_1646 villager, class_3222 player) {
        villager.interact(player);
        run();
        return screen();
    }

    static class_437 screen() {
        return class_310.method_1551().field_1755;
    }

    static String header() {
        return screen().renderedTexts().get(0);
    }

    static List<String> buttons() {
        // Returns every child's message in order, not only those of buttons.
        return screen().children.stream().map(child -> child.message.getString()).toList();
    }

    static class_339 widget(String label) {
        return screen().children.stream().filter(child -> child.message.getString().equals(label)).findFirst().orElseThrow();
    }

    static void press(String label) {
        screen().press(label);
        run();
    }

    static String option(String part) {
        return buttons().stream().filter(label -> label.contains(part)).findFirst().orElseThrow();
    }

    static void escape() {
        screen().method_25419();
        run();
    }

    static class_1914 lastOffer(class_1646 villager) {
        List<class_1914> offers = villager.method_8264();
        return offers.get(offers.size() - 1);
    }
}

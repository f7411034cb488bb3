/*
 * Shows one button per trade option for the current slot, plus a free button that lets the
 * villager pick at random. A chosen option sends its index on the select-trade channel. The skip
 * button and closing the screen both send a cancel, and the resolved flag lets only the first
 * reply through. The options come from one newline-joined string split by splitOptions. The header
 * shows the slot position and the cost text from ClientConfigCache.
 */
package com.dravibex.villagertradechoice.client.gui;

import com.dravibex.villagertradechoice.client.ClientConfigCache;
import com.dravibex.villagertradechoice.network.NetworkChannels;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Lists the trade options for the current slot and lets the player pick one or skip. */
@Environment(EnvType.CLIENT)
public class TradeSelectionScreen extends class_437 {

    private static final int BUTTON_WIDTH = 320;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_SPACING = 4;

    private final List<String> options;
    private final int slotNumber;
    private final int totalSlots;
    private boolean resolved = false;

    public TradeSelectionScreen(List<String> options, int slotNumber, int totalSlots) {
        super(class_2561.method_43470("Choose a Villager Trade"));
        this.options = options;
        this.slotNumber = slotNumber;
        this.totalSlots = totalSlots;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The option block is centred vertically but never starts above y 60. For example, three
        // options give a height of 72, and on a 240 px screen the block starts at 120 - 36 = 84.
        int totalHeight = this.options.size() * (BUTTON_HEIGHT + BUTTON_SPACING);
        int startY = Math.max(60, this.field_22790 / 2 - totalHeight / 2);
        int buttonX = this.field_22789 / 2 - BUTTON_WIDTH / 2;

        for (int i = 0; i < this.options.size(); i++) {
            // Each lambda needs its own copy of the loop index, because the loop variable itself
            // cannot be captured.
            final int chosenIndex = i;
            int buttonY = startY + i * (BUTTON_HEIGHT + BUTTON_SPACING);
            this.method_37063(class_4185.method_46430(class_2561.method_43470(this.options.get(i)),
                            button -> chooseOption(chosenIndex))
                    .method_46434(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431());
        }

        // totalHeight already includes the spacing after the last option, so the skip button lands
        // 14 px below the last option's bottom edge.
        int skipY = startY + this.options.size() * (BUTTON_HEIGHT + BUTTON_SPACING) + 10;
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("Let the villager pick randomly (free)"),
                        button -> skip())
                .method_46434(buttonX, skipY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
    }

    private void chooseOption(int index) {
        this.resolved = true;
        class_2540 buf = PacketByteBufs.create();
        // The index is the option's position in the list after splitOptions has dropped empty
        // lines.
        buf.method_10804(index);
        ClientPlayNetworking.send(NetworkChannels.SELECT_TRADE, buf);
        class_310.method_1551().method_1507(null);
    }

    private void skip() {
        this.resolved = true;
        // Skipping uses the same cancel channel as closing the screen, so the server handles both
        // the same way.
        ClientPlayNetworking.send(NetworkChannels.CANCEL_TRADE_SELECTION, PacketByteBufs.create());
        class_310.method_1551().method_1507(null);
    }

    @Override
    public void method_25419() {
        // A cancel is sent only if no button has replied yet.
        if (!this.resolved) {
            this.resolved = true;
            ClientPlayNetworking.send(NetworkChannels.CANCEL_TRADE_SELECTION, PacketByteBufs.create());
        }
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        // Read from the cache on every draw, so the cost text follows the latest sync.
        class_2561 header = class_2561.method_43470("Choose trade " + this.slotNumber + " of " + this.totalSlots
                + " - costs " + ClientConfigCache.describeTradeChoiceCost());
        guiGraphics.method_27534(this.field_22793, header, this.field_22789 / 2, 30, 0xFFFFFF);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Splits on newlines and drops empty lines. For example, "a\n\nb\n" gives [a, b], and an empty
     * string gives an empty list, which leaves only the skip button on screen.
     */
    public static List<String> splitOptions(String joined) {
        List<String> result = new ArrayList<>();
        for (String line : joined.split("\n")) {
            if (!line.isEmpty()) {
                result.add(line);
            }
        }
        return result;
    }
}

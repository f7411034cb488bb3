/*
 * Asks the player, after a book trade has rolled, whether to pay to pick the enchantment
 * themselves. Each path sends the server one reply with an empty payload: Yes sends the confirm
 * message, while No and closing the screen send the cancel message. The resolved flag stops the
 * close override from sending a cancel after a button has already replied.
 */
package com.dravibex.villagertradechoice.client.gui;

import com.dravibex.villagertradechoice.client.ClientConfigCache;
import com.dravibex.villagertradechoice.network.NetworkChannels;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Shown after a book trade rolls; asks whether to pay the cost to choose the enchantment. */
@Environment(EnvType.CLIENT)
public class BookConfirmScreen extends class_437 {

    private static final int BUTTON_WIDTH = 160;
    private static final int BUTTON_HEIGHT = 20;

    private final String rolledBookDescription;
    /**
     * Set by whichever path replies first, so the close override adds no second cancel message.
     */
    private boolean resolved = false;

    public BookConfirmScreen(String rolledBookDescription) {
        super(class_2561.method_43470("Choose the Book?"));
        this.rolledBookDescription = rolledBookDescription;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Both buttons sit on the vertical centre line, and the two text lines drawn in the render
        // method sit 30 and 15 px above it.
        int baseY = this.field_22790 / 2;
        int spacing = 10;

        // The x position is width/2 - 160 - 5, so this button ends 5 px left of centre and the No
        // button starts 5 px right of it, leaving a 10 px gap.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Yes - pick enchantment (" + ClientConfigCache.describeBookChoiceCost() + ")"),
                button -> confirmYes())
                .method_46434(this.field_22789 / 2 - BUTTON_WIDTH - spacing / 2, baseY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("No - keep this book"),
                button -> declineToDefault())
                .method_46434(this.field_22789 / 2 + spacing / 2, baseY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
    }

    private void confirmYes() {
        this.resolved = true;
        // An empty buffer is enough because the channel itself is the whole message.
        ClientPlayNetworking.send(NetworkChannels.CONFIRM_BOOK_CHOICE, PacketByteBufs.create());
        class_310.method_1551().method_1507(null);
    }

    private void declineToDefault() {
        this.resolved = true;
        // Keeping the rolled book uses the same cancel channel as closing the screen, so the
        // server treats both the same way.
        ClientPlayNetworking.send(NetworkChannels.CANCEL_TRADE_SELECTION, PacketByteBufs.create());
        class_310.method_1551().method_1507(null);
    }

    @Override
    public void method_25419() {
        // The cancel is sent only when no button has replied yet, and the base close behaviour
        // then runs either way.
        if (!this.resolved) {
            this.resolved = true;
            ClientPlayNetworking.send(NetworkChannels.CANCEL_TRADE_SELECTION, PacketByteBufs.create());
        }
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        class_2561 description = class_2561.method_43470("This trade rolled: " + this.rolledBookDescription);
        guiGraphics.method_27534(this.field_22793, description, this.field_22789 / 2, this.field_22790 / 2 - 30, 0xFFFFFF);

        // The cost text is read from the cache on every draw, so a config sync that arrives while
        // the screen is open shows up at once.
        class_2561 question = class_2561.method_43470(
                "Do you want to choose the book? (" + ClientConfigCache.describeBookChoiceCost() + ")");
        guiGraphics.method_27534(this.field_22793, question, this.field_22789 / 2, this.field_22790 / 2 - 15, 0xFFFF55);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}

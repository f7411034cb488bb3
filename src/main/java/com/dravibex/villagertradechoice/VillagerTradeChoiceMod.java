/*
 * Wires up the server side of trade choice: on init it loads the config, registers receivers for
 * four client packets, and hooks player join and disconnect. Each receiver pulls its fields from
 * the buffer and then queues the manager call with server.execute, so the selection handlers run
 * on the server thread. Joining players get the four cost values, and a disconnect closes out any
 * open round through the shared manager.
 */
package com.dravibex.villagertradechoice;

import com.dravibex.villagertradechoice.network.NetworkChannels;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side entry point: registers the trade-choice packet receivers and syncs the configured
 * costs to players on join. See {@link PendingLevelUpManager} for the selection state.
 */
public final class VillagerTradeChoiceMod implements ModInitializer {
    public static final String MOD_ID = "villagertradechoice";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * One manager shared by every player's handlers; its selection state lives in memory for as
     * long as the mod is loaded.
     */
    public static final PendingLevelUpManager PENDING = new PendingLevelUpManager();

    @Override
    public void onInitialize() {
        VillagerTradeChoiceConfig config = VillagerTradeChoiceConfig.get();
        LOGGER.info("Villager Trade Choice config: trade choice costs {} {}, book choice costs {} {}",
                config.tradeChoiceCostAmount, config.tradeChoiceCostType,
                config.bookChoiceCostAmount, config.bookChoiceCostType);

        ServerPlayNetworking.registerGlobalReceiver(
                NetworkChannels.SELECT_TRADE,
                (server, player, handler, buf, responseSender) -> {
                    // The index is read before queuing because the buffer is only valid during
                    // this callback, not when the queued task runs.
                    int chosenIndex = buf.method_10816();
                    server.execute(() -> PENDING.handleSelection(player, chosenIndex));
                }
        );

        ServerPlayNetworking.registerGlobalReceiver(
                NetworkChannels.CANCEL_TRADE_SELECTION,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> PENDING.handleCancel(player))
        );

        ServerPlayNetworking.registerGlobalReceiver(
                NetworkChannels.CONFIRM_BOOK_CHOICE,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> PENDING.handleBookConfirmYes(player))
        );

        ServerPlayNetworking.registerGlobalReceiver(
                NetworkChannels.SELECT_ENCHANTMENT,
                (server, player, handler, buf, responseSender) -> {
                    // Read order must match the sender's write order: the enchantment id string
                    // first, then the varint level.
                    String enchantmentId = buf.method_19772();
                    int level = buf.method_10816();
                    server.execute(() -> PENDING.handleEnchantmentChosen(player, enchantmentId, level));
                }
        );

        // A player who leaves mid-choice is treated like an explicit cancel, and the round is finished.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                PENDING.handleDisconnect(handler.method_32311())
        );

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            class_2540 buf = PacketByteBufs.create();
            // Layout is type name, amount, type name, amount; the enum goes by its name, and the
            // values come from the config captured at init.
            buf.method_10814(config.tradeChoiceCostType.name());
            buf.method_10804(config.tradeChoiceCostAmount);
            buf.method_10814(config.bookChoiceCostType.name());
            buf.method_10804(config.bookChoiceCostAmount);
            ServerPlayNetworking.send(player, NetworkChannels.SYNC_CONFIG, buf);
        });

        LOGGER.info("Villager Trade Choice initialized");
    }
}

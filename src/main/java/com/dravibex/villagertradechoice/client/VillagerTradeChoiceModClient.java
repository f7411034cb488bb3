/*
 * Registers four client packet receivers: one stores the synced cost settings and three open the
 * choice screens. Each handler reads its fields from the buffer on the networking side and then
 * queues the real work with client.execute. The cache update or screen switch therefore runs on
 * the client thread. The read order in every handler has to match the order the server writes the
 * fields.
 */
package com.dravibex.villagertradechoice.client;

import com.dravibex.villagertradechoice.client.gui.BookConfirmScreen;
import com.dravibex.villagertradechoice.client.gui.EnchantmentPickerScreen;
import com.dravibex.villagertradechoice.client.gui.TradeSelectionScreen;
import com.dravibex.villagertradechoice.network.NetworkChannels;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class VillagerTradeChoiceModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(NetworkChannels.SYNC_CONFIG,
                (client, handler, buf, responseSender) -> {
                    // Each read takes the next field in turn, so this string, int, string, int
                    // order must mirror the sender exactly or every later value is misread.
                    String tradeCostType = buf.method_19772();
                    int tradeCostAmount = buf.method_10816();
                    String bookCostType = buf.method_19772();
                    int bookCostAmount = buf.method_10816();
                    // All values are read before execute, so the queued task captures only plain
                    // locals and never touches the buffer later.
                    client.execute(() -> ClientConfigCache.update(
                            tradeCostType, tradeCostAmount, bookCostType, bookCostAmount));
                });

        ClientPlayNetworking.registerGlobalReceiver(NetworkChannels.OPEN_TRADE_SELECTION,
                (client, handler, buf, responseSender) -> {
                    // The options arrive as one newline-joined string after the slot position and
                    // total, and are only split on the client thread.
                    int slotNumber = buf.method_10816();
                    int totalSlots = buf.method_10816();
                    String optionDescriptions = buf.method_19772();
                    client.execute(() -> {
                        List<String> options = TradeSelectionScreen.splitOptions(optionDescriptions);
                        client.method_1507(new TradeSelectionScreen(options, slotNumber, totalSlots));
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(NetworkChannels.OPEN_BOOK_CONFIRM,
                (client, handler, buf, responseSender) -> {
                    String rolledBookDescription = buf.method_19772();
                    client.execute(() -> client.method_1507(new BookConfirmScreen(rolledBookDescription)));
                });

        // This packet carries no payload, and the channel alone tells the client to open the
        // picker.
        ClientPlayNetworking.registerGlobalReceiver(NetworkChannels.OPEN_ENCHANT_PICKER,
                (client, handler, buf, responseSender) -> {
                    client.execute(() -> client.method_1507(new EnchantmentPickerScreen()));
                });
    }
}

/* Stand-in for Fabric API's server networking: a packet reaches the client's receiver at once,
 * with its own copy of the bytes, while the player is connected. */
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_3244 connection = MinecraftServer.INSTANCE.connection;
        if (connection != null && connection.method_32311() == player) {
            ClientPlayNetworking.receive(channel, buf.copy());
        }
    }

    /** A packet from the connected client. */
    public static void receive(class_2960 channel, class_2540 buf) {
        class_3244 connection = MinecraftServer.INSTANCE.connection;
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (connection != null && handler != null) {
            handler.receive(MinecraftServer.INSTANCE, connection.method_32311(), connection, buf, connection);
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}

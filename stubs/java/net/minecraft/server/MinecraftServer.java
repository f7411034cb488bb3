/* Stand-in for Minecraft's integrated server: one server, one client, one connected player. */
package net.minecraft.server;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1255;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

public class MinecraftServer extends class_1255 {
    public static final MinecraftServer INSTANCE = new MinecraftServer();

    public class_3244 connection;

    public void connect(class_3222 player) {
        connection = new class_3244(player);
        ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(connection, connection, this));
    }

    public void disconnect() {
        class_3244 closed = connection;
        connection = null;
        ServerPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.onPlayDisconnect(closed, this));
    }

    /** Ticks the server and the client in turn until neither has anything left to do. */
    public void runUntilIdle() {
        boolean busy = true;
        while (busy) {
            busy = runTasks() | class_310.method_1551().runTasks();
        }
    }
}

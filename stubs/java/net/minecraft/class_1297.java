/* Stand-in for Minecraft's Entity. */
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private boolean alive = true;

    public UUID method_5667() {
        return uuid;
    }

    public boolean method_5805() {
        return alive;
    }

    public void kill() {
        alive = false;
    }

    public class_2487 writeNbt(class_2487 nbt) {
        // Only subclass data is written; Minecraft's writeNbt also stores UUID and position.
        method_5652(nbt);
        return nbt;
    }

    public void readNbt(class_2487 nbt) {
        method_5749(nbt);
    }

    protected void method_5652(class_2487 nbt) {
    }

    protected void method_5749(class_2487 nbt) {
    }
}

/* Stand-in for Minecraft's ClientPlayNetworkHandler. */
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.PacketSender;

public class class_634 implements PacketSender {
}

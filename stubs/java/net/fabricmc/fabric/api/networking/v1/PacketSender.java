/* Stand-in for Fabric API's networking. */
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}

/* Stand-in for Minecraft's TradeOffer. */
package net.minecraft;

/**
 * Unlike Minecraft's offer, nothing here counts uses.
 */
public record class_1914(class_1799 method_19272, class_1799 method_8247, class_1799 method_8250,
                         int method_8248, int method_19279, float method_19278) {
}

/* Stand-in for Minecraft's Item. */
package net.minecraft;

/**
 * Two items with the same name are equal here; Minecraft's Item compares by identity.
 */
public record class_1792(String name) {
}

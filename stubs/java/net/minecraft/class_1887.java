/* Stand-in for Minecraft's Enchantment. */
package net.minecraft;

public class class_1887 {
    private final int minLevel;
    private final int maxLevel;
    private final boolean availableForBookOffer;

    /**
     * Levels and book availability come from constructor arguments, not per-enchantment code.
     */
    public class_1887(int minLevel, int maxLevel, boolean availableForBookOffer) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.availableForBookOffer = availableForBookOffer;
    }

    public int method_8187() {
        return minLevel;
    }

    public int method_8183() {
        return maxLevel;
    }

    public boolean method_25950() {
        return availableForBookOffer;
    }
}

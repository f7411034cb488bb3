/* Stand-in for Minecraft's ClickableWidget. */
package net.minecraft;

public abstract class class_339 {
    /**
     * Unlike Minecraft's, this message cannot change.
     */
    public final class_2561 message;
    public boolean field_22763 = true;

    protected class_339(class_2561 message) {
        this.message = message;
    }
}

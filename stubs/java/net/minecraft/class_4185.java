/* Stand-in for Minecraft's ButtonWidget. */
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 action;

    private class_4185(class_2561 message, class_4241 action) {
        super(message);
        this.action = action;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 action) {
        return new class_7840(new class_4185(message, action));
    }

    /** A click: an inactive button does nothing. */
    public void press() {
        if (field_22763) {
            action.onPress(this);
        }
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public record class_7840(class_4185 method_46431) {
        public class_7840 method_46434(int x, int y, int width, int height) {
            // Position and size are ignored, whereas Minecraft's builder sets them.
            return this;
        }
    }
}

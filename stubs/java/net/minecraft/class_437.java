/* Stand-in for Minecraft's Screen: keeps its widgets so that a run can press and type. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public void init(class_310 client, int width, int height) {
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /**
     * Draws nothing here, whereas Minecraft's Screen renders its added widgets.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25421() {
        return true;
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_339 child) {
        children.remove(child);
    }

    /**
     * Does nothing here, whereas Minecraft's gives the widget initial focus.
     */
    protected void method_48265(class_339 child) {
    }

    /** The texts that one frame draws. */
    public List<String> renderedTexts() {
        class_332 context = new class_332();
        method_25394(context, 0, 0, 0);
        return context.texts;
    }

    /** The player clicks the button written so. */
    public void press(String label) {
        for (class_339 child : children) {
            if (child instanceof class_4185 button && button.message.getString().equals(label)) {
                button.press();
                return;
            }
        }
        throw new IllegalArgumentException("No button " + label);
    }
}

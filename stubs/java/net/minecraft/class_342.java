/* Stand-in for Minecraft's TextFieldWidget. */
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private Consumer<String> changedListener = text -> { };
    public String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    /** The player types: the field holds this text now. */
    public void type(String text) {
        this.text = text;
        changedListener.accept(text);
    }
}

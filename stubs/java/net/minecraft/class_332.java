/* Stand-in for Minecraft's DrawContext: keeps the texts drawn. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> texts = new ArrayList<>();

    /**
     * Only records the text, while the game draws it.
     */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        texts.add(text.getString());
    }
}

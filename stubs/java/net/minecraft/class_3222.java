/* Stand-in for Minecraft's ServerPlayerEntity: keeps the chat messages it is sent. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    public final List<String> messages = new ArrayList<>();

    /**
     * Only records the text, while the game sends it to the client.
     */
    public void method_43496(class_2561 message) {
        messages.add(message.getString());
    }
}

/* Stand-in for Minecraft's NbtCompound. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10566(String key, class_2520 element) {
        values.put(key, element);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    /** The list of compounds (type 10) under the key; an empty list when there is none. */
    public class_2499 method_10554(String key, int type) {
        // The type is ignored, whereas Minecraft's gives an empty list when the stored list holds
        // another element type.
        return values.get(key) instanceof class_2499 list ? list : new class_2499();
    }
}

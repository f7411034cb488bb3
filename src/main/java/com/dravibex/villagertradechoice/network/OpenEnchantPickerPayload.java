package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Packet that prompts opening the enchantment picker.
 * Has no fields — it just carries the signal.
 */
public record OpenEnchantPickerPayload() implements class_8710 {

    /**
     * The id must match on both sides; it alone tells this signal apart from the others.
     */
    public static final class_8710.class_9154<OpenEnchantPickerPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "open_enchant_picker"));

    /**
     * Sharing one instance is harmless since a fieldless record has no state.
     */
    public static final class_9139<class_9129, OpenEnchantPickerPayload> CODEC =
            class_9139.method_56431(new OpenEnchantPickerPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

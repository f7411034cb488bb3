/*
 * Carries an enchantment id as a String and a level as an int under the identifier
 * villagertradechoice:select_enchantment, encoded by a two-field codec.
 */
package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet containing the player's chosen enchantment and level.
 */
public record SelectEnchantmentPayload(String enchantmentId, int level) implements class_8710 {

    public static final class_8710.class_9154<SelectEnchantmentPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "select_enchantment"));

    /**
     * The id travels as raw text and is neither parsed nor validated here, and level may be any
     * int, including zero or negative; the string comes first on the wire, then the int.
     */
    public static final class_9139<class_9129, SelectEnchantmentPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, SelectEnchantmentPayload::enchantmentId,
            class_9135.field_48550, SelectEnchantmentPayload::level,
            SelectEnchantmentPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

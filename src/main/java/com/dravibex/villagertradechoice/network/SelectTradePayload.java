/*
 * Wraps a single int, chosenIndex, in a payload identified as villagertradechoice:select_trade and
 * encoded with a one-field codec.
 */
package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet sent when the player picks a trade option.
 * Carries the chosen option index.
 */
public record SelectTradePayload(int chosenIndex) implements class_8710 {

    public static final class_8710.class_9154<SelectTradePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "select_trade"));

    /**
     * The index is written as given; whether it lies inside the offered options is not checked by
     * this record, so an out-of-range value decodes unchanged.
     */
    public static final class_9139<class_9129, SelectTradePayload> CODEC = class_9139.method_56434(
            class_9135.field_48550, SelectTradePayload::chosenIndex,
            SelectTradePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

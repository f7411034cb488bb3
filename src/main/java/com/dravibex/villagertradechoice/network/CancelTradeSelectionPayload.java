/*
 * A field-less payload whose arrival alone is the message: its codec writes no bytes and decodes
 * to one shared instance, and TYPE holds the fixed identifier that method_56479 reports.
 */
package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CancelTradeSelectionPayload() implements class_8710 {

    public static final class_8710.class_9154<CancelTradeSelectionPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "cancel_trade_selection"));

    // Unit codec — no data, just the sentinel instance
    public static final class_9139<class_9129, CancelTradeSelectionPayload> CODEC =
            class_9139.method_56431(new CancelTradeSelectionPayload());

    /**
     * Returns the static constant rather than building a new one, so every instance reports the
     * same identifier.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

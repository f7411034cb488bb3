/*
 * Packs two ints and a String, slotNumber, totalSlots and optionDescriptions, into a payload
 * identified as villagertradechoice:open_trade_selection, using a three-field codec that reads
 * back into the record constructor.
 */
package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet opening the trade selection GUI.
 */
public record OpenTradeSelectionPayload(int slotNumber, int totalSlots, String optionDescriptions) implements class_8710 {

    public static final class_8710.class_9154<OpenTradeSelectionPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "open_trade_selection"));

    /**
     * Pairs are encoded and decoded in the order listed, so reordering them or the constructor
     * parameters changes the wire layout; the ints pass through as given, so a slotNumber beyond
     * totalSlots is not rejected here.
     */
    public static final class_9139<class_9129, OpenTradeSelectionPayload> CODEC = class_9139.method_56436(
            class_9135.field_48550, OpenTradeSelectionPayload::slotNumber,
            class_9135.field_48550, OpenTradeSelectionPayload::totalSlots,
            class_9135.field_48554, OpenTradeSelectionPayload::optionDescriptions,
            OpenTradeSelectionPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

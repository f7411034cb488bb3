/*
 * Sends one String, the rolled book description, in a payload identified as
 * villagertradechoice:open_book_confirm; the codec writes it with the String-typed field_48554 and
 * rebuilds the record through its constructor on decode.
 */
package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet opening the book confirmation dialog showing the rolled book description.
 */
public record OpenBookConfirmPayload(String rolledBookDescription) implements class_8710 {

    public static final class_8710.class_9154<OpenBookConfirmPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "open_book_confirm"));

    /**
     * The accessor reads the value out when encoding and the canonical constructor takes it back
     * when decoding; no length or content check is made here.
     */
    public static final class_9139<class_9129, OpenBookConfirmPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, OpenBookConfirmPayload::rolledBookDescription,
            OpenBookConfirmPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

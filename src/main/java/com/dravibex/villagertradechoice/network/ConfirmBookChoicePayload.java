/*
 * Carries a book-choice confirmation with no data: the unit codec in CODEC reuses one instance on
 * decode, and TYPE supplies the villagertradechoice:confirm_book_choice identifier that
 * method_56479 returns.
 */
package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Packet confirming the enchanted book choice.
 * Has no fields — its presence is sufficient signal.
 */
public record ConfirmBookChoicePayload() implements class_8710 {

    public static final class_8710.class_9154<ConfirmBookChoicePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "confirm_book_choice"));

    /**
     * Nothing is written to the buffer, so adding a record component would need a real codec in
     * place of this one.
     */
    public static final class_9139<class_9129, ConfirmBookChoicePayload> CODEC =
            class_9139.method_56431(new ConfirmBookChoicePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

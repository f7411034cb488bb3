/*
 * Bundles four cost settings, a type String and an amount int for the trade choice and again for
 * the book choice, into a payload identified as villagertradechoice:sync_config.
 */
package com.dravibex.villagertradechoice.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet carrying the server's cost config values.
 */
public record SyncConfigPayload(
        String tradeChoiceCostType,
        int tradeChoiceCostAmount,
        String bookChoiceCostType,
        int bookChoiceCostAmount
) implements class_8710 {

    public static final class_8710.class_9154<SyncConfigPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("villagertradechoice", "sync_config"));

    /**
     * The four accessor and codec pairs are written in this order and read back into the
     * constructor; the two Strings use field_48554 and the two ints field_48550, and swapping any
     * pair changes the layout both sides must share.
     */
    public static final class_9139<class_9129, SyncConfigPayload> CODEC = class_9139.method_56905(
            class_9135.field_48554, SyncConfigPayload::tradeChoiceCostType,
            class_9135.field_48550, SyncConfigPayload::tradeChoiceCostAmount,
            class_9135.field_48554, SyncConfigPayload::bookChoiceCostType,
            class_9135.field_48550, SyncConfigPayload::bookChoiceCostAmount,
            SyncConfigPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

package com.dravibex.villagertradechoice.mixin;

import com.dravibex.villagertradechoice.VillagerTradeChoiceMod;

import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1646.class)
public abstract class VillagerTradeChoiceMixin {

    /**
     * HEAD of the villager's trade update — detect whether this call
     * originated from a live level-up by checking whether the list returned
     * by {@code method_8264} is non-empty.
     *
     * The result is stored as the level-up flag so that
     * {@link AbstractVillagerTradesMixin} can cancel the trade pool
     * population when this flag is true.
     */
    @Inject(method = "method_7237", at = @At("HEAD"))
    private void villagertradechoice$onUpdateTradesHead(CallbackInfo ci) {
        class_1646 self = (class_1646)(Object)this;
        if (self.method_38069()) return;

        // The flag is marked on every call, including false, not only after a live level-up.
        boolean isLiveLevelUp = !self.method_8264().isEmpty();

        VillagerTradeChoiceMod.PENDING.markLevelUpFlag(self, isLiveLevelUp);
    }

    /**
     * Open our deficit panel when a player interacts with a villager that
     * owes picks, cancelling the vanilla trade opening.
     */
    @Inject(method = "method_19191", at = @At("HEAD"), cancellable = true)
    private void villagertradechoice$onStartTrading(class_1657 player, CallbackInfo ci) {
        class_1646 self = (class_1646)(Object)this;
        if (self.method_38069()) return;
        // Only class_3222 players get the deficit panel. Any other player type falls through to
        // normal trading.
        if (!(player instanceof class_3222)) return;
        class_3222 serverPlayer = (class_3222) player;

        // With no pending deficits, normal trade opening runs unchanged.
        if (!VillagerTradeChoiceMod.PENDING.hasPendingDeficits(self)) return;

        // Cancel before beginResolving so the normal trade screen never opens while picks are
        // owed.
        ci.cancel();
        VillagerTradeChoiceMod.PENDING.beginResolving(serverPlayer, self);
    }

    /**
     * Persist deficits after vanilla finishes writing the tag.
     */
    @Inject(method = "method_5652", at = @At("TAIL"))
    private void villagertradechoice$onSave(class_2487 tag, CallbackInfo ci) {
        class_1646 self = (class_1646)(Object)this;
        // Runs at TAIL so the vanilla data is already in the tag. Unlike the other hooks, it does
        // not check method_38069.
        VillagerTradeChoiceMod.PENDING.writeDeficits(self, tag);
    }

    /**
     * Restore deficits after vanilla finishes reading the tag.
     */
    @Inject(method = "method_5749", at = @At("TAIL"))
    private void villagertradechoice$onLoad(class_2487 tag, CallbackInfo ci) {
        class_1646 self = (class_1646)(Object)this;
        // Read at TAIL, after vanilla has finished loading its own data from the tag.
        VillagerTradeChoiceMod.PENDING.readDeficits(self, tag);
    }
}

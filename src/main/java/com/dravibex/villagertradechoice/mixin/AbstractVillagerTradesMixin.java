package com.dravibex.villagertradechoice.mixin;

import com.dravibex.villagertradechoice.VillagerTradeChoiceMod;

import net.minecraft.class_1646;
import net.minecraft.class_1916;
import net.minecraft.class_3853;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the population of a merchant's offers from a trade pool.
 *
 * When the pending level-up flag is set for a villager, the pool is cached
 * and the number of owed picks is added to the deficit instead of letting
 * the offers be added directly.
 */
@Mixin(class_3988.class)
public abstract class AbstractVillagerTradesMixin {

    @Inject(
        method = "method_19170",
        at = @At("HEAD"),
        cancellable = true
    )
    private void villagertradechoice$onAddOffersFromItemListings(
            class_1916 offers,
            class_3853.class_1652[] pool,
            int count,
            CallbackInfo ci) {
        class_3988 self = (class_3988)(Object)this;
        // Only class_1646 instances are intercepted; other class_3988 types populate their offers
        // as usual.
        if (!(self instanceof class_1646)) return;
        class_1646 villager = (class_1646) self;
        if (villager.method_38069()) return;

        // Only intercept if this population follows a live level-up
        // (flag set at HEAD of the villager's trade update).
        if (!VillagerTradeChoiceMod.PENDING.consumeLevelUpFlag(villager)) return;

        // Sanity: if the pool is empty, no point cancelling.
        if (pool == null || pool.length == 0) return;

        int level = villager.method_7231().method_16925();
        // Owed picks are capped at the pool size: a count of 2 with a one-entry pool owes only 1
        // pick.
        int owed = Math.min(count, pool.length);

        VillagerTradeChoiceMod.PENDING.cachePool(villager, level, pool);
        VillagerTradeChoiceMod.PENDING.addDeficit(villager, level, owed);

        // Cancelling skips the normal population, so no offers are added now and are owed instead.
        ci.cancel();
    }
}

package com.dravibex.villagertradechoice;

import com.dravibex.villagertradechoice.network.NetworkChannels;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1646;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1914;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_7923;

/**
 * Tracks owed trade picks ("deficits") per villager and level, trade pools cached per villager
 * and level, and each player's in-progress selection round. Villager maps are keyed by the
 * villager's entity UUID; deficits are persisted in the villager's NBT.
 */
public final class PendingLevelUpManager {

    /**
     * Renaming this key stops deficits already saved on villagers from being read back.
     */
    private static final String NBT_KEY = "VillagerTradeChoicePending";
    private static final String NBT_LEVEL = "Level";
    private static final String NBT_COUNT = "Count";

    /**
     * One-shot flags per villager, set by {@link #markLevelUpFlag} and read and cleared by
     * {@link #consumeLevelUpFlag}.
     */
    private final Map<UUID, Boolean> levelUpFlags = new HashMap<>();

    /**
     * Entries stay in recording order, and beginResolving always takes index 0. The same level can
     * appear more than once, because addDeficit appends without merging.
     */
    private final Map<UUID, List<LevelDeficit>> deficitsByVillager = new HashMap<>();

    /**
     * Trade pools remembered per villager and level; {@link #findPool} prefers these over the
     * profession's trade table. Cleared together with the level's deficit.
     */
    private final Map<UUID, Map<Integer, class_3853.class_1652[]>> poolCache = new HashMap<>();

    /**
     * Per-player in-flight selection state: which villager, which level, and what's left of the
     * candidate list for the current round of picks.
     */
    private final Map<UUID, PendingSelection> pendingByPlayer = new HashMap<>();

    /**
     * A false value is stored too. consumeLevelUpFlag reports false both for a stored false and
     * for no entry, and a later mark overwrites an earlier one.
     */
    public void markLevelUpFlag(class_1646 villager, boolean isLiveLevelUp) {
        levelUpFlags.put(villager.method_5667(), isLiveLevelUp);
    }

    /**
     * One-shot read: returns whether this villager was flagged and immediately clears the flag.
     */
    public boolean consumeLevelUpFlag(class_1646 villager) {
        Boolean flag = levelUpFlags.remove(villager.method_5667());
        return flag != null && flag;
    }

    public void addDeficit(class_1646 villager, int level, int count) {
        // Zero or negative counts record nothing, so they never make hasPendingDeficits true.
        if (count <= 0) {
            return;
        }
        // Adding level 2 twice gives two entries. clearDeficitForLevel removes both at once when
        // level 2 is resolved.
        deficitsByVillager.computeIfAbsent(villager.method_5667(), uuid -> new ArrayList<>())
                .add(new LevelDeficit(level, count));
    }

    /**
     * Remembers the trade pool for a villager's level so later candidate lookups use it instead
     * of the profession's trade table. Null or empty pools are ignored.
     */
    public void cachePool(class_1646 villager, int level, class_3853.class_1652[] pool) {
        if (pool == null || pool.length == 0) {
            return;
        }
        // A later pool for the same villager and level replaces the earlier one. The array
        // reference is kept as passed in.
        poolCache.computeIfAbsent(villager.method_5667(), uuid -> new HashMap<>()).put(level, pool);
    }

    public boolean hasPendingDeficits(class_1646 villager) {
        List<LevelDeficit> deficits = deficitsByVillager.get(villager.method_5667());
        return deficits != null && !deficits.isEmpty();
    }

    /** Drops whatever debt, and whatever cached pool, existed for a specific level once it's been
     *  fully resolved (or is being thrown out because its pool turned out empty). */
    private void clearDeficitForLevel(class_1646 villager, int level) {
        List<LevelDeficit> deficits = deficitsByVillager.get(villager.method_5667());
        if (deficits != null) {
            // Every entry for this level goes, whatever count it still carried and however many
            // picks were made.
            deficits.removeIf(deficit -> deficit.level == level);
            if (deficits.isEmpty()) {
                // Drops the emptied list, so the map never keeps an empty entry per villager.
                deficitsByVillager.remove(villager.method_5667());
            }
        }
        Map<Integer, class_3853.class_1652[]> cached = poolCache.get(villager.method_5667());
        if (cached != null) {
            // The cached pool is dropped with the deficit, so a later deficit for the same level
            // falls back to the profession's trade table.
            cached.remove(level);
            if (cached.isEmpty()) {
                poolCache.remove(villager.method_5667());
            }
        }
    }

    /**
     * Starts a selection round for the villager's first outstanding deficit and sends the
     * candidates to the player.
     */
    public void beginResolving(class_3222 player, class_1646 villager) {
        List<LevelDeficit> deficits = deficitsByVillager.get(villager.method_5667());
        if (deficits == null || deficits.isEmpty()) {
            return;
        }
        // Resolve the first recorded deficit first.
        LevelDeficit deficit = deficits.get(0);

        List<class_1914> candidates = materializeCandidates(villager, deficit.level);
        // With no candidates the deficit is dropped, nothing is sent to the player, and the next
        // deficit is not started here.
        if (candidates.isEmpty()) {
            clearDeficitForLevel(villager, deficit.level);
            return;
        }

        // Picks are capped at the candidate count: a deficit of 3 with 2 candidates gives a round
        // of 2. The LevelDeficit itself is not reduced; it goes away only when the round ends.
        PendingSelection selection = new PendingSelection(
                villager,
                deficit.level,
                candidates,
                Math.min(deficit.remainingCount, candidates.size())
        );
        // Replaces any round already open for this player without resolving it.
        pendingByPlayer.put(player.method_5667(), selection);

        sendCurrentSlot(player, selection);
    }

    /** Creates one offer from each entry of the level's pool, skipping entries that produce
     *  no offer. */
    private List<class_1914> materializeCandidates(class_1646 villager, int level) {
        List<class_1914> candidates = new ArrayList<>();
        class_3853.class_1652[] pool = findPool(villager, level);
        if (pool == null) {
            return candidates;
        }
        for (class_3853.class_1652 entry : pool) {
            // Each call rolls a fresh offer with the villager's random, so candidates can differ
            // between calls even from the same cached pool.
            class_1914 offer = entry.method_7246(villager, villager.method_6051());
            if (offer != null) {
                candidates.add(offer);
            }
        }
        return candidates;
    }

    private class_3853.class_1652[] findPool(class_1646 villager, int level) {
        // Prefer the pool cached for this villager and level.
        Map<Integer, class_3853.class_1652[]> cached = poolCache.get(villager.method_5667());
        if (cached != null) {
            class_3853.class_1652[] pool = cached.get(level);
            if (pool != null) {
                return pool;
            }
        }
        // Otherwise fall back to the profession's trade table.
        Int2ObjectMap<class_3853.class_1652[]> levelMap =
                class_3853.field_17067.get(villager.method_7231().method_16924());
        if (levelMap == null) {
            // Null when the profession has no entry in the trade table; callers treat it as no
            // candidates.
            return null;
        }
        return levelMap.get(level);
    }

    private boolean isLibrarianEnchantedBookTrade(class_1646 villager, class_1914 offer) {
        return villager.method_7231().method_16924() == class_3852.field_17060
                && offer.method_8250().method_31574(class_1802.field_8598);
    }

    /** Entry point for {@code NetworkChannels.SELECT_TRADE}. */
    public void handleSelection(class_3222 player, int chosenIndex) {
        PendingSelection selection = pendingByPlayer.get(player.method_5667());
        if (selection == null) {
            return;
        }
        // The index points into the current remainingCandidates, which shrinks after every pick,
        // so it must match the most recent list sent. Out-of-range indices are ignored without a
        // reply.
        if (chosenIndex < 0 || chosenIndex >= selection.remainingCandidates.size()) {
            return;
        }
        if (!selection.villager.method_5805()) {
            pendingByPlayer.remove(player.method_5667());
            clearDeficitForLevel(selection.villager, selection.level);
            return;
        }

        VillagerTradeChoiceConfig config = VillagerTradeChoiceConfig.get();
        // Nothing is charged or removed when the player can't pay; resending the same list keeps
        // the window open.
        if (!hasEnough(player, config.tradeChoiceCostType, config.tradeChoiceCostAmount)) {
            player.method_43496(class_2561.method_43470("You need "
                    + costDescription(config.tradeChoiceCostType, config.tradeChoiceCostAmount)
                    + " to lock in a trade. Close the window to let the villager pick randomly instead."));
            sendCurrentSlot(player, selection);
            return;
        }
        charge(player, config.tradeChoiceCostType, config.tradeChoiceCostAmount);

        class_1914 chosen = selection.remainingCandidates.get(chosenIndex);
        // Removing the pick stops it being chosen twice in one round. Later candidates shift down
        // by one index.
        selection.remainingCandidates.remove(chosenIndex);

        if (isLibrarianEnchantedBookTrade(selection.villager, chosen)) {
            // Don't commit yet - first ask whether to pick which enchantment this book carries
            // (see handleBookConfirmYes) or keep whatever random one the game rolled
            // (see handleCancel).
            selection.provisionalBookOffer = chosen;
            // The selection stays registered and the trade fee is already charged. remainingCount
            // drops only once the book is finalized.
            sendBookConfirm(player, chosen);
            return;
        }

        finalizeChoice(player, selection, chosen);
    }

    private void sendBookConfirm(class_3222 player, class_1914 bookOffer) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(describeOffer(bookOffer));
        ServerPlayNetworking.send(player, NetworkChannels.OPEN_BOOK_CONFIRM, buf);
    }

    /**
     * The player chose to pick the enchantment: charge the book-choice fee and open the
     * enchantment picker client-side. The purchase is committed in {@link #handleEnchantmentChosen}.
     */
    public void handleBookConfirmYes(class_3222 player) {
        PendingSelection selection = pendingByPlayer.get(player.method_5667());
        if (selection == null || selection.provisionalBookOffer == null) {
            return;
        }
        VillagerTradeChoiceConfig config = VillagerTradeChoiceConfig.get();
        if (!hasEnough(player, config.bookChoiceCostType, config.bookChoiceCostAmount)) {
            player.method_43496(class_2561.method_43470("You need "
                    + costDescription(config.bookChoiceCostType, config.bookChoiceCostAmount)
                    + " to pick the enchantment. Close the window to keep the rolled book instead."));
            sendBookConfirm(player, selection.provisionalBookOffer);
            return;
        }
        // The fee is charged before the picker opens. If the enchantment sent back is rejected,
        // the rolled book is committed and this fee stays spent.
        charge(player, config.bookChoiceCostType, config.bookChoiceCostAmount);
        ServerPlayNetworking.send(player, NetworkChannels.OPEN_ENCHANT_PICKER, PacketByteBufs.create());
    }

    private boolean hasEnough(class_3222 player, VillagerTradeChoiceConfig.CostType type, int amount) {
        return switch (type) {
            case LEVELS -> player.field_7520 >= amount;
            case POINTS -> player.field_7495 >= amount;
        };
    }

    private void charge(class_3222 player, VillagerTradeChoiceConfig.CostType type, int amount) {
        switch (type) {
            case LEVELS -> player.method_7316(-amount);
            case POINTS -> player.method_7255(-amount);
        }
    }

    private String costDescription(VillagerTradeChoiceConfig.CostType type, int amount) {
        String unit = switch (type) {
            case LEVELS -> amount == 1 ? "XP level" : "XP levels";
            case POINTS -> amount == 1 ? "XP point" : "XP points";
        };
        return amount + " " + unit;
    }

    /** Entry point for {@code NetworkChannels.SELECT_ENCHANTMENT}. */
    public void handleEnchantmentChosen(class_3222 player, String enchantmentId, int level) {
        PendingSelection selection = pendingByPlayer.get(player.method_5667());
        if (selection == null || selection.provisionalBookOffer == null) {
            return;
        }
        class_1914 original = selection.provisionalBookOffer;
        // Cleared before validation, so a repeated packet for the same book stops at the null
        // check above.
        selection.provisionalBookOffer = null;

        class_2960 id = class_2960.method_12829(enchantmentId);
        class_1887 enchantment = id != null ? class_7923.field_41176.method_10223(id) : null;
        if (enchantment == null
                || !enchantment.method_25950()
                || level < enchantment.method_8187()
                || level > enchantment.method_8183()) {
            // Unknown or non-tradeable enchantment id, or a level outside its range - commit the
            // originally rolled book instead.
            finalizeChoice(player, selection, original);
            return;
        }

        // A fresh book holding only the chosen enchantment at the chosen level.
        class_1799 customBook = new class_1799(class_1802.field_8598);
        class_1772.method_7807(customBook, new class_1889(enchantment, level));

        // Keep the original offer's prices, max uses, merchant XP and price multiplier -
        // just swap in the chosen book.
        class_1914 customized = new class_1914(
                original.method_19272(),
                original.method_8247(),
                customBook,
                original.method_8248(),
                original.method_19279(),
                original.method_19278()
        );
        finalizeChoice(player, selection, customized);
    }

    /**
     * Adds the chosen offer to the villager (if still alive), then shows the next pick of the
     * round or, once the round is done, starts the villager's next outstanding deficit.
     */
    private void finalizeChoice(class_3222 player, PendingSelection selection, class_1914 resolved) {
        if (selection.villager.method_5805()) {
            // If the villager is gone the offer is discarded, but the pick still counts against
            // the round.
            selection.villager.method_8264().add(resolved);
        }

        // Example: a round of 3 has remainingCount 2 after the first pick, so slot 2 of 3 is shown
        // next.
        selection.remainingCount--;
        if (selection.remainingCount > 0 && !selection.remainingCandidates.isEmpty()) {
            sendCurrentSlot(player, selection);
            return;
        }

        pendingByPlayer.remove(player.method_5667());
        clearDeficitForLevel(selection.villager, selection.level);
        if (hasPendingDeficits(selection.villager)) {
            // The finished level was just cleared, so index 0 is now a different deficit. This
            // chains through all of the villager's deficits one round at a time.
            beginResolving(player, selection.villager);
        }
    }

    /**
     * Entry point for {@code NetworkChannels.CANCEL_TRADE_SELECTION}. A pending book keeps its
     * rolled enchantment; otherwise the rest of the round is filled randomly.
     */
    public void handleCancel(class_3222 player) {
        PendingSelection selection = pendingByPlayer.get(player.method_5667());
        if (selection != null && selection.provisionalBookOffer != null) {
            // Player backed out of the book choice - keep the book as rolled.
            class_1914 offer = selection.provisionalBookOffer;
            selection.provisionalBookOffer = null;
            finalizeChoice(player, selection, offer);
            return;
        }
        resolveCurrentWithVanillaFallback(player);
    }

    /**
     * A disconnect mid-choice is treated like an explicit cancel: a pending book keeps its rolled
     * enchantment, and the rest of the round is filled randomly, as no further pick can be shown.
     */
    public void handleDisconnect(class_3222 player) {
        PendingSelection selection = pendingByPlayer.get(player.method_5667());
        // The book is added as rolled and counted as a pick, so the random fill below takes one
        // offer fewer. Unlike handleCancel, no next deficit is started and nothing is sent to the
        // leaving player.
        if (selection != null && selection.provisionalBookOffer != null && selection.villager.method_5805()) {
            selection.villager.method_8264().add(selection.provisionalBookOffer);
            selection.remainingCount--;
        }
        resolveCurrentWithVanillaFallback(player);
    }

    /**
     * Ends the player's current round and fills its remaining picks with random offers taken
     * from the candidates still left.
     */
    private void resolveCurrentWithVanillaFallback(class_3222 player) {
        PendingSelection selection = pendingByPlayer.remove(player.method_5667());
        if (selection == null) {
            return;
        }
        // Cleared before the alive check, so a dead villager's debt for this level is dropped as
        // well.
        clearDeficitForLevel(selection.villager, selection.level);
        if (!selection.villager.method_5805() || selection.remainingCandidates.isEmpty()) {
            return;
        }
        // A copy, so removals here don't touch the selection. Drawing without replacement means no
        // offer is added twice.
        List<class_1914> pool = new ArrayList<>(selection.remainingCandidates);
        // remainingCount can be 0 here after the disconnect path, and then nothing is added.
        int toPick = Math.min(selection.remainingCount, pool.size());
        for (int i = 0; i < toPick; i++) {
            int index = selection.villager.method_6051().method_43048(pool.size());
            selection.villager.method_8264().add(pool.remove(index));
        }
    }

    private void sendCurrentSlot(class_3222 player, PendingSelection selection) {
        List<String> lines = new ArrayList<>();
        for (class_1914 offer : selection.remainingCandidates) {
            lines.add(describeOffer(offer));
        }
        String joined = String.join("\n", lines);

        // Example: totalCount 3 with remainingCount 3 gives slot 1; with remainingCount 1 it gives
        // slot 3.
        int slotNumber = selection.totalCount - selection.remainingCount + 1;
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(slotNumber);
        buf.method_10804(selection.totalCount);
        // Line i of the joined text is candidate i, the index handleSelection expects back.
        buf.method_10814(joined);
        ServerPlayNetworking.send(player, NetworkChannels.OPEN_TRADE_SELECTION, buf);
    }

    /**
     * "{count}x {item} + {count}x {secondaryItem} -> {count}x {resultItem}" - the secondary
     * segment is omitted when the offer has no second buy item.
     */
    private String describeOffer(class_1914 offer) {
        StringBuilder builder = new StringBuilder();
        appendStack(builder, offer.method_19272());
        if (!offer.method_8247().method_7960()) {
            builder.append(" + ");
            appendStack(builder, offer.method_8247());
        }
        builder.append(" -> ");
        appendStack(builder, offer.method_8250());
        return builder.toString();
    }

    private void appendStack(StringBuilder builder, class_1799 stack) {
        builder.append(stack.method_7947())
                .append("x ")
                .append(stack.method_7964().getString());
    }

    /**
     * Stores the villager's unresolved deficits in its NBT data.
     */
    public void writeDeficits(class_1646 villager, class_2487 tag) {
        List<LevelDeficit> deficits = deficitsByVillager.get(villager.method_5667());
        if (deficits == null || deficits.isEmpty()) {
            return;
        }
        class_2499 list = new class_2499();
        for (LevelDeficit deficit : deficits) {
            class_2487 entry = new class_2487();
            entry.method_10569(NBT_LEVEL, deficit.level);
            entry.method_10569(NBT_COUNT, deficit.remainingCount);
            list.add(entry);
        }
        tag.method_10566(NBT_KEY, list);
    }

    /**
     * Restores deficits saved by {@link #writeDeficits}; entries without a positive count are
     * dropped.
     */
    public void readDeficits(class_1646 villager, class_2487 tag) {
        if (!tag.method_10545(NBT_KEY)) {
            return;
        }
        class_2499 list = tag.method_10554(NBT_KEY, 10);
        if (list.isEmpty()) {
            return;
        }
        List<LevelDeficit> deficits = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int level = entry.method_10550(NBT_LEVEL);
            int count = entry.method_10550(NBT_COUNT);
            if (count > 0) {
                deficits.add(new LevelDeficit(level, count));
            }
        }
        if (!deficits.isEmpty()) {
            // Replaces any deficits already held in memory for this villager rather than merging
            // with them.
            deficitsByVillager.put(villager.method_5667(), deficits);
        }
    }

    private static final class LevelDeficit {
        final int level;
        /**
         * This is the count writeDeficits saves. An open round does not reduce it, so a save
         * mid-round stores the full debt.
         */
        int remainingCount;

        LevelDeficit(int level, int remainingCount) {
            this.level = level;
            this.remainingCount = remainingCount;
        }
    }

    private static final class PendingSelection {
        final class_1646 villager;
        final int level;
        final int totalCount;
        List<class_1914> remainingCandidates;
        int remainingCount;

        /** Non-null while the player decides on a chosen enchanted book, between "chose a book"
         *  and either confirming a specific enchantment or backing out. */
        class_1914 provisionalBookOffer;

        PendingSelection(class_1646 villager, int level, List<class_1914> candidates, int remainingCount) {
            this.villager = villager;
            this.level = level;
            // Fixed at the capped count from beginResolving; used only for slot numbering.
            this.totalCount = remainingCount;
            // Copied, so removing picks leaves the caller's list untouched.
            this.remainingCandidates = new ArrayList<>(candidates);
            this.remainingCount = remainingCount;
        }
    }
}

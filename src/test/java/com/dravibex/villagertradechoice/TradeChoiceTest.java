/*
 * Checks the trade-choice round that follows a villager's level-up. The new trades are withheld
 * and recorded as owed in PENDING, and the player locks them in one at a time for 5 XP levels
 * each. Skipping, closing or disconnecting fills the rest of the round at random for free. Owed
 * picks survive an NBT round trip, a pick that cannot be paid for or is made on a dead villager
 * adds nothing, and two owed levels run as two rounds in turn.
 */
package com.dravibex.villagertradechoice;

import static com.dravibex.villagertradechoice.VillagerTradeChoiceMod.PENDING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1646;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TradeChoiceTest {
    /**
     * These are the farmer round's labels in screen order with the free skip last, and after one
     * pick the screen shows the last three.
     */
    private static final List<String> FARMER_LEVEL_2 =
            List.of("26x Potato -> 1x Emerald", "18x Wheat -> 1x Emerald", "1x Emerald -> 4x Bread", Game.SKIP);

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @Test
    void levelingUpWithholdsTheNewTradesUntilTheyAreChosen() {
        class_3222 player = Game.join(30);
        class_1646 librarian = new class_1646(class_3852.field_17060);
        assertEquals(2, librarian.method_8264().size());
        assertFalse(PENDING.hasPendingDeficits(librarian));
        librarian.interact(player);
        assertSame(player, librarian.customer);

        librarian.levelUp();
        // The level-up adds no offers yet, because they wait as choices in the round.
        assertEquals(2, librarian.method_8264().size());
        Game.use(librarian, player);
        assertSame(player, librarian.customer);
        assertEquals("Choose trade 1 of 2 - costs 5 XP levels", Game.header());
        List<String> buttons = Game.buttons();
        assertEquals(List.of("4x Book -> 1x Emerald", "1x Emerald -> 8x Paper"), buttons.subList(0, 2));
        assertTrue(buttons.get(2).matches("\\d+x Emerald \\+ 1x Book -> 1x Enchanted Book"), buttons.get(2));
        assertEquals(Game.SKIP, buttons.get(3));
    }

    @Test
    void eachPickCostsTheTradeCostAndAddsExactlyThatOffer() {
        class_3222 player = Game.join(30);
        class_1646 farmer = Game.leveledUp(class_3852.field_17056);
        Game.use(farmer, player);
        Game.press("26x Potato -> 1x Emerald");

        // 30 - 5 = 25 levels, and the picked offer is appended last.
        assertEquals(25, player.field_7520);
        assertEquals(3, farmer.method_8264().size());
        assertTrue(Game.lastOffer(farmer).method_19272().method_31574(class_1802.field_8567));
        assertEquals("Choose trade 2 of 2 - costs 5 XP levels", Game.header());
        assertEquals(FARMER_LEVEL_2.subList(1, 4), Game.buttons());

        Game.press("1x Emerald -> 4x Bread");
        assertEquals(20, player.field_7520);
        assertTrue(Game.lastOffer(farmer).method_8250().method_31574(class_1802.field_8229));
        // Once the round's two picks are made the screen closes and nothing is owed.
        assertNull(Game.screen());
        assertFalse(PENDING.hasPendingDeficits(farmer));
    }

    @Test
    void skippingClosingOrLeavingFillsTheRestOfTheRoundAtRandomForFree() {
        List<Runnable> skips = List.of(() -> Game.press(Game.SKIP), Game::escape, MinecraftServer.INSTANCE::disconnect);
        for (Runnable skip : skips) {
            class_3222 player = Game.join(30);
            class_1646 farmer = Game.leveledUp(class_3852.field_17056);
            Game.use(farmer, player);
            Game.press("26x Potato -> 1x Emerald");
            skip.run();
            // This drains what the disconnect queued, since the other two paths already ran it.
            Game.run();

            // Only the one locked-in pick was paid for, and the random fill cost nothing.
            assertEquals(25, player.field_7520);
            assertEquals(4, farmer.method_8264().size());
            // The offers are the two starting ones, the pick, and one random fill that differs
            // from the pick.
            assertNotEquals(farmer.method_8264().get(2), farmer.method_8264().get(3));
            assertFalse(Game.lastOffer(farmer).method_19272().method_31574(class_1802.field_8567));
            assertFalse(PENDING.hasPendingDeficits(farmer));
        }
    }

    @Test
    void owedPicksAreKeptInTheVillagersNbt() {
        class_3222 player = Game.join(30);
        // No pick is made before saving, so the whole round must come back from the NBT.
        class_2487 nbt = Game.leveledUp(class_3852.field_17056).writeNbt(new class_2487());
        class_1646 loaded = new class_1646(class_3852.field_17056);
        loaded.readNbt(nbt);

        assertTrue(PENDING.hasPendingDeficits(loaded));
        Game.use(loaded, player);
        assertEquals("Choose trade 1 of 2 - costs 5 XP levels", Game.header());
        assertEquals(FARMER_LEVEL_2, Game.buttons());
    }

    @Test
    void aPickThatCannotGoThroughAddsNothing() {
        class_3222 poor = Game.join(4);
        class_1646 farmer = Game.leveledUp(class_3852.field_17056);
        Game.use(farmer, poor);
        Game.press("26x Potato -> 1x Emerald");
        // 4 levels are one short of 5, so the pick is refused with a message and the same round
        // stays open.
        assertEquals(List.of("You need 5 XP levels to lock in a trade. "
                + "Close the window to let the villager pick randomly instead."), poor.messages);
        assertEquals(4, poor.field_7520);
        assertEquals(2, farmer.method_8264().size());
        assertEquals(FARMER_LEVEL_2, Game.buttons());

        class_3222 player = Game.join(30);
        class_1646 dead = Game.leveledUp(class_3852.field_17056);
        Game.use(dead, player);
        // The villager dies with the screen open, so the later pick takes no levels and adds no
        // offer.
        dead.kill();
        Game.press("26x Potato -> 1x Emerald");
        assertEquals(30, player.field_7520);
        assertEquals(2, dead.method_8264().size());
        assertFalse(PENDING.hasPendingDeficits(dead));
    }

    @Test
    void twoOwedLevelsAreChosenOneRoundAfterTheOther() {
        class_3222 player = Game.join(30);
        class_1646 farmer = Game.leveledUp(class_3852.field_17056);
        // A second level-up queues a second round behind the first.
        farmer.levelUp();
        Game.use(farmer, player);
        Game.press("26x Potato -> 1x Emerald");
        Game.press("18x Wheat -> 1x Emerald");

        // Finishing round one opens the second level's round, which has a single pick.
        assertEquals("Choose trade 1 of 1 - costs 5 XP levels", Game.header());
        assertEquals(List.of("22x Potato -> 1x Emerald", Game.SKIP), Game.buttons());
        Game.press("22x Potato -> 1x Emerald");
        // Three picks at 5 levels give 30 - 15 = 15, and 2 starting offers plus 3 picks give 5.
        assertEquals(15, player.field_7520);
        assertEquals(5, farmer.method_8264().size());
        assertFalse(PENDING.hasPendingDeficits(farmer));
    }
}

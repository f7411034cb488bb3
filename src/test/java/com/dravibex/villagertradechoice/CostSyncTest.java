/*
 * Checks that a hand-edited cost of 30 XP points per trade and 1 level per book reaches the
 * screens once the player joins. It also checks that the trade takes points, not levels.
 */
package com.dravibex.villagertradechoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1646;
import net.minecraft.class_3222;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class CostSyncTest {

    @Test
    void theScreensShowTheHandEditedCostsThatTheServerSendsOnJoin() throws Exception {
        Game.start("{\"tradeChoiceCostType\": \"POINTS\", \"tradeChoiceCostAmount\": 30, \"bookChoiceCostAmount\": 1}");
        class_3222 player = Game.join(2);
        player.field_7495 = 100;
        class_1646 librarian = Game.leveledUp(class_3852.field_17060);

        Game.use(librarian, player);
        assertTrue(Game.header().endsWith("costs 30 XP points"), Game.header());

        Game.press(Game.option("Enchanted Book"));
        // 100 - 30 = 70 points, with the 2 levels untouched, and a cost of 1 gives the singular
        // "level".
        assertEquals(70, player.field_7495);
        assertEquals(2, player.field_7520);
        assertEquals(List.of("Yes - pick enchantment (1 XP level)", "No - keep this book"), Game.buttons());
        assertEquals("Do you want to choose the book? (1 XP level)", Game.screen().renderedTexts().get(1));
    }
}

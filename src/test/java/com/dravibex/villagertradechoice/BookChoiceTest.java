/*
 * Checks the librarian's enchanted-book choice. When a player locks in the enchanted-book trade
 * during a trade-choice round, a prompt shows the rolled trade and offers to pay extra XP levels
 * to pick the stored enchantment from a searchable, paged list. Each test joins a fresh player and
 * levels up a fresh librarian, then drives the screens through Game. Afterwards it checks the
 * player's levels, the librarian's offers and the header of the round that follows. The game
 * starts once for the class with no config file, so the default costs of 5 levels per trade and 3
 * per book apply.
 */
package com.dravibex.villagertradechoice;

import static com.dravibex.villagertradechoice.VillagerTradeChoiceMod.PENDING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1646;
import net.minecraft.class_1772;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_342;
import net.minecraft.class_3852;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BookChoiceTest {
    private static final String YES = "Yes - pick enchantment (3 XP levels)";

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    /** A librarian whose player has picked its enchanted-book trade; returns what the prompt says was rolled. */
    private static String bookPrompt(class_1646 librarian, class_3222 player) {
        Game.use(librarian, player);
        // The book's label holds a random emerald count, so the option is found by a substring
        // instead of its full text.
        Game.press(Game.option("Enchanted Book"));
        // The question sits in the screen title, while renderedTexts starts with the rolled-trade
        // line that this helper returns.
        assertEquals("Choose the Book?", Game.screen().field_22785.getString());
        return Game.screen().renderedTexts().get(0);
    }

    private static class_2487 storedEnchantment(class_1914 bookOffer) {
        // Reads the first compound of the sold book's enchantment list, whose id and lvl keys the
        // tests compare.
        return class_1772.method_7806(bookOffer.method_8250()).method_10602(0);
    }

    private static void search(String text) {
        // Types into the first text field among the screen's children, and orElseThrow fails the
        // call on a screen without a search box, such as the yes/no prompt.
        Game.screen().children.stream().filter(class_342.class::isInstance).map(class_342.class::cast)
                .findFirst().orElseThrow().type(text);
    }

    private static List<String> rows() {
        List<String> buttons = Game.buttons();
        // The first three children come before the enchantment rows. With no matches only those
        // three remain, so the sublist is empty instead of failing.
        return buttons.subList(3, buttons.size());
    }

    @Test
    void payingAgainPicksTheBooksEnchantment() {
        class_3222 player = Game.join(30);
        class_1646 librarian = Game.leveledUp(class_3852.field_17060);
        String rolled = bookPrompt(librarian, player);
        assertTrue(rolled.matches("This trade rolled: \\d+x Emerald \\+ 1x Book -> 1x Enchanted Book"), rolled);
        assertEquals(List.of(YES, "No - keep this book"), Game.buttons());
        // 30 - 5 = 25: the trade-choice cost is paid for locking in the book trade, and the
        // 3-level book cost is not taken yet.
        assertEquals(25, player.field_7520);

        Game.press(YES);
        assertEquals(22, player.field_7520);
        assertEquals(List.of("Choose an Enchantment", "Page 1 / 3"), Game.screen().renderedTexts());
        // There are eight rows a page in name-then-level order, and page three holds five, so the
        // unfiltered list has 21 entries.
        assertEquals(List.of("Efficiency 1", "Efficiency 2", "Efficiency 3", "Efficiency 4", "Efficiency 5",
                "Mending 1", "Protection 1", "Protection 2"), rows());
        Game.press("Efficiency 4");

        class_1914 book = Game.lastOffer(librarian);
        assertEquals("minecraft:efficiency", storedEnchantment(book).method_10558("id"));
        assertEquals(4, storedEnchantment(book).method_10550("lvl"));
        assertTrue(rolled.startsWith("This trade rolled: " + book.method_19272().method_7947() + "x Emerald + 1x Book"));
        assertEquals(12, book.method_8248());
        assertEquals(5, book.method_19279());
        assertEquals(0.2F, book.method_19278());
        assertEquals(3, librarian.method_8264().size());
        assertEquals("Choose trade 2 of 2 - costs 5 XP levels", Game.header());
    }

    @Test
    void decliningClosingOrAnUnofferableEnchantmentKeepsTheRolledBook() {
        // There are four ways out: No, Escape on the prompt, Escape on the list after Yes, and
        // picking Soul Speed, which the list shows but which leaves the rolled enchantment in
        // place.
        List<Runnable> declines = List.of(() -> Game.press("No - keep this book"), Game::escape,
                () -> {
                    Game.press(YES);
                    Game.escape();
                },
                () -> {
                    Game.press(YES);
                    search("soul");
                    Game.press("Soul Speed 2");
                });
        for (Runnable decline : declines) {
            class_3222 player = Game.join(30);
            class_1646 librarian = Game.leveledUp(class_3852.field_17060);
            String rolled = bookPrompt(librarian, player);
            decline.run();

            class_1914 book = Game.lastOffer(librarian);
            assertEquals(3, librarian.method_8264().size());
            assertTrue(rolled.startsWith("This trade rolled: " + book.method_19272().method_7947() + "x Emerald"));
            assertNotEquals("minecraft:soul_speed", storedEnchantment(book).method_10558("id"));
            assertFalse(storedEnchantment(book).method_10558("id").isEmpty());
            assertEquals("Choose trade 2 of 2 - costs 5 XP levels", Game.header());
        }
    }

    @Test
    void leavingAtTheBookPromptKeepsTheRolledBookAndFillsTheRound() {
        class_3222 player = Game.join(30);
        class_1646 librarian = Game.leveledUp(class_3852.field_17060);
        bookPrompt(librarian, player);
        // The connection drops while the prompt is open, and Game.run then drains what the
        // disconnect queued.
        MinecraftServer.INSTANCE.disconnect();
        Game.run();

        // The offers are the two starting ones, the rolled book at index 2, and one random fill
        // for the round's remaining pick.
        assertEquals(4, librarian.method_8264().size());
        assertTrue(librarian.method_8264().get(2).method_8250().method_31574(class_1802.field_8598));
        assertFalse(Game.lastOffer(librarian).method_8250().method_31574(class_1802.field_8598));
        assertFalse(PENDING.hasPendingDeficits(librarian));
    }

    @Test
    void withoutEnoughXpForTheBookNothingIsTaken() {
        // 7 - 5 leaves 2 levels after the trade pick, one short of the 3-level book cost.
        class_3222 player = Game.join(7);
        class_1646 librarian = Game.leveledUp(class_3852.field_17060);
        bookPrompt(librarian, player);
        Game.press(YES);

        assertEquals(List.of("You need 3 XP levels to pick the enchantment. "
                + "Close the window to keep the rolled book instead."), player.messages);
        assertEquals(2, player.field_7520);
        // The book offer is added only once the prompt is settled, so it is still missing while
        // Yes fails.
        assertEquals(2, librarian.method_8264().size());
        assertEquals(List.of(YES, "No - keep this book"), Game.buttons());
    }

    @Test
    void theEnchantmentListSearchesByNameAndPages() {
        class_3222 player = Game.join(30);
        bookPrompt(Game.leveledUp(class_3852.field_17060), player);
        Game.press(YES);
        assertFalse(Game.widget("< Prev").field_22763);

        Game.press("Next >");
        Game.press("Next >");
        assertEquals("Page 3 / 3", Game.screen().renderedTexts().get(1));
        assertEquals(List.of("Soul Speed 2", "Soul Speed 3", "Unbreaking 1", "Unbreaking 2", "Unbreaking 3"), rows());
        assertTrue(Game.widget("< Prev").field_22763);
        assertFalse(Game.widget("Next >").field_22763);

        // Matching ignores case, and a new search returns to page one of the filtered list.
        search("SHARP");
        assertEquals("Page 1 / 1", Game.screen().renderedTexts().get(1));
        assertEquals(List.of("Sharpness 1", "Sharpness 2", "Sharpness 3", "Sharpness 4", "Sharpness 5"), rows());
        assertFalse(Game.widget("< Prev").field_22763);

        search("zzz");
        assertEquals(List.of("Choose an Enchantment", "No matches"), Game.screen().renderedTexts());
        assertEquals(List.of(), rows());
    }
}

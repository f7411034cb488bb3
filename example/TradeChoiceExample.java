/* The example: plays the host's part through the stand-in game (stubs/) and no more. A player
 * with 30 XP levels levels up a librarian, uses it, and picks the first trade offered. */
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_1646;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3852;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

public final class TradeChoiceExample {

    public static void main(String[] args) throws Exception {
        // launch() runs every mod's main entrypoints before any client one, and mixins are woven
        // only if StandInLauncher.premain already ran as a Java agent.
        StandInLauncher.launch();
        MinecraftServer server = MinecraftServer.INSTANCE;
        class_3222 player = new class_3222();
        player.field_7520 = 30;
        server.connect(player);

        class_1646 librarian = new class_1646(class_3852.field_17060);
        System.out.println("The librarian's first trades: " + librarian.method_8264().size());
        // The constructor fills no trades, so this raises the level from 1 to 2 and asks
        // method_19170 for two trades from the level-2 pool.
        librarian.levelUp();
        librarian.interact(player);
        // show() reads the client's current screen field without a null check, so a screen must be
        // open after this step or the run fails with a NullPointerException.
        server.runUntilIdle();
        class_437 screen = show();

        // press() clicks the first button whose text equals this label, and it throws
        // IllegalArgumentException when no button has it.
        String first = screen.children.get(0).message.getString();
        System.out.println("> press [" + first + "]");
        screen.press(first);
        server.runUntilIdle();
        show();
        System.out.println("XP levels left: " + player.field_7520 + "; the librarian's trades: " + librarian.method_8264().size());
    }

    private static class_437 show() {
        // Only reads the open screen; renderedTexts() draws one frame into a fresh context to
        // collect its texts.
        class_437 screen = class_310.method_1551().field_1755;
        System.out.println("== Screen: " + screen.field_22785.getString());
        screen.renderedTexts().forEach(text -> System.out.println("   " + text));
        for (class_339 child : screen.children) {
            System.out.println("   [" + child.message.getString() + "]");
        }
        return screen;
    }
}

/*
 * Lets the player pick any registered enchantment at a specific level, then sends its id and level
 * to the server. Each init fills a flat list with one row per enchantment and level, sorted by
 * name and then level. The search box narrows that list by substring and resets to the first page.
 * Paging rebuilds at most eight row buttons from the current filtered list. Choosing a row sends
 * the select message, and closing without a choice sends cancel.
 */
package com.dravibex.villagertradechoice.client.gui;

import com.dravibex.villagertradechoice.network.NetworkChannels;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1887;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Searchable enchantment list, paged at 8 rows per page.
 *
 * <p>The row list is pre-flattened - every registered enchantment at every level it
 * supports - once when the screen opens, and the search filters that flat list directly.
 */
@Environment(EnvType.CLIENT)
public class EnchantmentPickerScreen extends class_437 {

    /**
     * enchantmentId is the full id string sent to the server. searchableName is the lower-cased
     * display name without the level, used for both sorting and search.
     */
    @Environment(EnvType.CLIENT)
    private record EnchantmentRow(String enchantmentId, int level, String searchableName, class_2561 displayName) {}

    /**
     * Rows start at y 75 and step 22 px, so a full page of eight ends at y 249.
     */
    private static final int ROWS_PER_PAGE = 8;
    private static final int ROW_HEIGHT = 20;
    private static final int ROW_SPACING = 2;
    private static final int ROW_WIDTH = 300;
    private static final int FIRST_ROW_Y = 75;

    private final List<EnchantmentRow> allRows = new ArrayList<>();
    private final List<class_4185> rowButtons = new ArrayList<>();
    /**
     * Either the same list object as allRows or a filtered copy of it, and it stays empty until
     * init fills it.
     */
    private List<EnchantmentRow> filteredRows = List.of();
    private class_342 searchBox;
    private class_4185 prevButton;
    private class_4185 nextButton;

    private int page = 0;
    private boolean resolved = false;

    public EnchantmentPickerScreen() {
        super(class_2561.method_43470("Choose an Enchantment"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // buildAllRows clears the list first, so a repeated init does not double the rows.
        buildAllRows();
        this.filteredRows = this.allRows;

        int left = this.field_22789 / 2 - ROW_WIDTH / 2;
        this.searchBox = new class_342(this.field_22793, left, 45, ROW_WIDTH, 20, class_2561.method_43470("Search enchantments"));
        this.searchBox.method_1863(this::onSearchChanged);
        this.method_37063(this.searchBox);
        this.method_48265(this.searchBox);

        this.prevButton = class_4185.method_46430(class_2561.method_43470("< Prev"), b -> changePage(-1))
                .method_46434(left, this.field_22790 - 30, 70, 20).method_46431();
        this.nextButton = class_4185.method_46430(class_2561.method_43470("Next >"), b -> changePage(1))
                .method_46434(left + ROW_WIDTH - 70, this.field_22790 - 30, 70, 20).method_46431();
        this.method_37063(this.prevButton);
        this.method_37063(this.nextButton);

        // rebuildRowButtons sets a field on prevButton and nextButton, so it must run after both
        // are created.
        rebuildRowButtons();
    }

    private void buildAllRows() {
        this.allRows.clear();
        for (class_1887 enchantment : class_7923.field_41176) {
            class_2960 id = class_7923.field_41176.method_10221(enchantment);
            // Enchantments whose id lookup returns null are skipped and never appear as rows.
            if (id == null) {
                continue;
            }
            String idString = id.toString();
            String niceName = prettify(id.method_12832());
            // One row per level from the minimum to the maximum, inclusive. For example, an
            // enchantment with levels 1 to 4 adds four rows.
            for (int lvl = enchantment.method_8187(); lvl <= enchantment.method_8183(); lvl++) {
                class_2561 fullName = class_2561.method_43470(niceName + " " + lvl);
                this.allRows.add(new EnchantmentRow(idString, lvl, niceName.toLowerCase(Locale.ROOT), fullName));
            }
        }
        // Sorting by name and then level keeps all levels of one enchantment together and in
        // rising order.
        this.allRows.sort(Comparator.comparing(EnchantmentRow::searchableName).thenComparingInt(EnchantmentRow::level));
    }

    /**
     * Splits on underscores, skips empty pieces left by doubled or edge underscores, capitalises
     * each piece and joins them with spaces. For example, fire_aspect becomes "Fire Aspect".
     */
    private String prettify(String path) {
        StringBuilder sb = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (!sb.isEmpty()) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    private void onSearchChanged(String query) {
        // The query is lower-cased and trimmed, and a blank query shows every row. It is matched
        // anywhere in the name only, so "aspect" finds Fire Aspect, but "sharpness 5" finds
        // nothing because the level is not part of searchableName.
        String normalized = query.toLowerCase(Locale.ROOT).trim();
        this.filteredRows = normalized.isEmpty()
                ? this.allRows
                : this.allRows.stream()
                .filter(row -> row.searchableName().contains(normalized))
                .toList();
        // Returning to page 0 keeps the page from pointing past the end of a shorter result list.
        this.page = 0;
        rebuildRowButtons();
    }

    private void changePage(int delta) {
        // With 17 rows, maxPage is 16/8 = 2. With 0 rows, -1/8 truncates to 0. The new page is
        // then clamped into 0..maxPage.
        int maxPage = Math.max(0, (this.filteredRows.size() - 1) / ROWS_PER_PAGE);
        this.page = Math.max(0, Math.min(maxPage, this.page + delta));
        rebuildRowButtons();
    }

    private void rebuildRowButtons() {
        // Removes the previous page's row buttons before adding the new ones.
        for (class_4185 button : this.rowButtons) {
            this.method_37066(button);
        }
        this.rowButtons.clear();

        // With 17 rows, page 2 gives start 16 and end 17, so only the last row is shown.
        int start = this.page * ROWS_PER_PAGE;
        int end = Math.min(start + ROWS_PER_PAGE, this.filteredRows.size());
        int left = this.field_22789 / 2 - ROW_WIDTH / 2;
        int y = FIRST_ROW_Y;
        for (int i = start; i < end; i++) {
            EnchantmentRow row = this.filteredRows.get(i);
            // The lambda captures the row itself, so a click sends that row even if filtering
            // changes later.
            class_4185 button = class_4185.method_46430(row.displayName(),
                            b -> chooseRow(row))
                    .method_46434(left, y, ROW_WIDTH, ROW_HEIGHT).method_46431();
            this.method_37063(button);
            this.rowButtons.add(button);
            y += ROW_HEIGHT + ROW_SPACING;
        }

        int maxPage = Math.max(0, (this.filteredRows.size() - 1) / ROWS_PER_PAGE);
        // Prev is switched on only past page 0, and Next only before the last page.
        this.prevButton.field_22763 = this.page > 0;
        this.nextButton.field_22763 = this.page < maxPage;
    }

    private void chooseRow(EnchantmentRow row) {
        this.resolved = true;
        class_2540 buf = PacketByteBufs.create();
        // The payload is the id string followed by the level, so the server must read them in that
        // order.
        buf.method_10814(row.enchantmentId());
        buf.method_10804(row.level());
        ClientPlayNetworking.send(NetworkChannels.SELECT_ENCHANTMENT, buf);
        class_310.method_1551().method_1507(null);
    }

    @Override
    public void method_25419() {
        if (!this.resolved) {
            this.resolved = true;
            ClientPlayNetworking.send(NetworkChannels.CANCEL_TRADE_SELECTION, PacketByteBufs.create());
        }
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        // An empty result shows "No matches" in place of the page label.
        if (this.filteredRows.isEmpty()) {
            guiGraphics.method_27534(this.field_22793, class_2561.method_43470("No matches"), this.field_22789 / 2, FIRST_ROW_Y + 10, 0xAAAAAA);
        } else {
            // The label is 1-based. For example, page 0 with maxPage 2 reads "Page 1 / 3".
            int maxPage = Math.max(0, (this.filteredRows.size() - 1) / ROWS_PER_PAGE);
            class_2561 pageLabel = class_2561.method_43470("Page " + (this.page + 1) + " / " + (maxPage + 1));
            guiGraphics.method_27534(this.field_22793, pageLabel, this.field_22789 / 2, this.field_22790 - 42, 0xAAAAAA);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}

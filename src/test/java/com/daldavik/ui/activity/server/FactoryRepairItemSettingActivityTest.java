/*
 * Drives the repair-item settings screen from the shop manager page and checks both the screen and
 * what the backend stores. open() fills the start-up caches, signs in, builds the page and taps
 * its repair-item row, then launches the settings from the intent that tap started, so each test
 * begins from the stored preselection. items() reads the grid back as labels with the selected
 * cells starred, tap() clicks one cell, and savedItems() joins the item names the backend holds
 * for institution 1001. The first test toggles items and saves; the second checks that the last
 * selected item cannot be deselected and that saving with no changes keeps the preselection.
 */
package com.daldavik.ui.activity.server;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FactoryRepairItemSettingActivityTest extends ShopTestBase {

    /**
     * Kept in a field so a test can pause and resume the same manager page after saving and then
     * read its refreshed repair-item row.
     */
    private ActivityController<FactoryManagerActivity> page;

    /** The settings as the page's repair-item row opens them, with the start-up caches filled. */
    private FactoryRepairItemSettingActivity open() throws Exception {
        MyApplication.initCache();
        signIn("token-boss-1001");
        page = Robolectric.buildActivity(FactoryManagerActivity.class).setup();
        // Lets the page's loading finish before its row is tapped.
        settle();
        click(page.get(), R.id.ll_repair_item);
        Intent started = nextStarted();
        // Confirms the tap targeted the settings screen, so the launch below opens exactly the
        // intent the page built, extras included.
        assertEquals(FactoryRepairItemSettingActivity.class.getName(), started.getComponent().getClassName());
        return launch(FactoryRepairItemSettingActivity.class, started);
    }

    /** The grid's items, the selected ones marked with "*". */
    private static List<String> items(FactoryRepairItemSettingActivity settings) {
        GridView grid = settings.findViewById(R.id.gv_items_of_business);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh by the adapter with no recycled view, so what is read
            // reflects the adapter's current selection.
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            // A cell counts as selected only when its image was created from the selected-icon
            // resource, compared by resource id through image().
            boolean selected = image(cell.findViewById(R.id.image)) == R.drawable.icon_apply_in_one_select;
            items.add(((TextView) cell.findViewById(R.id.text)).getText() + (selected ? "*" : ""));
        }
        return items;
    }

    /**
     * performItemClick, with a null view and the position used as the id, reaches the grid's item
     * click listener the way a user's tap does.
     */
    private static void tap(FactoryRepairItemSettingActivity settings, int position) {
        ((GridView) settings.findViewById(R.id.gv_items_of_business)).performItemClick(null, position, position);
    }

    private String savedItems() {
        // Reads the stored institution record rather than the screen, so the assertion proves the
        // save reached the backend; names keep the stored array's order.
        JsonArray saved = institution("1001").getAsJsonArray("car_repair_project");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) {
            names.add(saved.get(i).getAsJsonObject().get("item_name").getAsString());
        }
        return String.join("/", names);
    }

    @Test
    public void theChangedItemsAreSavedAndShownOnThePage() throws Exception {
        FactoryRepairItemSettingActivity settings = open();
        // Items 0 and 2 start out selected.
        assertEquals("[保养*, 钣金喷漆, 轮胎*, 电路]", items(settings).toString());

        // Tapping 0 deselects the first item and tapping 3 selects the fourth, which leaves 2 and
        // 3 selected.
        tap(settings, 0);
        tap(settings, 3);
        assertEquals("[保养, 钣金喷漆, 轮胎*, 电路*]", items(settings).toString());
        // The header's right icon saves; after settle the success toast shows, the screen finishes
        // and the record holds 轮胎/电路.
        click(settings, R.id.iv_header_right);
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals("轮胎/电路", savedItems());

        // Pausing and resuming makes the page reload, so its row shows the saved names in the same
        // slash-joined form.
        page.pause().resume();
        settle();
        assertEquals("轮胎/电路", text(page.get(), R.id.tv_car_repair_item));
    }

    @Test
    public void theLastItemStaysAndSavingUntouchedKeepsThePreselection() throws Exception {
        FactoryRepairItemSettingActivity settings = open();
        // Tapping 0 leaves only item 2 selected; tapping 2 would empty the selection, so the
        // screen refuses with a toast and item 2 stays starred.
        tap(settings, 0);
        tap(settings, 2);
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());
        assertEquals("[保养, 钣金喷漆, 轮胎*, 电路]", items(settings).toString());

        // A fresh launch reads the stored record, which the refused tap never changed, so saving
        // it untouched writes 保养/轮胎 again.
        FactoryRepairItemSettingActivity untouched = launch(FactoryRepairItemSettingActivity.class);
        click(untouched, R.id.iv_header_right);
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(untouched.isFinishing());
        assertEquals("保养/轮胎", savedItems());
    }
}

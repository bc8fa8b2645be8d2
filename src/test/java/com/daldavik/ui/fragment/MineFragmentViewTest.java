/*
 * Robolectric tests of where each cell of the mine tab leads. mine() launches the main screen and
 * waits until the store grid has an adapter. tap() clicks a cell by its label and returns the
 * intent it started, and open() launches that intent. Each test signs in as the boss, who sees
 * every store cell. It then checks the activity and url extra of each screen, and what some of
 * those screens fetch and show.
 */
package com.daldavik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.common.AboutActivity;
import com.daldavik.ui.activity.mine.GeneralizeActivity;
import com.daldavik.ui.activity.mine.TongjiActivity;
import com.daldavik.ui.activity.server.FactoryManagerActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.daldavik.ui.activity.webview.WebViewActivityAdd;
import com.daldavik.ui.activity.webview.WebViewActivityAddStaff;
import com.daldavik.ui.activity.webview.WebViewActivityChoujiang;
import com.daldavik.ui.activity.webview.WebViewActivityCydh;
import com.daldavik.ui.activity.webview.WebViewActivityWallet;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's cells and the screens they open.
 */
public class MineFragmentViewTest extends AppTestBase {

    /**
     * The main screen from the last call to mine(), kept so the activity outlives the method.
     */
    private MainFragmentActivity main;

    /**
     * Waits for a MineFragment whose view has a store grid with an adapter, because the cells
     * exist only once the rights are known. It then returns that fragment's view.
     */
    private View mine() throws Exception {
        main = launch(MainFragmentActivity.class);
        waitFor("the mine tab", () -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MineFragment && fragment.getView() != null
                        && ((GridView) fragment.getView().findViewById(R.id.my_store_grid_view)).getAdapter() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Taps the grid's cell with this label; the intent it started. */
    private Intent tap(View mine, int grid, String label) {
        GridView view = mine.findViewById(grid);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // The cell is a freshly inflated view that is not attached to the grid; only its label
            // and click handlers are used.
            View cell = view.getAdapter().getView(i, null, view);
            if (((TextView) cell.findViewById(R.id.text)).getText().toString().equals(label)) {
                // the store grid handles item clicks, the kit grid each cell's own click
                if (!view.performItemClick(cell, i, i)) {
                    cell.performClick();
                }
                // The intent that the click started, taken from the helper that records started
                // activities.
                return nextStarted();
            }
        }
        // A label with no matching cell fails here with the label in the message, not later with a
        // null intent.
        throw new AssertionError("no cell " + label);
    }

    /** The screen an intent opens, started as the app starts it. */
    private Activity open(Intent intent) throws Exception {
        // The class is loaded from the intent's component, and the intent itself is passed on, so
        // the screen receives the same extras (such as url) that the app gave it.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void everyStoreCellOpensItsScreen() throws Exception {
        signIn("token-boss-1001");
        View mine = mine();
        // Each row holds the cell label, the activity it must start and its expected url extra.
        // The url is null for native screens. The token is the last path segment, and some pages
        // carry an extra segment such as /2/.
        String[][] cells = {
                {"我的钱包", WebViewActivityWallet.class.getName(), "https://app.example/cool/page19/token-boss-1001"},
                {"我的华钻", WebViewActivity.class.getName(), "https://app.example/cool/page1/2/token-boss-1001"},
                {"服务管理", FactoryManagerActivity.class.getName(), null},
                {"店铺订单", WebViewActivity.class.getName(), "https://app.example/cool/page9/token-boss-1001"},
                {"推广客户端", GeneralizeActivity.class.getName(), null},
                {"商品管理", WebViewActivityAdd.class.getName(), "https://app.example/cool/page10/token-boss-1001"},
                {"退货/退款", WebViewActivity.class.getName(), "https://app.example/cool/page13/2/token-boss-1001"},
                {"员工权限", WebViewActivityAddStaff.class.getName(), "https://app.example/cool/page25/token-boss-1001"},
                {"抽奖模板", WebViewActivityChoujiang.class.getName(), "https://app.example/cool/page30/token-boss-1001"},
                {"统计", TongjiActivity.class.getName(), null},
                {"常用电话", WebViewActivityCydh.class.getName(), "https://app.example/cool/page39/token-boss-1001"}};
        for (String[] cell : cells) {
            Intent intent = tap(mine, R.id.my_store_grid_view, cell[0]);
            // The label is used as the assertion message, so a failure names the cell.
            assertEquals(cell[0], cell[1], intent.getComponent().getClassName());
            assertEquals(cell[0], cell[2], intent.getStringExtra("url"));
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).create().get();
            assertFalse(cell[0], screen.isFinishing());
            if (cell[2] != null) {
                // the page is loaded when the screen is made (its address carries the token)
                android.webkit.WebView web = screen.findViewById(R.id.webView);
                // startsWith allows the screen to add a query after the address it was given.
                assertTrue(cell[0], shadowOf(web).getLastLoadedUrl().startsWith(cell[2]));
            }
        }
    }

    @Test
    public void generalizeShowsTheShopsCodeFromTheServer() throws Exception {
        signIn("token-boss-1001");
        Activity generalize = open(tap(mine(), R.id.my_store_grid_view, "推广客户端"));
        ImageView code = generalize.findViewById(R.id.image_content);
        // The code image is set only after the server answers, so the test polls for the drawable.
        waitFor("the code", () -> code.getDrawable() != null);
        assertEquals("大鹿汽修", ((TextView) generalize.findViewById(R.id.name)).getText().toString());
        // The backend log must contain a request whose type is 0111.
        assertTrue(backend.log.toString().contains("\"type\":\"0111\""));
    }

    @Test
    public void statisticsListsTheStatisticsPagesAndOpensOne() throws Exception {
        signIn("token-boss-1001");
        Activity tongji = open(tap(mine(), R.id.my_store_grid_view, "统计"));
        RecyclerView list = tongji.findViewById(R.id.recycler_view);
        // The adapter is filled asynchronously, so the test first waits for its three items.
        waitFor("the list", () -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // Without a measure and layout the RecyclerView creates no child views, and getChildCount
        // would be 0.
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("会员消费统计", "营业额统计", "新增会员统计"), names);
        // The third row's addr_manager view is the tappable part that opens the page.
        list.getChildAt(2).findViewById(R.id.addr_manager).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The third statistics page (新增会员统计) opens page32 with the token appended.
        assertEquals("https://app.example/cool/page32/token-boss-1001", page.getStringExtra("url"));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        signIn("token-boss-1001");
        // 关于华油 is in the kit grid, whose cells react to their own clicks, so tap falls back to
        // performClick.
        Intent intent = tap(mine(), R.id.my_kit_grid_view, "关于华油");
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        Activity about = open(intent);
        // The version label combines the fixed prefix 版本号：v with the version name 1.0.0.
        assertEquals("版本号：v1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}

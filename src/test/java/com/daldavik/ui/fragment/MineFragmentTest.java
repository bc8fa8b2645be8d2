/*
 * Robolectric tests of the mine tab of the main screen, run against the fake backend from
 * AppTestBase. mine() finds the tab's view among the fragments, and cells() reads each grid's
 * labels through its adapter. The tests check that the tab shows the server's current record, and
 * that the store grid shows only the cells allowed by the user's rights. Those rights are reread
 * when the screen resumes.
 */
package com.daldavik.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.user.MineInfoEditActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    /**
     * Returns null until a MineFragment has been added and has a view. This lets the waitFor
     * conditions poll it without throwing.
     */
    private static View mine(MainFragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The labels of a grid's cells, as its adapter makes them. */
    private static List<String> cells(View mine, int grid) {
        GridView view = mine.findViewById(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each cell is inflated afresh with no view to recycle, and its label is read from
            // R.id.text, so the list follows the adapter even if the grid has not been laid out.
            names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    @Test
    public void theBossSeesTheServersRecordAndEveryCell() throws Exception {
        signIn("token-boss-1001");
        // changed on the server since the sign-in: the page shows what 02011 gives on resume
        backend.find("people", "user_phone", "13800000001").addProperty("user_name", "王总");
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        waitFor("the record", () -> mine(main) != null && text(mine(main), R.id.name).equals("王总"));
        View mine = mine(main);
        assertEquals("大鹿汽修", text(mine, R.id.company_name));
        ImageView identity = mine.findViewById(R.id.identity);
        assertEquals(View.VISIBLE, identity.getVisibility());
        // A boss account gets the boss badge; the staff test below expects the staff badge in the
        // same view.
        assertEquals(R.drawable.image_identity_boss, shadowOf(identity.getDrawable()).getCreatedFromResId());
        // A boss sees all 11 store cells in this order. The staff test shows the same list
        // filtered by rights.
        assertEquals(Arrays.asList("我的钱包", "我的华钻", "服务管理", "店铺订单", "推广客户端", "商品管理", "退货/退款",
                "员工权限", "抽奖模板", "统计", "常用电话"), cells(mine, R.id.my_store_grid_view));
        assertEquals(Arrays.asList("消息", "设置", "关于华油"), cells(mine, R.id.my_kit_grid_view));
        assertEquals(Arrays.asList("待付款", "待发货", "待收货", "评价", "退款"), cells(mine, R.id.order_grid_view));
        Banner banner = mine.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, and its adapter must report 3 pages here.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        mine.findViewById(R.id.name).performClick();
        // Tapping the name opens the profile editor.
        assertEquals(MineInfoEditActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theStoreCellsFollowTheRightsOnEachResume() throws Exception {
        signIn("token-li-1001");
        // An ActivityController is used instead of launch so the same activity can later be paused
        // and resumed.
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor("the record", () -> mine(controller.get()) != null
                && ((GridView) mine(controller.get()).findViewById(R.id.my_store_grid_view)).getAdapter() != null);
        View mine = mine(controller.get());
        assertEquals(R.drawable.image_identity_staff, shadowOf(((ImageView) mine.findViewById(R.id.identity)).getDrawable()).getCreatedFromResId());
        // no shop management: none of the cells it gates
        assertEquals(Arrays.asList("我的钱包", "我的华钻", "推广客户端", "抽奖模板", "统计", "常用电话"), cells(mine, R.id.my_store_grid_view));

        // shop management other than "1": each right gates its own cell, goods management needs "1"
        backend.userByToken("token-li-1001").addProperty("sub_shop_manage", "2");
        // Together with the change above, these two rights add exactly two cells: 6 become 8,
        // namely 店铺订单 and 退货/退款. 商品管理 stays hidden because it needs shop management "1".
        backend.userByToken("token-li-1001").addProperty("sub_power_5", "1");
        // Only the resume makes the tab reread the user's rights; without it the grid keeps its
        // six cells.
        controller.pause().resume();
        // The mine view captured before the resume is polled, so the grid is expected to refresh
        // in place rather than be rebuilt.
        waitFor("the new rights", () -> cells(mine, R.id.my_store_grid_view).size() == 8);
        assertEquals(Arrays.asList("我的钱包", "我的华钻", "店铺订单", "推广客户端", "退货/退款", "抽奖模板", "统计", "常用电话"),
                cells(mine, R.id.my_store_grid_view));
    }
}

/*
 * Drives the shop admin page against the test backend. It covers how the mine tab reaches the page
 * and which shops and staff see what, the three switches and the member join policy, and the web
 * pages its rows open. It also covers a logo picked, cropped and uploaded, even across recreation,
 * doing nothing while offline, the map apps for the shop's address, and switching shop. Most tests
 * sign in and load the page through openPage, tap with click and pick action sheet items with
 * tapSheetItem, and institution reads the shop's record back to prove a change reached the
 * backend.
 */
package com.daldavik.ui.activity.server;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.user.LoginShoppingListActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FactoryManagerActivityTest extends ShopTestBase {

    /** The page as the mine tab's "服务管理" opens it, loaded. */
    FactoryManagerActivity openPage(String token) throws Exception {
        signIn(token);
        FactoryManagerActivity page = launch(FactoryManagerActivity.class);
        // settle lets the page's loading requests answer before the caller reads it.
        settle();
        return page;
    }

    /** The mine tab's store grid entries, after its 02011. */
    private List<String> mineTabEntries(MainFragmentActivity main) throws Exception {
        click(main, R.id.mine_layout);
        settle();
        GridView grid = main.findViewById(R.id.my_store_grid_view);
        List<String> names = new ArrayList<>();
        // Each cell is built afresh through the adapter, so the names come in grid order and a
        // name's index is the position to tap.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    @Test
    public void theMineTabOpensThePageWhichShowsTheShop() throws Exception {
        signIn("token-boss-1001");
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        List<String> entries = mineTabEntries(main);
        GridView grid = main.findViewById(R.id.my_store_grid_view);
        // The entry is tapped by its position with no view, which is how the grid's click listener
        // receives it.
        grid.performItemClick(null, entries.indexOf("服务管理"), 0);
        Intent started = nextStarted();
        assertEquals(FactoryManagerActivity.class.getName(), started.getComponent().getClassName());

        FactoryManagerActivity page = launch(FactoryManagerActivity.class, started);
        settle();
        assertEquals("大鹿汽修", text(page, R.id.name));
        // The page puts fixed labels in front of the shop's values, and each switch shows as a
        // checked or unchecked drawable.
        assertEquals("地址：江苏省南京市玄武区中山路1号", text(page, R.id.address));
        assertEquals("服务类型：汽车维修", text(page, R.id.trade_type));
        assertEquals("服务搜索：开启", text(page, R.id.inst_search));
        assertEquals("机器人客服：关闭", text(page, R.id.robot_server));
        assertEquals("自定义知识库：启用", text(page, R.id.my_lore));
        assertEquals("需要验证", text(page, R.id.tv_vip_apply_setting));
        assertEquals(R.drawable.icon_checkbox_checked, image(page, R.id.iv_shopping_switch));
        assertEquals(R.drawable.icon_checkbox_unchecked, image(page, R.id.iv_minp_switch));
        assertEquals(R.drawable.icon_checkbox_checked, image(page, R.id.iv_app_code_switch));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_car_server_type).getVisibility());
        assertEquals("小车维修", text(page, R.id.tv_car_server_type));
        assertEquals("保养/轮胎", text(page, R.id.tv_car_repair_item));
    }

    @Test
    public void aShopOfAnotherTradeHidesTheCarRowsAndKeepsItsProvider() throws Exception {
        FactoryManagerActivity page = openPage("token-li-1002");
        assertEquals("小鹿洗车", text(page, R.id.name));
        assertEquals("大鹿汽修", text(page, R.id.agent_name));
        assertEquals("不需要验证", text(page, R.id.tv_vip_apply_setting));
        // This shop has another trade and a provider, so the car type and repair rows are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_car_server_type).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_repair_item).getVisibility());

        click(page, R.id.agent_layout);
        // The provider cannot be changed, so the tap only shows a toast and starts nothing.
        assertEquals("您不能修改服务商", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void staffWithoutTheRightsHaveNoEntryAndTheBackendRefusesThem() throws Exception {
        // A staff member of shop 1001 without the rights gets no grid entry, yet the page still
        // opens when launched directly.
        signIn("token-li-1001");
        assertFalse(mineTabEntries(launch(MainFragmentActivity.class)).contains("服务管理"));

        FactoryManagerActivity page = launch(FactoryManagerActivity.class);
        settle();
        // The switch request is sent and refused; the backend value and the icon both stay as they
        // were, so the page does not flip the switch before the backend agrees.
        click(page, R.id.iv_shopping_switch);
        settle();
        assertEquals("您没有权限", ShadowToast.getTextOfLatestToast());
        assertEquals("1", institution("1001").get("inst_shop").getAsString());
        assertEquals(R.drawable.icon_checkbox_checked, image(page, R.id.iv_shopping_switch));
    }

    @Test
    public void theThreeSwitchesFlipInTheBackendAndOnThePage() throws Exception {
        FactoryManagerActivity page = openPage("token-boss-1001");
        // Each switch flips from the state shown in the first test, where "1" shows checked and
        // "2" unchecked: the shop switch goes from 1 to 2, the minp switch from 2 to 1 and the app
        // code switch from 1 to 2.
        click(page, R.id.iv_shopping_switch);
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        click(page, R.id.iv_minp_switch);
        settle();
        click(page, R.id.iv_app_code_switch);
        settle();

        com.google.gson.JsonObject inst = institution("1001");
        assertEquals("2", inst.get("inst_shop").getAsString());
        assertEquals("1", inst.get("power_inst_1").getAsString());
        assertEquals("2", inst.get("power_inst_2").getAsString());
        assertEquals(R.drawable.icon_checkbox_unchecked, image(page, R.id.iv_shopping_switch));
        assertEquals(R.drawable.icon_checkbox_checked, image(page, R.id.iv_minp_switch));
        assertEquals(R.drawable.icon_checkbox_unchecked, image(page, R.id.iv_app_code_switch));
        // The signed-in user's cached info follows the shop switch as well.
        assertEquals("2", MyApplication.preferences.getUserInfo().getInst_shop());
    }

    @Test
    public void theMemberJoinPolicyIsChosenFromTheSheet() throws Exception {
        FactoryManagerActivity page = openPage("token-boss-1001");
        click(page, R.id.iv_vip_apply_setting);
        // The third sheet item, index 2, is stored as inst_ass_req "3" and shown with its label.
        tapSheetItem(2);
        settle();

        assertEquals("3", institution("1001").get("inst_ass_req").getAsString());
        assertEquals("拒绝任何人加入", text(page, R.id.tv_vip_apply_setting));
    }

    @Test
    public void theAdminPagesOpenTheirH5Addresses() throws Exception {
        MyApplication.initCache();
        FactoryManagerActivity page = openPage("token-boss-1001");
        String token = "/token-boss-1001";
        String base = "https://app.example/cool/page";
        // Each row holds the view to tap, the sheet item to pick after it (-1 when no sheet opens)
        // and the page number expected in the url, which is the base, that number and the token; a
        // view listed twice opens a different page for each sheet item.
        int[][] taps = {{R.id.addr_manager, -1, 27}, {R.id.factory_info, -1, 37}, {R.id.iv_vip_team_manager, -1, 20},
                {R.id.iv_factory_in_tongji, 0, 32}, {R.id.iv_factory_in_app_hangye, 0, 33}, {R.id.iv_factory_in_app_hangye, 1, 35},
                {R.id.iv_factory_in_app_tongyong, 0, 34}, {R.id.iv_factory_in_app_tongyong, 1, 36}};
        for (int[] tap : taps) {
            click(page, tap[0]);
            if (tap[1] >= 0) {
                tapSheetItem(tap[1]);
            }
            Intent web = nextStarted();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(base + tap[2] + token, web.getStringExtra("url"));
        }
        click(page, R.id.iv_factory_in_detail);
        // The detail row's url adds the query t=1 to page 5.
        assertEquals(base + 5 + token + "?t=1", nextStarted().getStringExtra("url"));
    }

    /** Picks an album picture for the logo; gives the crop it starts, whose output is then written. */
    private ShadowActivity.IntentForResult cropAnAlbumPicture(FactoryManagerActivity page) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        click(page, R.id.header);
        // Sheet item 1 picks from the album, which the page starts with ACTION_PICK.
        tapSheetItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The page answers the pick by starting a crop of the picked uri. No crop app runs under
        // Robolectric, so the output file named in EXTRA_OUTPUT is written here to give the upload
        // bytes to send.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        Files.write(cropped(crop).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6, (byte) 0xFF, (byte) 0xD9});
        return crop;
    }

    private static File cropped(ShadowActivity.IntentForResult crop) {
        // The crop's output is a file uri, and its path is the file the page will upload.
        return new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    /** 00009, the put to the store, 00008 (the shop logo, type 6), then the page reloaded. */
    private void waitForTheLogo(File cropped) throws Exception {
        // The stored logo keeps the cropped file's own name; the wait ends when the cached user
        // info holds that url, and the backend's record must then agree.
        String url = "https://oss.example/example_app/example/inst_head/" + cropped.getName();
        waitFor("the new logo", () -> url.equals(MyApplication.preferences.getUserInfo().getInst_logo_url()));
        assertEquals(url, institution("1001").get("inst_logo_url").getAsString());
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndBecomesTheLogo() throws Exception {
        FactoryManagerActivity page = openPage("token-boss-1001");
        ShadowActivity.IntentForResult crop = cropAnAlbumPicture(page);
        // The crop's result carries no data, so the page finds the picture through the output it
        // named itself.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitForTheLogo(cropped(crop));
    }

    @Test
    public void aCropThatEndsAfterThePageIsRecreatedStillBecomesTheLogo() throws Exception {
        signIn("token-boss-1001");
        ActivityController<FactoryManagerActivity> controller = Robolectric.buildActivity(FactoryManagerActivity.class).setup();
        settle();
        ShadowActivity.IntentForResult crop = cropAnAlbumPicture(controller.get());
        // recreate replaces the page with a new instance, and only that instance gets the crop
        // result, under the first page's request code, so it must know the output location without
        // the old instance.
        FactoryManagerActivity page = controller.recreate().get();
        settle();
        shadowOf(page).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent());
        waitForTheLogo(cropped(crop));
    }

    @Test
    public void withoutTheShopsInfoTheTapsThatNeedItDoNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the page never gets the shop's info, so the taps below have nothing to
        // act on: nothing starts and no toast shows.
        shadowOf(manager).setActiveNetworkInfo(null);
        FactoryManagerActivity page = openPage("token-boss-1001");
        for (int id : new int[]{R.id.iv_shopping_switch, R.id.iv_minp_switch, R.id.iv_app_code_switch, R.id.address, R.id.agent_layout}) {
            click(page, id);
        }
        assertEquals(null, nextStarted());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAddressOffersTheMapAppsAndAsksToInstallAMissingOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        FactoryManagerActivity page = openPage("token-boss-1001");
        // The sheet lists three map apps in this order; with none of them installed, each choice
        // asks for its install and starts nothing.
        String[] names = {"百度", "高德", "腾讯"};
        for (int i = 0; i < names.length; i++) {
            click(page, R.id.address);
            tapSheetItem(i);
            assertEquals("请先安装" + names[i] + "地图", ShadowToast.getTextOfLatestToast());
            assertEquals(null, nextStarted());
        }
        // the shop's latitude, then its longitude
        assertEquals("GCJLat=32.05   GCJLng=118.79", ShadowLog.getLogsForTag("GCJLatLng").get(0).msg);
        // each sheet's location client is let go when it closes
        waitFor("the location service let go", () -> shadowOf(app).getBoundServiceConnections().isEmpty()
                && shadowOf(app).getUnboundServiceConnections().size() == names.length);

        // an installed map app opens on the route to the shop; with no fix yet, from where it finds the user
        PackageInfo amap = new PackageInfo();
        // Installing the second entry's package makes that choice open a route with the shop as
        // its destination, 32.05 and 118.79, the same values as the log line above.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        click(page, R.id.address);
        tapSheetItem(1);
        Uri route = nextStarted().getData();
        assertEquals("32.05", route.getQueryParameter("dlat"));
        assertEquals("118.79", route.getQueryParameter("dlon"));
        assertEquals(null, route.getQueryParameter("slat"));
    }

    @Test
    public void switchingShopOpensTheShopListWithTheToken() throws Exception {
        FactoryManagerActivity page = openPage("token-boss-1001");
        // The shop list opens with type 5 and the current token, so another shop can be picked.
        click(page, R.id.change_factory);
        Intent list = nextStarted();
        assertEquals(LoginShoppingListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(5, list.getIntExtra("type", 0));
        assertEquals("token-boss-1001", list.getStringExtra("token"));
    }
}

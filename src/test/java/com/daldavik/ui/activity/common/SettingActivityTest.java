/*
 * Checks the settings screen while signed in, with an IM user set. It shows the push and device
 * ids and copies each to the clipboard on a tap, and it clears the cache only after a
 * confirmation. Signing out keeps the phone number, clears the saved user, finishes every open
 * screen and starts the login screen. It also opens the address web page and the system's details
 * page for this app.
 */
package com.daldavik.ui.activity.common;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.SystemUtil;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.activity.user.MineInfoEditActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import push.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTestBase {

    private SettingActivity open() {
        signIn("token-boss-1001");
        // Sets the current IM user, so the tests can check that clearing the cache and signing out
        // remove it.
        RongIMClient.getInstance().setCurrentUserInfo(new UserInfo("u13800000001", "王老板", null));
        return launch(SettingActivity.class);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String clip() {
        // Reads the first item of the primary clip; this throws when nothing has been copied.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void theDeviceAndPushIdsShowAndAreCopiedOnTap() throws Exception {
        SettingActivity setting = open();
        String pushId = PushService.getInstance(app).getDeviceId();
        assertEquals(pushId, ((TextView) setting.findViewById(R.id.device_info)).getText().toString());
        assertEquals("推送ID：0", ((TextView) setting.findViewById(R.id.push_device_id_name)).getText().toString());
        assertEquals(SystemUtil.getIMEI(app), ((TextView) setting.findViewById(R.id.imei)).getText().toString());

        click(setting.findViewById(R.id.device_info));
        assertEquals("成功复制推送识别码", ShadowToast.getTextOfLatestToast());
        assertEquals(pushId, clip());
        click(setting.findViewById(R.id.imei));
        assertEquals("成功复制设备ID", ShadowToast.getTextOfLatestToast());
        assertEquals(SystemUtil.getIMEI(app), clip());
    }

    @Test
    public void clearingTheCacheAsksFirst() throws Exception {
        SettingActivity setting = open();
        click(setting.findViewById(R.id.clear));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存", text(dialog, R.id.dl_title));
        // Here the left button confirms; in the sign-out dialog it is the right one.
        dialog.findViewById(R.id.left_button).performClick();

        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.preferences.getUserInfo());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        // Clearing the cache drops the user info and the IM user but keeps the signed-in user and
        // its app token.
        assertEquals("token-boss-1001", MyApplication.preferences.getUser().getApp_token());
    }

    @Test
    public void signingOutKeepsThePhoneAndClosesEveryScreen() throws Exception {
        SettingActivity setting = open();
        // A second screen is opened so the test can check that signing out finishes more than the
        // settings screen.
        MineInfoEditActivity other = launch(MineInfoEditActivity.class);
        settle();
        click(setting.findViewById(R.id.unlogin));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录？ ", text(dialog, R.id.dl_title));
        dialog.findViewById(R.id.right_button).performClick();

        Intent login = nextStarted();
        // Skips any other started screens until the login screen; if none is found the loop ends
        // at null and the next line throws.
        while (login != null && !login.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            login = nextStarted();
        }
        // The signed-in user's phone is both passed to the login screen and kept in preferences.
        assertEquals("13800000001", login.getStringExtra("phone"));
        assertEquals("13800000001", MyApplication.preferences.getLoginPhone());
        assertNull(MyApplication.preferences.getUser());
        assertNull(MyApplication.preferences.getUserInfo());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertTrue(setting.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void theAddressPageAndThePushSettingsOpen() throws Exception {
        SettingActivity setting = open();
        click(setting.findViewById(R.id.ll_my_address));
        Intent address = nextStarted();
        assertEquals(WebViewActivity.class.getName(), address.getComponent().getClassName());
        // The address page URL ends with the signed-in user's app token.
        assertEquals("https://app.example/cool/page4/2/token-boss-1001", address.getStringExtra("url"));

        click(setting.findViewById(R.id.push_setting));
        Intent push = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, push.getAction());
        // The details page is opened for this app's package, given as a package: URI.
        assertEquals("package:com.daldavik", push.getData().toString());
    }
}

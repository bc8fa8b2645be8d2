/*
 * Covers the start screen's paths from launch to the next screen: the permission prompt and its
 * refusal, and the no-network dialog. It also covers the version check with its update dialog and
 * APK download, and the choice between login and the main screen when a user is stored. Each test
 * first shapes the backend's state or the shadowed device: granted permissions, network, storage
 * and installer access. It then launches WelcomeActivity, lets pending work settle, and reads the
 * started intent, the shown dialog, toasts, the backend log and cached preferences.
 */
package com.daldavik.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.dialog.PermissionObtainDialog;
import com.daldavik.ui.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestBase {

    /**
     * Grants the three permissions the start screen needs before launch, so it goes straight past
     * the prompt. Tests that skip this call see the prompt instead.
     */
    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads the text of a TextView inside a dialog, by its id, as a String.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newInstallChecksVersionFillsCachesAndOpensLogin() throws Exception {
        grantPermissions();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The version label shows the installed version, v1.0.0. The update tests compare this
        // with a higher version_no on the server.
        assertEquals("v1.0.0", ((TextView) welcome.findViewById(R.id.version)).getText().toString());
        settle();

        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The log only needs to contain the code 00002 somewhere; neither order nor payload is
        // checked.
        assertTrue(backend.log.toString().contains("00002"));
        // the caches the later screens read
        assertEquals(2, MyApplication.preferences.getProvinceList().size());
        assertEquals("https://app.example/cool/page5", MyApplication.preferences.getH5List().get(4).getVal1());
        assertTrue(new StringFileUtils().readFile("trade_type").contains("汽车维修"));
        assertTrue(new StringFileUtils().readFile("car_repair_project").contains("保养"));
        assertTrue(new StringFileUtils().readFile("car_brand_type").contains("朗逸"));
    }

    @Test
    public void withoutNetworkOnlyTheDialogShowsAndItsButtonCloses() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline before launch.
        shadowOf(manager).setActiveNetworkInfo(null);
        grantPermissions();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络连接异常，请检查网络", text(dialog, R.id.dl_title));
        // An empty backend log shows that no request went out once the network was missing.
        assertTrue(backend.log.isEmpty());
        dialog.findViewById(R.id.left_button).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void allowingWhatThePromptAsksOpensLogin() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The permissions are read back from the activity's own last request, so the test follows
        // whatever set the screen asks for.
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // the host grants exactly what was asked
        shadowOf(app).grantPermissions(asked);
        // new int[asked.length] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
        // every entry reads as granted. Request code 1 matches the code the screen asks with.
        welcome.onRequestPermissionsResult(1, asked, new int[asked.length]);
        settle();

        assertEquals(new ComponentName(app, LoginActivity.class), nextStarted().getComponent());
    }

    @Test
    public void refusedPermissionsAskAgainWithTheDialog() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(1, shadowOf(welcome).getLastRequestedPermission().requestCode);
        // Nothing may be requested from the backend while permissions are still pending.
        assertTrue(backend.log.isEmpty());

        // The request object is kept for an identity check: if the handler asked again, the last
        // request would be a new object.
        Object request = shadowOf(welcome).getLastRequestedPermission();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // Both results are denied, so the screen must fall back to its dialog rather than carry
        // on.
        welcome.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // the handler asks no more (with "don't ask again" each ask would be refused at once)
        assertSame(request, shadowOf(welcome).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionObtainDialog);
        assertEquals("无法使用APP，请授权！", text(dialog, R.id.dl_title));
        // The right button opens the app's details page in system settings, started for a result.
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(welcome).getNextStartedActivityForResult().intent.getAction());

        // The left button gives up and closes the start screen.
        dialog.findViewById(R.id.left_button).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndCancelGoesOnToLogin() throws Exception {
        // Raising the server's version_no above the installed 1.0.0 brings up the update dialog.
        backend.state.getAsJsonObject("version").addProperty("version_no", "1.1.0");
        grantPermissions();
        launch(WelcomeActivity.class);
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("当前版本", text(dialog, R.id.dl_content));
        // Nothing is started yet, because the dialog holds the flow until it is answered.
        assertEquals(null, nextStarted());
        // a volume key is no answer
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The volume key leaves the dialog open and starts nothing, so only a button press answers
        // it.
        assertEquals(null, nextStarted());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.left_button).performClick();
        // Cancelling lets the remaining start-up work run, which ends at the login screen.
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void confirmingTheUpdateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        backend.state.getAsJsonObject("version").addProperty("version_no", "1.1.0");
        // External storage must report itself mounted and must contain the public Downloads folder
        // before the download can write there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // as on a device, the public folders are inside the external storage
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The folder is created here so the download has somewhere to write.
        downloads.mkdirs();
        // Installs from this app are allowed on the package manager's shadow, so the flow can
        // reach the installer step.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        grantPermissions();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_button).performClick();
        // The progress area shows as soon as the update is confirmed.
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.linearlayout_progress).getVisibility());
        final File apk = new File(downloads, "daldavik_1.0.0.apk");
        waitFor("the installer", () -> shadowOf(welcome).peekNextStartedActivityForResult() != null);

        // The file size is checked only after the installer intent appears, so a non-empty file
        // means the download was written before the hand-off.
        assertTrue(apk.length() > 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult install = shadowOf(welcome).getNextStartedActivityForResult();
        // The installer gets an ACTION_VIEW intent with a content URI under the app's FileProvider
        // authority and the APK MIME type, started for a result with FILE_INSTALL.
        assertEquals(WelcomeActivity.FILE_INSTALL, install.requestCode);
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("com.daldavik.FileProvider", install.intent.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // The start screen stays open while the installer runs.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersTheUpdateAgain() throws Exception {
        backend.state.getAsJsonObject("version").addProperty("version_no", "1.1.0");
        // Pointing version_down_url at an unreachable host makes the download fail.
        backend.state.getAsJsonObject("version").addProperty("version_down_url", "https://nowhere.example/daldavik.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantPermissions();
        launch(WelcomeActivity.class);
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_button).performClick();
        waitFor("the failure", () -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the buttons return and the progress area hides, so the same dialog can
        // offer the update again.
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.linearlayout_button).getVisibility());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.linearlayout_progress).getVisibility());
    }

    @Test
    public void aStoredUserIsRefreshedThenOpensTheMainScreen() throws Exception {
        signIn("token-boss-1001");
        // Signing in stores a user. Clearing only the user info keeps that user and token, so the
        // start screen has to fetch the info again.
        MyApplication.preferences.setUserInfo(null);
        // changed on the server since the last sign-in
        backend.find("people", "user_phone", "13800000001").addProperty("user_name", "王总");
        grantPermissions();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        // The log must hold a 02002 request whose JSON body starts with code, req_type 5 and the
        // stored token, in that exact field order.
        assertTrue(backend.log.toString().contains("02002 {\"code\":\"02002\",\"req_type\":\"5\",\"token\":\"token-boss-1001\""));
        // Both the stored user and the user info must carry the server's new name, and the push
        // alias must be set to the token.
        assertEquals("王总", MyApplication.preferences.getUser().getUser_name());
        assertEquals("王总", MyApplication.preferences.getUserInfo().getUser_name());
        assertEquals("token-boss-1001", push.PushService.getInstance(app).getAlias());
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void anEmptyRefreshClearsTheCacheAndOpensLogin() throws Exception {
        signIn("token-boss-1001");
        // the server no longer knows the stored token: 02002 gives no user
        backend.userByToken("token-boss-1001").addProperty("app_token", "token-other-device");
        grantPermissions();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        // With no user returned, the cached user info ends up null and the flow goes to login
        // instead of the main screen.
        assertEquals(null, MyApplication.preferences.getUserInfo());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}

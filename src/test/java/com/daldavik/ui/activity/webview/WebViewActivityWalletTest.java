/*
 * Robolectric tests of the wallet web screen. type() and page() tell the WebScreenCase helpers
 * which activity to open and which page number it starts on. The tests then drive the screen
 * through its header icons and through calls made by the page's JavaScript, and check the screens
 * it starts and the script it loads back.
 */
package com.daldavik.ui.activity.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.daldavik.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityWalletTest extends WebScreenCase {

    @Override
    protected Class<? extends Activity> type() {
        return WebViewActivityWallet.class;
    }

    @Override
    protected int page() {
        // Page 19 is the same page19 address that the mine tab's 我的钱包 cell passes to this screen.
        return 19;
    }

    @Test
    public void thePlusOpensThePasswordPageAndTheCrossCloses() throws Exception {
        open();
        click(R.id.iv_header_right);
        // The plus icon opens a plain WebViewActivity on page 21, not another wallet screen.
        assertOpened(WebViewActivity.class, 21);
        click(R.id.iv_finish);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScannedOrPastedCodeGoesToThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        js("emsQRCode");
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // The scan is started for a result under request code 4. The reply below is fed back with
        // that same intent so the screen can match it.
        assertEquals(4, scan.requestCode);
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", "75310"));
        // The scanned text 75310 is passed unchanged as the string argument of setExpress_code.
        assertEquals("javascript:setExpress_code(\"75310\")", lastLoaded());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "YT\"99"));
        js("copyEMS");
        // The clipboard text YT"99 arrives with its quote escaped by a backslash, so it cannot end
        // the JavaScript string argument early.
        assertEquals("javascript:setExpress_code(\"YT\\\"99\")", lastLoaded());
    }
}

/*
 * Robolectric tests of the full-screen web screen. They check that it appends the status bar and
 * header heights to the address it loads, and that a scanned code is handed to the page through
 * JavaScript.
 */
package com.daldavik.ui.activity.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.daldavik.common.utils.ScreenUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewFullActivityTest extends WebScreenCase {

    @Override
    protected Class<? extends Activity> type() {
        return WebViewFullActivity.class;
    }

    @Override
    protected int page() {
        return 1;
    }

    @Test
    public void thePageIsToldTheHeightsOfTheStatusBarAndTheHeader() throws Exception {
        open();
        // The header height is 44 dp converted to pixels for this screen, so the expected query
        // follows the emulated display.
        String heights = "h=" + ScreenUtils.getStatusBarHeight(screen) + "&th=" + ScreenUtils.dp2px(screen, 44);
        // With no query in the address, the heights are appended after a "?".
        assertEquals(pageUrl(page()) + "?" + heights, start());
        screen = launch(type(), new Intent(app, type()).putExtra("url", pageUrl(2) + "?t=1"));
        // When the address already has a query (t=1), the heights are joined with "&", as in
        // ?t=1&h=…&th=….
        assertEquals(pageUrl(2) + "?t=1&" + heights, start());
    }

    @Test
    public void aScannedCodeGoesToThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        js("emsQRCode");
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", "JD_0042"));
        // Unlike the wallet screen, this one trims the scan: JD_0042 reaches the page as 0042,
        // with the part before the underscore and the underscore itself dropped.
        assertEquals("javascript:setExpress_code(\"0042\")", lastLoaded());
    }
}

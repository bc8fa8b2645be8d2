/*
 * Runs the shared web screen cases for WebViewActivity on page 9 and calls its bridge methods by
 * name. It covers device and user queries, key-value storage and clipboard copy and paste,
 * including escaping and non-text clips. It also covers a scan that first requests permissions and
 * then passes the code to the page, screens opened from the page, and a card returned as the
 * screen's result. The last case is a payment with the payment app installed, which the backend
 * leaves unpaid: a failure dialog shows and the page returns to its start.
 */
package com.daldavik.ui.activity.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.ui.activity.business.message.FactoryEditActivity;
import com.daldavik.ui.activity.common.ScanBarCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends WebScreenCase {

    @Override
    protected Class<? extends Activity> type() {
        return WebViewActivity.class;
    }

    @Override
    protected int page() {
        return 9;
    }

    @Test
    public void thePageReadsTheDeviceAndTheUserKeepsDataAndUsesTheClipboard() throws Exception {
        open();
        assertEquals("11", js("getOS"));
        assertTrue(((String) js("getUserInfo")).contains("\"app_token\":\"token-boss-1001\""));
        js("setCookieData", "cart", "3");
        assertEquals("3", js("getCookieData", "cart"));
        // Data stored with setCookieData comes back from getCookieData under the same key.
        // getString does not see it and answers an empty string.
        assertEquals("", js("getString", "cart"));

        js("copy", "SF1234");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The apostrophe in the clip is escaped before the text goes into the javascript call, so
        // the quoted argument stays whole.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "YT'99"));
        js("copyEMS");
        assertEquals("javascript:setExpress_code('YT\\'99')", lastLoaded());

        js("setTitle", "店铺订单");
        // The title change is run through the main looper, so the looper is advanced by 50 ms
        // before the header is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals("店铺订单", ((TextView) screen.findViewById(R.id.tv_header_title)).getText().toString());
    }

    @Test
    public void anEmptyOrPictureClipboardPastesNothing() throws Exception {
        open();
        String before = lastLoaded();
        // The first paste runs with the fresh test's clipboard and the second with a URI-only
        // clip. Neither loads a script, so the last loaded URL is unchanged.
        js("copyEMS");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/external/images/1")));
        js("copyEMS");
        assertEquals(before, lastLoaded());
    }

    @Test
    public void theScanAsksForPermissionsThenHandsTheCodeToThePage() throws Exception {
        open();
        js("emsQRCode");
        ShadowActivity shadow = shadowOf(screen);
        // Without the permissions, the scan only requests them, with request code 1. The started
        // intent is the system's permission request, not the scanner.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // only the permissions are asked for
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js("emsQRCode");
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(ScanBarCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", "SF_75310"));
        // The scanned text SF_75310 reaches the page as 75310, without its SF_ prefix.
        assertEquals("javascript:setExpress_code('75310')", lastLoaded());
    }

    @Test
    public void thePageOpensTheShopsScreensAndPicksACard() throws Exception {
        open();
        js("updateInstIntroduce");
        assertEquals(FactoryEditActivity.class.getName(), nextStarted().getComponent().getClassName());
        js("shopFormIMtoUser", "u13800000002", "李店长", "");
        Intent chat = nextStarted();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("u13800000002", chat.getData().getQueryParameter("targetId"));

        js("addKaData", "k1", "30", "5", "https://app.example/ka/k1.png", "洗车");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent card = shadowOf(screen).getResultIntent();
        // The card returns as the screen's result and the screen finishes. The content lists
        // count, days and text in that order.
        assertEquals("次数:5 有效期天数:30 内容:洗车", card.getStringExtra("content"));
        assertEquals("k1", card.getStringExtra("kaid"));
        assertEquals("30", card.getStringExtra("tian"));
        assertEquals("5", card.getStringExtra("numci"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnpaidAlipayOrderStaysUnpaidAndTheAppSaysSo() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing this package lets the payment get past the app-present check that stopped it
        // in the shared case.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        open();
        webView().loadUrl("https://app.example/cool/pay");
        js("workerPayScore", "1_1", "plan-7");
        // The payment outcome arrives asynchronously, and the dialog only appears once the outcome
        // is known.
        waitFor("the payment's outcome", () -> ShadowDialog.getLatestDialog() != null);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) alert.findViewById(R.id.dl_title)).getText().toString());
        // The backend holds exactly one order, unpaid, with the pay type, plan and shop id from
        // the call.
        assertEquals("[{\"order_id\":\"P1\",\"pay_type\":\"1_1\",\"val_1\":\"plan-7\",\"inst_id\":\"1001\",\"paid\":false}]",
                backend.state.get("pay_orders").toString());
        idle();
        // After the failure, idling brings the web view back to its start address while the screen
        // stays open.
        assertEquals(start(), lastLoaded());
        assertFalse(screen.isFinishing());
    }
}

/*
 * Robolectric test of the WeChat pay reply screen. answer() feeds the screen a reply with a given
 * error code, reads the title of the alert it shows, closes the alert and checks that the screen
 * finishes. The test uses this to check that a successful payment sends an open web page back to
 * its starting address, while a cancelled one leaves it where it was.
 */
package com.daldavik.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends AppTestBase {

    private String answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Each call launches a fresh reply screen, so the two answers in the test do not share
        // state.
        WXPayEntryActivity screen = launch(WXPayEntryActivity.class);
        // onResp is called directly, as WeChat would call it, so no SDK is needed.
        screen.onResp(resp);
        // The alert is shown through the main looper, so the looper is idled before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        String title = ((TextView) alert.findViewById(R.id.dl_title)).getText().toString();
        alert.findViewById(R.id.left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the alert with its left button must also finish the reply screen.
        assertTrue(screen.isFinishing());
        return title;
    }

    @Test
    public void weChatsAnswerIsShownAndOnlyAPaymentTakesThePagesBackToTheirStart() throws Exception {
        signIn("token-boss-1001");
        String start = "https://app.example/cool/page19/token-boss-1001";
        WebViewActivity page = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", start));
        WebView webView = (WebView) page.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // The web page is moved away from its starting address, so a return to that address can be
        // detected.
        webView.loadUrl("https://app.example/cool/pay");

        assertEquals("支付失败", answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        // After a cancelled payment the page stays on the pay address.
        assertEquals("https://app.example/cool/pay", web.getLastLoadedUrl());

        assertEquals("支付成功", answer(BaseResp.ErrCode.ERR_OK));
        // After a successful payment the same page is sent back to the address it was opened with.
        assertEquals(start, web.getLastLoadedUrl());
    }
}

/*
 * Runs the shared web screen cases for WebViewActivityCydh on page 39. The first item of its plus
 * menu loads page 38 in place. The page's bridge hides and shows the plus icon and also opens a
 * product and starts a shop share card.
 */
package com.daldavik.ui.activity.webview;

import android.app.Activity;
import android.view.View;

import com.daldavik.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class WebViewActivityCydhTest extends WebScreenCase {

    @Override
    protected Class<? extends Activity> type() {
        return WebViewActivityCydh.class;
    }

    @Override
    protected int page() {
        return 39;
    }

    @Test
    public void thePlusMenuLoadsTheAddPhonePageInPlace() throws Exception {
        open();
        menu(0);
        assertEquals(pageUrl(38), lastLoaded());
    }

    /** The page hides and shows the "+" from the bridge's own thread. */
    @Test
    public void thePageHidesAndShowsThePlus() throws Exception {
        open();
        View plus = screen.findViewById(R.id.iv_header_right);
        WebViewActivityCydh.WebViewJavaScriptInterface jsi = (WebViewActivityCydh.WebViewJavaScriptInterface) web().getJavascriptInterface("jsi");
        // closejiahao runs on its own thread, as a page call would. After join the icon is still
        // visible because the change is posted to the main looper, and only idling that looper
        // applies it.
        Thread bridge = new Thread(jsi::closejiahao);
        bridge.start();
        bridge.join();
        // the bridge's thread leaves the view to the UI thread
        assertEquals(View.VISIBLE, plus.getVisibility());
        idle();
        assertEquals(View.GONE, plus.getVisibility());
        // Going through js idles the looper straight after the call, so the icon is visible again
        // at once.
        js("showjiahao");
        assertEquals(View.VISIBLE, plus.getVisibility());
    }

    @Test
    public void thePageEditsAProductAndSharesTheShopsMiniProgram() throws Exception {
        open();
        js("androidMyShopUpQuery", "c-17");
        assertEquals("c-17", nextStarted().getStringExtra("commodity_id"));
        js("toXCXShop", "1002", "7");
        waitFor("the card", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Runs the shared web screen cases for WebViewActivityAddStaff on page 25 and adds its own checks.
 * Each of the four header plus-menu items starts a plain web screen on its own page. The page's
 * bridge opens a worker's message list and a product from the arguments it is given. An app-site
 * link loads in place, while a telephone link leaves as a view intent.
 */
package com.daldavik.ui.activity.webview;

import android.app.Activity;
import android.content.Intent;

import com.daldavik.ui.activity.rong.WorkerMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WebViewActivityAddStaffTest extends WebScreenCase {

    @Override
    protected Class<? extends Activity> type() {
        return WebViewActivityAddStaff.class;
    }

    @Override
    protected int page() {
        return 25;
    }

    @Test
    public void thePlusMenuOpensTheDepartmentPostStaffAndMemberGroupPages() throws Exception {
        open();
        // Menu positions 0 to 3 open pages 24, 26, 17 and 20, and each assertOpened consumes the
        // intent that was just started.
        menu(0);
        assertOpened(WebViewActivity.class, 24);
        menu(1);
        assertOpened(WebViewActivity.class, 26);
        menu(2);
        assertOpened(WebViewActivity.class, 17);
        menu(3);
        assertOpened(WebViewActivity.class, 20);
    }

    @Test
    public void thePageOpensAWorkersMessagesAndAProductAndLeavesTheSiteByTheBrowser() throws Exception {
        open();
        // The four string arguments reach the message screen unchanged, as separate extras.
        js("lookMyWorkerMessage", "2", "u13800000002", "2024-01-01", "2024-01-31");
        Intent messages = nextStarted();
        assertEquals(WorkerMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("2", messages.getStringExtra("form_user_id"));
        assertEquals("u13800000002", messages.getStringExtra("target_id"));
        assertEquals("2024-01-01", messages.getStringExtra("begin_time"));
        assertEquals("2024-01-31", messages.getStringExtra("end_time"));

        js("androidMyShopUpQuery", "c-17");
        assertEquals("c-17", nextStarted().getStringExtra("commodity_id"));

        // a link of the app's own site opens in place, any other in the browser
        web().getWebViewClient().shouldOverrideUrlLoading(webView(), "https://app.example/cool/page17");
        assertEquals("https://app.example/cool/page17", lastLoaded());
        // Loading in place starts no activity, so nextStarted is null.
        assertNull(nextStarted());
        web().getWebViewClient().shouldOverrideUrlLoading(webView(), "tel:02588880001");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:02588880001", view.getDataString());
    }
}

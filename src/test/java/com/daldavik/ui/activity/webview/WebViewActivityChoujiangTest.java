/*
 * Runs the shared web screen cases for WebViewActivityChoujiang on page 30. Its plus icon loads
 * page 29 in the same web view instead of starting a screen, and the cross icon finishes the
 * screen.
 */
package com.daldavik.ui.activity.webview;

import android.app.Activity;

import com.daldavik.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WebViewActivityChoujiangTest extends WebScreenCase {

    @Override
    protected Class<? extends Activity> type() {
        return WebViewActivityChoujiang.class;
    }

    @Override
    protected int page() {
        return 30;
    }

    @Test
    public void thePlusLoadsTheNewTemplatePageAndTheCrossCloses() throws Exception {
        open();
        click(R.id.iv_header_right);
        assertEquals(pageUrl(29), lastLoaded());
        click(R.id.iv_header_left2);
        assertTrue(screen.isFinishing());
    }
}

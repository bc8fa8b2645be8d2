/*
 * Runs the shared web screen cases for WebViewActivityAdd on page 10 and checks its plus menu.
 * Items 0 and 2 open web screens on pages 11 and 22. Item 1 starts product creation for a result,
 * and an OK answer makes the page run its review script instead of reloading. Through the bridge,
 * the page opens a product for editing and builds a shop share card, and the toasts report each
 * outcome.
 */
package com.daldavik.ui.activity.webview;

import android.app.Activity;
import android.content.Intent;

import com.daldavik.R;
import com.daldavik.ui.activity.ecommerce.AddCommodityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityAddTest extends WebScreenCase {

    @Override
    protected Class<? extends Activity> type() {
        return WebViewActivityAdd.class;
    }

    @Override
    protected int page() {
        return 10;
    }

    @Test
    public void thePlusMenuOpensAgentGoodsANewProductAndSharedGoods() throws Exception {
        open();
        menu(0);
        assertOpened(WebViewActivity.class, 11);
        menu(2);
        assertOpened(WebViewActivity.class, 22);

        menu(1);
        ShadowActivity.IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddCommodityActivity.class.getName(), create.intent.getComponent().getClassName());
        // The creation is started with the screen's own request code, and receiveResult below
        // answers that request.
        assertEquals(WebViewActivityAdd.REQUEST_CODE_ADD_COMMOTITY, create.requestCode);
        // a product made: the page shows it for review, and is not reloaded over it
        int reloads = web().getReloadInvocations();
        shadowOf(screen).receiveResult(create.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("javascript:shenhe()", lastLoaded());
        // The reload count is unchanged, so the review script is the last thing loaded.
        assertEquals(reloads, web().getReloadInvocations());

        click(R.id.iv_header_left2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageEditsAProductAndSharesTheShopsMiniProgram() throws Exception {
        open();
        js("androidMyShopUpQuery", "c-17");
        Intent edit = nextStarted();
        assertEquals(AddCommodityActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("c-17", edit.getStringExtra("commodity_id"));

        js("toXCXShop", "1009", "7");
        // The share call answers asynchronously, so the test waits for any toast. Shop 1009 yields
        // the backend's not-found message.
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        // the card is made from the shop's picture; WeChat, which would send it, is not here
        js("toXCXShop", "1001", "7");
        waitFor("the card", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The backend log shows the share request carried the shop id and sub-user id exactly as
        // passed.
        assertTrue(backend.log.toString().contains("\"sm_inst_id\":\"1001\",\"sub_user_id\":\"7\""));
    }
}

package com.daldavik.ui.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.daldavik.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every web screen does, run for each (its subclass names it): the start page, back, the
 * no-network panel, the page's gift, pay and session calls. A WebView runs no page script here:
 * the page's calls are made on the "jsi" object by name, as the page makes them.
 */
public abstract class WebScreenCase extends AppTestBase {

    protected Activity screen;

    /** The screen and the H5 page its starter opens in it. */
    protected abstract Class<? extends Activity> type();

    protected abstract int page();

    protected String pageUrl(int id) {
        return "https://app.example/cool/page" + id + "/token-boss-1001";
    }

    protected Activity open() throws Exception {
        signIn("token-boss-1001");
        screen = launch(type(), new Intent(app, type()).putExtra("url", pageUrl(page())));
        return screen;
    }

    /** The address the screen loaded at its start. */
    protected String start() throws Exception {
        Field url = screen.getClass().getDeclaredField("url");
        url.setAccessible(true);
        return (String) url.get(screen);
    }

    protected WebView webView() {
        return (WebView) screen.findViewById(R.id.webView);
    }

    protected ShadowWebView web() {
        return shadowOf(webView());
    }

    /** The page calls the bridge's method of this name. */
    protected Object js(String name, String... args) throws Exception {
        Object jsi = web().getJavascriptInterface("jsi");
        for (Method method : jsi.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                Object result = method.invoke(jsi, (Object[]) args);
                idle();
                return result;
            }
        }
        throw new AssertionError("the page has no " + name);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        click(screen, id);
    }

    /** Taps the item at this position of the header's "+" menu. */
    protected void menu(int position) {
        click(R.id.iv_header_right);
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle();
    }

    /** The next screen started is a web screen of this type showing this H5 page. */
    protected void assertOpened(Class<? extends Activity> type, int page) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(pageUrl(page), next.getStringExtra("url"));
    }

    /** The page at this address has loaded. */
    protected void loaded(String url) {
        web().pushEntryToHistory(url);
        web().getWebViewClient().onPageStarted(webView(), url, null);
        web().getWebViewClient().onPageFinished(webView(), url);
    }

    protected String lastLoaded() {
        return web().getLastLoadedUrl();
    }

    @Test
    public void backGoesBackInThePageAndClosesAtTheFirstPage() throws Exception {
        open();
        assertTrue(start().startsWith(pageUrl(page())));
        loaded(start());
        loaded(start() + "/detail");

        click(R.id.iv_back);
        assertEquals("javascript:back()", lastLoaded());
        assertFalse(screen.isFinishing());

        // the page went back to its first page
        webView().goBack();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoadErrorShowsTheNoNetworkPanelWhoseTapLoadsAgain() throws Exception {
        open();
        loaded(start());
        loaded(start() + "/detail");
        WebViewClient client = web().getWebViewClient();
        client.onReceivedError(webView(), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", start() + "/detail");
        idle();
        View panel = screen.findViewById(R.id.net_unuseable_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());

        webView().loadUrl("about:blank");
        click(R.id.net_unuseable_layout);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(start(), lastLoaded());

        // while it fails, back leaves by the history, not through the page
        click(R.id.iv_back);
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theGiftAsksForThePayPasswordAndPaymentsNeedTheirApp() throws Exception {
        open();
        js("presentIntegral", "100");
        Intent pin = nextStarted();
        assertEquals(CheckPayPwdActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(1, pin.getIntExtra("type", 0));
        assertEquals("100", pin.getStringExtra("value"));
        assertEquals("javascript:back()", lastLoaded());

        // no payment app here: no order is made and the page is told nothing happened
        js("workerPayScore", "1_1", "plan-7");
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
        js("workerPayScore", "2_1", "plan-7");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(backend.log.toString().contains("00102"));

        // a payment made elsewhere (WeChat's answer) brings the page back to its start
        app.sendBroadcast(new Intent("wx_pay_success"));
        idle();
        assertTrue(web().wasClearHistoryCalled());
        assertEquals(start(), lastLoaded());
    }

    /** Only the app's own site gets the bridge: links elsewhere go to the browser. */
    @Test
    public void aLinkOfTheAppsSiteOpensInPlaceAnyOtherInTheBrowser() throws Exception {
        open();
        WebViewClient client = web().getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://app.example/cool/other"));
        assertEquals("https://app.example/cool/other", lastLoaded());
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://elsewhere.example/cool/page9"));
        assertEquals("https://app.example/cool/other", lastLoaded());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/cool/page9", browser.getDataString());
    }

    @Test
    public void tokenErrorReloadsClosesOrEndsTheSession() throws Exception {
        open();
        int reloads = web().getReloadInvocations();
        js("tokenError", "3", "请重试");
        assertEquals(reloads + 1, web().getReloadInvocations());
        assertEquals("请重试", ShadowToast.getTextOfLatestToast());
        webView().loadUrl("https://app.example/cool/other");
        js("tokenError", "4", "已过期");
        assertEquals(start(), lastLoaded());
        js("tokenError", "x", "不是数字");
        assertEquals("已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("tokenError").size());
        js("tokenError", "2", "已关闭");
        assertTrue(screen.isFinishing());

        js("tokenError", "1", "请重新登录");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(MyApplication.preferences.getUser());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}

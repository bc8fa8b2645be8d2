/*
 * Hosts an H5 page in a WebView and lets the page's scripts call into the app through the "jsi"
 * bridge. Through it the page sets the header title, starts Alipay or WeChat payment, opens the
 * pay-password, dialer, login and factory-application screens, and reports token errors. Page
 * starts and load errors set connectionError, and back() reads it to choose between stepping
 * through the WebView history and asking the page's own javascript back(). Bridge methods that
 * need the WebView send one of three codes to handler. A "wx_pay_success" broadcast, registered in
 * onCreate and unregistered in onDestroy, reloads the start url.
 */
package com.daldavik.ui.activity.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.tools.alipay.AliPayUtil;
import com.daldavik.common.tools.wechat.WxPayUtil;
import com.daldavik.common.utils.ActivityCollectorUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.server.apply.FactoryInOneActivity;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.activity.webview.wvinterface.BaseWebViewInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 抽奖模板：承载抽奖 H5 页面，右上角“+”新增抽奖模板
 */
public class WebViewActivityChoujiang extends BaseActivity {

    /**
     * 新增抽奖模板页面的 H5 id（抽奖模板列表为 30）
     */
    private static final int H5_ADD_CHOUJIANG = 29;

    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.iv_header_left2)
    RelativeLayout ivHeaderLeft2;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.net_unuseable_img)
    ImageView netUnuseableImg;
    @BindView(R.id.net_unuseable_txt1)
    TextView netUnuseableTxt1;
    @BindView(R.id.net_unuseable_txt2)
    TextView netUnuseableTxt2;
    @BindView(R.id.net_unuseable_btn)
    LinearLayout netUnuseableBtn;
    @BindView(R.id.net_unuseable_layout)
    RelativeLayout netUnuseableLayout;

    /**
     * Start page, read from the "url" extra. handler returns to it after payment, back() closes
     * the activity when the current entry is this page, and its host decides which links isAppPage
     * keeps inside this WebView.
     */
    String url;
    private Context mContext;
    private Gson gson;
    /**
     * Starts true so that a back press before any page has started loading takes the native
     * history path, which with no history closes the activity instead of calling javascript.
     */
    private boolean connectionError = true;// 连接有误标记
    private BroadcastReceiver receiver;

    /**
     * Codes for handler: HANDLE_RELOAD reloads the current page, HANDLE_RELOAD_INIT_URL returns to
     * url with the history cleared, and HANDLE_BACK runs the page's back() script.
     */
    private final int HANDLE_RELOAD = 1;
    private final int HANDLE_RELOAD_INIT_URL = 2;
    private final int HANDLE_BACK = 3;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_RELOAD:
                    webView.reload();
                    break;
                case HANDLE_RELOAD_INIT_URL:
                    // Drops the WebView's back list, then starts again from the start page. From
                    // there back() finishes the activity, because the current entry equals url.
                    webView.clearHistory();
                    webView.loadUrl(url);
                    break;
                case HANDLE_BACK:
                    // Hands navigation to the page's own back() function; the activity does not
                    // track where the page goes.
                    webView.loadUrl("javascript:back()");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_add);
        ButterKnife.bind(this);
        mContext = this;
        gson = new Gson();
        //顶部距离状态栏高度
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // With no "url" extra this is null, and isAppPage then treats every link as external.
        url = getIntent().getStringExtra("url");
        //支付成功后刷新
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
            }
        };
        // Only broadcasts with exactly this action reach the receiver; onDestroy unregisters it.
        registerReceiver(receiver, new IntentFilter("wx_pay_success"));
        // Must follow reading url, because initData loads it.
        initData();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        // Page scripts reach WebViewJavaScriptInterface under the global name "jsi", for example
        // jsi.setTitle(...).
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "jsi");
        webView.loadUrl(url);
        // Returning true marks the long press as handled, so the WebView's own long-press
        // handling, such as text selection, does not start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_header_right, R.id.iv_header_left2, R.id.net_unuseable_btn, R.id.net_unuseable_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_header_left2:
                finish();
                break;
            case R.id.iv_header_right: //新增抽奖模板
                User user = MyApplication.preferences.getUser();
                // The add page's address is the url of the h5 entry with id 29, then "/" and the
                // app token; for example, base B and token T give B/T.
                webView.loadUrl(user.getH5ById(H5_ADD_CHOUJIANG).getUrl() + "/" + user.getApp_token());
                break;
            case R.id.net_unuseable_layout:
                netUnuseableLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                initData();
                break;
        }
    }

    /**
     * After a load error the history is walked natively, and the activity closes when there is
     * none. Otherwise the page's back() script handles it while there is history and the current
     * entry is not the start page. On the start page the activity closes even if history exists.
     */
    private void back() {
        if (connectionError) {
            //加载异常时直接回退历史，无历史时关闭页面
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            // The original url is the address requested before any redirect, so a start page that
            // redirects still compares equal to url.
            String currentUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();
            if (webView.canGoBack() && !currentUrl.equals(url)) {
                webView.loadUrl("javascript:back()");
            } else {
                finish();
            }
        }
    }

    private boolean isAppPage(String target) {
        if (url == null || target == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        Uri page = Uri.parse(target);
        String scheme = page.getScheme();
        // baseHost is null when url has no host, and then nothing counts as an app page.
        return baseHost != null && baseHost.equalsIgnoreCase(page.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it Android reports the receiver as
        // leaked once the activity is gone.
        unregisterReceiver(receiver);
        MyApplication.getInstance().clearWevViewCache();
        super.onDestroy();
    }

    /**
     * JavaScript调用android的方法
     */
    public class WebViewJavaScriptInterface extends BaseWebViewInterface {

        @JavascriptInterface
        public void setTitle(final String title) {
            // The delayed post moves the text change onto the main thread, where the TextView may
            // be touched.
            tvHeaderTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvHeaderTitle.setText(title);
                }
            }, 50);
        }

        /**
         * 调起支付宝或微信支付，支付后重新加载初始页面
         */
        @JavascriptInterface
        public void workerPayScore(String payType, String data) {
            // An empty payType or data is ignored; data is passed unchanged to the payment helper.
            if (StringUtils.isEmpty(payType) || StringUtils.isEmpty(data)) {
                return;
            }
            // "1_1" goes to AliPayUtil and "2_1" to WxPayUtil, and any other payType does nothing.
            // Both result listeners return to the start url with the history cleared, through
            // handler.
            if (payType.equals("1_1")) {
                new AliPayUtil(mContext, new AliPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                    }
                }).Pay(data);
            } else if (payType.equals("2_1")) {
                new WxPayUtil(mContext, new WxPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                    }
                }).pay(data);
            }
        }

        @JavascriptInterface
        public void presentIntegral(String value) {
            // Opens the pay-password check for sharing points with the given value. In the same
            // call it tells the page to run its back() script, so the page has already stepped
            // back when the user returns.
            startActivity(new Intent(mContext, CheckPayPwdActivity.class)
                    .putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE)
                    .putExtra("value", value));
            handler.sendEmptyMessage(HANDLE_BACK);
        }

        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        @JavascriptInterface
        public void phoneCall(String phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }

        /**
         * token过期，重新打开页面或回到登录页面
         */
        @JavascriptInterface
        public void tokenError(String type, final String msg) {
            // type must be a number string. 1 waits 500 ms, clears the stored user and member
            // list, opens login and calls finishAllActivity; 2 shows msg and closes this page; 3
            // reloads; 4 returns to the start url; other numbers do nothing. A null or non-numeric
            // type throws NumberFormatException, which is logged below.
            try {
                switch (Integer.valueOf(type)) {
                    case 1:
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtil().Toast(msg, mContext);
                                MyApplication.preferences.setUser(null);
                                MyApplication.preferences.setVipList(null);
                                startActivity(new Intent(mContext, LoginActivity.class));
                                ActivityCollectorUtil.finishAllActivity();
                            }
                        }, 500);
                        break;
                    case 2:
                        new ToastUtil().Toast(msg, mContext);
                        finish();
                        break;
                    case 3:
                        handler.sendEmptyMessage(HANDLE_RELOAD);
                        new ToastUtil().Toast(msg, mContext);
                        break;
                    case 4:
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        new ToastUtil().Toast(msg, mContext);
                        break;
                }
            } catch (Exception e) {
                Log.e("tokenError", "code " + type, e);
            }
        }

        @JavascriptInterface
        public String getString(String key) {
            // Returns the stored preference for whatever key the page passes.
            return MyApplication.preferences.getString(key);
        }

        /**
         * 师傅登录采集申请信息
         */
        @JavascriptInterface
        public void instWorkerLogin(final String ask_id, final String manager_phone) {
            // Posts code "02020" with ask_id and manager_phone. On msg_code "0000", the first
            // returned apply gets those two values written into it, is stored as the application
            // being edited, and FactoryInOneActivity opens. Other codes and failures do nothing in
            // this callback.
            MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://app.example/worker/app/first");
            params.addBodyParameter("code", "02020");
            params.addBodyParameter("ask_id", ask_id);
            params.addBodyParameter("manager_phone", manager_phone);
            myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String result) {
                    ResponseListBaseBean<FactoryInApply> base = gson.fromJson(result,
                            new TypeToken<ResponseListBaseBean<FactoryInApply>>() {
                            }.getType());
                    if (base.getMsg_code().equals("0000")) {
                        List<FactoryInApply> list = base.getData();
                        MyApplication.preferences.setApplyIsEdit(true);
                        FactoryInApply apply = list.get(0);
                        apply.setManager_phone(manager_phone);
                        apply.setAsk_id(ask_id);
                        MyApplication.preferences.setFactoryInApply(apply);
                        startActivity(new Intent(mContext, FactoryInOneActivity.class));
                    }
                }

                @Override
                public void onHandleFailure(String result) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-host http(s) links load here. Any other non-null link goes to the system
            // through ACTION_VIEW, and a link no app can open is only logged. Returning true in
            // every case means the WebView never follows a link by itself.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else if (url != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("httplog  url", url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the document title only when it is non-empty, so a title set earlier through
            // setTitle is not blanked.
            if (view != null && !StringUtils.isEmpty(view.getTitle())) {
                tvHeaderTitle.setText(view.getTitle());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page start clears the error flag and hides the error view, so a successful
            // retry or navigation puts back() on the script path again.
            connectionError = false;
            netUnuseableLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            connectionError = true;
            // The error view covers the page until the next page start or a tap on it.
            netUnuseableLayout.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 23 and up, the default implementation forwards main-frame errors to the older
            // overload, which shows the error view. A failed subresource only sets the flag, so
            // back() switches to the native path without the error view appearing.
            super.onReceivedError(view, request, error);
            connectionError = true;
        }
    }

    /**
     * 进度条；js 的 alert 直接确认，不弹出对话框
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it at that progress, for example 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // confirm() lets the script continue as if OK had been pressed, and returning true
            // keeps the WebView from showing its own dialog.
            result.confirm();
            return true;
        }
    }
}

/*
 * Hosts a WebView that opens the page URL passed in the intent extra "url" and exposes a
 * JavaScript bridge named "jsi". Through the bridge, pages set the header title, start payments,
 * open other screens and report token errors. Bridge methods are called off the main thread, so
 * they send work to the main thread through the handler's message codes. The handler can reload
 * the page, restart at the initial URL, or call the page's back() or shenhe() functions. The
 * WebViewClient keeps connectionError up to date, and back() uses it to choose between native
 * history and the page's own back(). canRefresh skips the onResume reload once after an
 * add-commodity result, so that shenhe() runs instead.
 */
package com.daldavik.ui.activity.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.ecommerce.AddCommodityActivity;
import com.daldavik.ui.activity.rong.WorkerMessageActivity;
import com.daldavik.ui.activity.server.apply.FactoryInOneActivity;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.activity.webview.wvinterface.BaseWebViewInterface;
import com.daldavik.ui.dialog.MenuPopwindowWorkerManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

public class WebViewActivityAddStaff extends BaseActivity {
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

    //网络请求不可用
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



    String url;
    private Context mContext;
    private ToastUtil toastUtil;
    private MyHttpUtils3 myHttpUtils3;
    private Gson gson;
    /**
     * connectionError starts true, so back() uses native history until a page starts loading; page
     * errors set it true again. canRefresh is false only between an accepted onActivityResult and
     * the next onResume, which sets it back to true.
     */
    private boolean connectionError=true,canRefresh=true;
    private BroadcastReceiver receiver;
    /**
     * onActivityResult acts only when this request code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_ADD_COMMOTITY=8888;

    /**
     * Message codes handled by the handler below; bridge callbacks and the payment listeners post
     * these so that WebView calls run on the main thread.
     */
    private final int HANDLE_RELOAD = 0x001;//重新加载
    private final int HANDLE_RELOAD_INIT_URL = 0x002;//重新加载
    private final int HANDLE_BACK = 0x003;//返回
    private final int HANDLE_TO_SHENHE = 0x004;//去商品审核页面回来，刷新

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
                    // Clears the back-forward history, then reloads the intent URL; payment
                    // results, the "wx_pay_success" broadcast and token error code 4 use this
                    // reset.
                    webView.clearHistory();
                    webView.loadUrl(url);
                    break;
                case HANDLE_BACK:
                    // Calls functions the loaded page is expected to define; the activity only
                    // evaluates the script and gets no result back.
                    webView.loadUrl("javascript:back()");
                    break;
                case HANDLE_TO_SHENHE:
                    webView.loadUrl("javascript:shenhe()");
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_add);
        ButterKnife.bind(this);
        mContext=this;
        myHttpUtils3=new MyHttpUtils3(mContext);
        gson=new Gson();
        toastUtil=new ToastUtil();
        // Pushes the header down by the status-bar height so it sits below the status bar.
        int h=ScreenUtils.getStatusBarHeight(this);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, h, 0, 0);
        // Initial page: the load target in initData, the host that isAppPage compares against, and
        // the page back() treats as the root.
        url=getIntent().getStringExtra("url");
        // Any "wx_pay_success" broadcast resets the page to the initial URL; this receiver must
        // stay registered until onDestroy unregisters it.
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
            }
        };
        registerReceiver(receiver,new IntentFilter("wx_pay_success"));
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("00000000000","onResume");
        // onResume also runs right after onCreate, so the first launch loads the URL in initData
        // and then reloads it at once. Returning from any other screen reloads the current page,
        // except after an accepted add-commodity result.
        if (canRefresh)
            webView.reload();
        canRefresh=true;
    }

    /**
     * Runs from onCreate and again when the error overlay is tapped; each run reapplies the
     * settings, adds the bridge again and reloads the intent URL.
     */
    private void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // JavaScript must stay on for the jsi bridge and for the javascript: calls the handler
        // makes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load, including the onResume reloads, fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        // The later setWebChromeClient call replaces this client; its anonymous subclass keeps the
        // onJsAlert handling and adds progress updates.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "jsi");
        Log.e("httplog  url",url);
        webView.loadUrl(url);

        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value, such as 40, shows the bar at that
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("00000000000","onActivityResult");
        if (resultCode==Activity.RESULT_OK&&requestCode==REQUEST_CODE_ADD_COMMOTITY){
            // onActivityResult runs before onResume, so this flag stops the next onResume reload
            // from overwriting the page state that shenhe() is about to refresh.
            canRefresh=false;
            handler.sendEmptyMessage(HANDLE_TO_SHENHE);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_header_left2, R.id.net_unuseable_btn, R.id.iv_header_right,R.id.net_unuseable_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Hides the error overlay and reruns initData to reload from the start.
            case R.id.net_unuseable_layout:
                netUnuseableLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                this.initData();
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_header_left2:
                finish();
                break;
            case R.id.iv_header_right:
                MenuPopwindowWorkerManager menuPopwindow=new MenuPopwindowWorkerManager(this,ivHeaderRight);
                menuPopwindow.show();
                break;

        }
    }

    /**
     * With connectionError set, back() steps through native history or finishes when there is
     * none. Otherwise it finishes when there is no history or the current entry's original URL
     * equals the initial URL; in any other case the page's back() handles navigation.
     */
    private void back() {
        String original = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();
        url.substring(0, url.indexOf("/cool/"));
        if (connectionError) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

        } else {
                if (webView.canGoBack() && !original.equals(this.url)) {
                    webView.loadUrl("javascript:back()");
                } else {
                    finish();
                }
        }
    }

    private boolean isAppPage(String target) {
        if (url == null || target == null)
            return false;
        String baseHost = Uri.parse(url).getHost();
        Uri page = Uri.parse(target);
        String scheme = page.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(page.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key to the same logic as the header back button and consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 拦截URL
     */
    final class MyWebViewClient extends WebViewClient {

        /**
         * Same-host http(s) links load in this view. Any other non-null link, such as another
         * host, tel: or a custom scheme, goes to the system through ACTION_VIEW, and only a log is
         * written when no app can handle it. Every branch returns true, so the WebView never loads
         * a link on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
            // Uses the document title when it is non-empty and otherwise keeps the current header
            // text.
            if (view!=null&&!StringUtils.isEmpty(view.getTitle()))
                tvHeaderTitle.setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears the error state and hides the overlay; a later error during the
            // same load sets the flag again.
            connectionError=false;
            netUnuseableLayout.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            connectionError=true;
            // Only this overload shows the error overlay.
            netUnuseableLayout.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // From API 23 this overload reports errors for any resource, subresources included, so
            // one failed image also switches back() to native history.
            connectionError=true;
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirms every alert at once and returns true, so no dialog appears and the page
            // script continues.
            result.confirm();
            return true;
        }

    }


    /**
     * Exposed to pages as window.jsi; each annotated method runs on a WebView background thread,
     * so UI work is posted to the main thread.
     */
    public class WebViewJavaScriptInterface extends BaseWebViewInterface {
        @JavascriptInterface
        public void setTitle(final String title) {
            // Posts the header update to the view's main-thread queue after 50 ms.
            tvHeaderTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvHeaderTitle.setText(title);
                }
            }, 50);
        }

        @JavascriptInterface
        public void workerPayScore(String payFlag, String payJson) {
            // Both arguments must be non-empty. "1_1" pays through AliPayUtil and "2_1" through
            // WxPayUtil; any other flag is ignored. Each payment's result callback resets the page
            // to the initial URL.
            if (!StringUtils.isEmpty(payFlag) && !StringUtils.isEmpty(payJson)) {
                if (payFlag.equals("1_1")) {
                    new AliPayUtil(mContext, new AliPayUtil.PayResultListener() {
                        @Override
                        public void result() {
                            handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        }
                    }).Pay(payJson);
                } else if (payFlag.equals("2_1")) {
                    new WxPayUtil(mContext, new WxPayUtil.PayResultListener() {
                        @Override
                        public void result() {
                            handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        }
                    }).pay(payJson);
                }
            }
        }

        @JavascriptInterface
        public void presentIntegral(String value) {
            // Opens the pay-password check with the share-score type and the given value, then
            // asks the page to step back.
            startActivity(new Intent(WebViewActivityAddStaff.this, CheckPayPwdActivity.class).putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE).putExtra("value", value));
            handler.sendEmptyMessage(HANDLE_BACK);
        }

        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        @JavascriptInterface
        public void phoneCall(String phone) {
            // ACTION_DIAL only fills in the dialer with "tel:" plus the given string; it places no
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void tokenError(final String error, final String msg) {
            try {
                // A non-numeric code throws NumberFormatException, which is caught and logged
                // below; numbers other than 1 to 4 do nothing.
                final int errorInt = Integer.valueOf(error);
                switch (errorInt) {
                    case 1:
                        // 登录失效：清除用户信息并跳转登录页
                        new Handler().postDelayed(new Runnable() {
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
                        // Shows the message and closes only this screen.
                        new ToastUtil().Toast(msg, mContext);
                        finish();
                        break;
                    case 3:
                        handler.sendEmptyMessage(HANDLE_RELOAD);//重新加载
                        new ToastUtil().Toast(msg, mContext);
                        break;
                    case 4:
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);//重新加载
                        new ToastUtil().Toast(msg, mContext);
                        break;
                }
            } catch (Exception e) {
                Log.e("tokenError", "code " + error, e);
            }
        }

        @JavascriptInterface
        public String getString(String key) {
            // Returns the stored preference string for any key the page passes.
            return MyApplication.preferences.getString(key);
        }

        @JavascriptInterface
        public void lookMyWorkerMessage(String formUserId, String targetID, String beginTime, String endTime) {
            Intent intent = new Intent(mContext, WorkerMessageActivity.class);
            intent.putExtra("form_user_id", formUserId);
            intent.putExtra("target_id", targetID);
            intent.putExtra("begin_time", beginTime);
            intent.putExtra("end_time", endTime);
            startActivity(intent);
        }
        @JavascriptInterface
        public void instWorkerLogin(String ask_id,String phone) {
            MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
            // Posts the fixed code along with the page's ask_id and phone number.
            RequestParams requestParams = new RequestParams("https://service.example/worker/app/first");
            requestParams.addBodyParameter("code", "02020");
            requestParams.addBodyParameter("ask_id", ask_id);
            requestParams.addBodyParameter("manager_phone", phone);
            myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String responseString) {
                    java.lang.reflect.Type type = new TypeToken<ResponseListBaseBean<FactoryInApply>>() {
                    }.getType();
                    ResponseListBaseBean<FactoryInApply> result = gson.fromJson(responseString, type);
                    // On "0000", takes the first item in the list, overwrites its manager phone
                    // and ask_id with the values the page passed, marks the application as
                    // editable, stores the item, and opens the first application screen. Any other
                    // code, and any failure, leaves the page unchanged.
                    if (result.getMsg_code().equals("0000")) {
                        List<FactoryInApply> list = result.getData();
                        MyApplication.preferences.setApplyIsEdit(true);
                        FactoryInApply factoryInApply=list.get(0);
                        factoryInApply.setManager_phone(phone);
                        factoryInApply.setAsk_id(ask_id);
                        MyApplication.preferences.setFactoryInApply(factoryInApply);
                        startActivity(new Intent(mContext, FactoryInOneActivity.class));
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onHandleFailure(String error) {

                }
            });
        }
        @JavascriptInterface
        public void androidMyShopUpQuery(String id) {
          // Opens the commodity editor for the given id with startActivity.
          startActivity(new Intent(mContext, AddCommodityActivity.class).putExtra("commodity_id", id));
        }
    }







    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in onCreate; the application then clears its WebView
        // cache.
        unregisterReceiver(receiver);
        MyApplication.getInstance().clearWevViewCache();
        super.onDestroy();
    }
}

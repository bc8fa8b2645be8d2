/*
 * Shows an H5 page in a WebView, starting from the "url" intent extra, and exposes a JavaScript
 * bridge named jsi that lets the page log the user out, close the screen, reload, dial, scan or
 * paste a code, start Alipay or WeChat payments and open native screens. Bridge methods run off
 * the main thread, so WebView work they request is posted to handler, which reloads, reloads the
 * start page with cleared history, calls the page's back() or reads the clipboard on the main
 * thread. A "wx_pay_success" broadcast and the payment callbacks both trigger the reload of the
 * start page. MyWebViewClient keeps connectionError up to date, and back() uses that flag to
 * choose between native history, the page's own back() and finishing.
 */
package com.daldavik.ui.activity.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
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
import com.daldavik.ui.activity.common.ScanBarCodeActivity;
import com.daldavik.ui.activity.server.apply.FactoryInOneActivity;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.activity.webview.wvinterface.BaseWebViewInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 正常的H5窗口 可视化
 */
public class WebViewActivityWallet extends BaseActivity {

    /**
     * The start page; HANDLE_RELOAD_INIT_URL reloads it, isAppPage takes its host as the in-app
     * host, and back() compares the current history entry against it.
     */
    String url;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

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
     * Starts as true, so until a page starts loading, back() uses plain WebView history;
     * onPageStarted clears it and both onReceivedError overloads set it.
     */
    private boolean connectionError = true;
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;
    private MyHttpUtils3 myHttpUtils3;
    private BroadcastReceiver receiver;

    /**
     * Message codes for handler; they must stay distinct because handleMessage switches on
     * msg.what.
     */
    private final int HANDLE_RELOAD = 1;
    private final int HANDLE_RELOAD_INIT_URL = 2;
    private final int HANDLE_BACK = 3;
    private final int HANDLE_CLIPBOARD = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        setContentView(R.layout.activity_webview_wallet);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)
                topRl.getLayoutParams();
        // The header's top margin is set to the status bar height, so a 72 px status bar gives a
        // 72 px margin and the header sits just below it.
        margin.setMargins(0, statusBarHeight, 0, 0);
        url = getIntent().getStringExtra("url");
        // Any "wx_pay_success" broadcast posts a reload of the start page with history cleared;
        // the receiver is unregistered in onDestroy.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
            }
        };
        registerReceiver(receiver, new IntentFilter("wx_pay_success"));
        // initData uses url, so it must run after the extra has been read.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity comes back to the foreground, the page's backPay function is
        // called; if the page defines none, nothing happens on the native side.
        webView.loadUrl("javascript:backPay()");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        WebSettings web = webView.getSettings();
        web.setSavePassword(false);// 不保存验证的密码
        web.setSaveFormData(false);// 不保存验证的帐号名称
        web.setJavaScriptEnabled(true);// 使页面支持javascript
        web.setSupportZoom(false); // 不支持缩放
        web.setAllowFileAccess(false);// 不允许访问文件
        web.setDomStorageEnabled(true);
        web.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        // webView与js交互代码
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "jsi");

        Log.e("httplog  url", url);
        webView.loadUrl(url);

        // 禁止长按WebView时弹出菜单
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default handling never
                // runs.
                return true;
            }
        });
        // This replaces the chrome client set above; the subclass keeps MyWebChromeClient's alert
        // handling and adds progress reporting.
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //判断加载进程
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完成，进度条消失
                } else {
                    //更新进度
                    progressBar.setVisibility(View.VISIBLE);//开始加载时可见
                    // The bar's default maximum is 100, so a progress of 35 shows it about a third
                    // full.
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the start page's host over http or https stay in this WebView; anything
            // else, such as a tel: link or another host, is offered to other apps with ACTION_VIEW
            // and only logged if no app can take it. Returning true in every case means the
            // WebView never loads the url by itself.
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
            if (view != null) {
                // A page with no title keeps whatever title was shown before, including one set
                // through the bridge's setTitle.
                if (!StringUtils.isEmpty(view.getTitle())) {
                    tvHeaderTitle.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears the error state and hides the offline layout; if that load fails,
            // onReceivedError sets both again.
            connectionError = false;
            netUnuseableLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            connectionError = true;
            netUnuseableLayout.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The base implementation forwards main-frame failures to the older overload, which
            // shows the offline layout; for subresource failures only the flag changes.
            super.onReceivedError(view, request, error);
            connectionError = true;
        }
    }

    @OnClick({R.id.iv_header_right, R.id.iv_back, R.id.iv_finish, R.id.net_unuseable_btn, R.id.net_unuseable_layout})
    public void onViewClicked(View view) {
        // Ids listed in @OnClick but with no case here fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.iv_back: {
                back();
                break;
            }
            case R.id.iv_finish: {
                finish();
                break;
            }
            case R.id.iv_header_right: {
                User user = MyApplication.preferences.getUser();
                String passUrl = user.getH5ById(21).getUrl() + "/" + user.getApp_token();
                Intent intent = new Intent(mContext, WebViewActivity.class).putExtra("url", passUrl);
                mContext.startActivity(intent);
                break;
            }
            case R.id.net_unuseable_layout: {
                netUnuseableLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // initData applies the settings and clients again and reloads the start page.
                initData();
                break;
            }
        }
    }

    /**
     * H5与原生交互工具类
     */
    public class WebViewJavaScriptInterface extends BaseWebViewInterface {

        /**
         * 1 重新登录
         * 2 提示后关闭当前页面
         * 3 重新加载H5
         * 4 清除历史并重新加载初始地址
         */
        @JavascriptInterface
        public void tokenError(String type, final String msg) {
            try {
                // A non-numeric type throws NumberFormatException, which the catch below logs;
                // numbers other than 1 to 4 match no case and do nothing.
                int intType = Integer.valueOf(type);

                switch (intType) {
                    case 1: {
                        // After 500 ms the message is shown, the stored user and VIP list are
                        // cleared, the login screen is started and every activity tracked by
                        // ActivityCollectorUtil is finished.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                new ToastUtil().Toast(msg, mContext);
                                MyApplication.preferences.setUser(null);
                                MyApplication.preferences.setVipList(null);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                                ActivityCollectorUtil.finishAllActivity();
                            }
                        }, 500);
                        break;
                    }
                    case 2: {
                        new ToastUtil().Toast(msg, mContext);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    }
                    case 3: {
                        // Reloads go through handler because bridge calls arrive on a background
                        // thread, while the WebView must be used on the main thread.
                        handler.sendEmptyMessage(HANDLE_RELOAD);
                        new ToastUtil().Toast(msg, mContext);
                        break;
                    }
                    case 4: {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        new ToastUtil().Toast(msg, mContext);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("tokenError", "code " + type, e);
            }
        }

        @JavascriptInterface
        public void phoneCall(String phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; no call
            // is placed and no call permission is needed.
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void finishActivity() {
            setResult(RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // Posting to the view moves the text change onto the main thread, 50 ms later.
            tvHeaderTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvHeaderTitle.setText(title);
                }
            }, 50);
        }

        @JavascriptInterface
        public String getString(String key) {
            // Hands back to the page any preference value stored under the key it asks for.
            return MyApplication.preferences.getString(key);
        }

        @JavascriptInterface
        public void copyEMS() {
            // The clipboard is read in handler on the main thread, and the text is passed to the
            // page's setExpress_code.
            handler.sendEmptyMessage(HANDLE_CLIPBOARD);
        }

        @JavascriptInterface
        public void emsQRCode() {
            // Below API 23, permissions are granted at install, so the scanner opens directly;
            // request code 4 is the one onActivityResult checks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent intent = new Intent(mContext, ScanBarCodeActivity.class);
                startActivityForResult(intent, 4);
            } else {
                int readExternalStorage = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int camera = mContext.checkSelfPermission(Manifest.permission.CAMERA);
                int writeExternalStorage = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPhoneState = mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // all four are granted; a denied camera alone gives -1 and leads to the request.
                // After a request, this call returns without opening the scanner.
                int permissionChecks = camera + readExternalStorage + writeExternalStorage + readPhoneState;
                if (permissionChecks != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                } else {
                    Intent intent = new Intent(mContext, ScanBarCodeActivity.class);
                    startActivityForResult(intent, 4);
                }
            }
        }

        @JavascriptInterface
        public void workerPayScore(final String payType, final String payData) {
            // Empty type or data is ignored; "1_1" starts Alipay and "2_1" starts WeChat Pay, and
            // any other type does nothing. Either payment's result callback reloads the start page
            // with history cleared.
            if (StringUtils.isEmpty(payType) || StringUtils.isEmpty(payData)) return;
            if (payType.equals("1_1")) {
                AliPayUtil pay = new AliPayUtil(mContext, new AliPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                    }
                });
                pay.Pay(payData);
            } else if (payType.equals("2_1")) {
                WxPayUtil payUtil = new WxPayUtil(mContext, new WxPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                    }
                });
                payUtil.pay(payData);
            }
        }

        @JavascriptInterface
        public void instWorkerLogin(final String applyId, final String applyPhone) {
            // Posts the page's apply id and phone with a fixed code. Only when msg_code equals the
            // literal compared below is the first returned record saved with that id and phone,
            // the apply marked editable and FactoryInOneActivity opened; any other code and any
            // failure leave the screen unchanged.
            final MyHttpUtils3 myHttpUtils = new MyHttpUtils3(mContext);
            RequestParams entity = new RequestParams("https://api.example/worker/app/first");
            entity.addBodyParameter("code", "02020");
            entity.addBodyParameter("ask_id", applyId);
            entity.addBodyParameter("manager_phone", applyPhone);
            myHttpUtils.sendJava(entity, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onHandleSuccess(String result) {
                    ResponseListBaseBean<FactoryInApply> response = gson.fromJson(result, new TypeToken<ResponseListBaseBean<FactoryInApply>>() {
                    }.getType());
                    if (response.getMsg_code().equals("0000")) {
                        List<FactoryInApply> list = response.getData();
                        MyApplication.preferences.setApplyIsEdit(true);
                        // The data list must have at least one element.
                        FactoryInApply factoryInApply = list.get(0);
                        factoryInApply.setManager_phone(applyPhone);
                        factoryInApply.setAsk_id(applyId);
                        MyApplication.preferences.setFactoryInApply(factoryInApply);
                        startActivity(new Intent(mContext, FactoryInOneActivity.class));
                    }
                }

                @Override
                public void onHandleFailure(String errorCode) {

                }
            });
        }

        @JavascriptInterface
        public void presentIntegral(final String currentIntegral) {
            startActivity(new Intent(WebViewActivityWallet.this, CheckPayPwdActivity.class).putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE)
                    .putExtra("value", currentIntegral));
            // The pay-password screen is started first, then the page's back() is called through
            // handler on the main thread.
            handler.sendEmptyMessage(HANDLE_BACK);
        }
    }

    /**
     * 扫码页面(requestCode为4)返回后，把扫描结果传给H5
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//result为第二个Activity的setResult()方法中intent所带的值
        if (resultCode == RESULT_OK && requestCode == 4) {
            // Results containing "_" pass only the text after the last underscore, so "EMS_123_AB"
            // sends "AB", and "AB_" sends "AB" because split drops trailing empty strings. A lone
            // "_" splits into an empty array, the index throws, and the catch sends an empty
            // string. JSONObject.quote turns the value into a quoted, escaped JavaScript string
            // literal.
            String result = data.getStringExtra("result_string");
            if (result.contains("_")) {
                String[] split = result.split("_");
                try {
                    webView.loadUrl("javascript:setExpress_code(" + JSONObject.quote(split[split.length - 1]) + ")");
                } catch (Exception e) {
                    webView.loadUrl("javascript:setExpress_code('" + "" + "')");
                }
            } else {
                webView.loadUrl("javascript:setExpress_code(" + JSONObject.quote(result) + ")");
            }
        }
    }

    private void back() {
        final WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        WebHistoryItem item = webBackForwardList.getCurrentItem();
        String nowUrl = item.getOriginalUrl();
        String hmUrl = url;
        // url must contain "/cool/"; otherwise indexOf returns -1 and substring(0, -1) throws.
        hmUrl = hmUrl.substring(0, hmUrl.indexOf("/cool/"));
        // After a load error, native history is used, because the page script may not be running.
        // Otherwise, when there is history and the current entry is not the start page, the page's
        // own back() handles navigation. At the start page, or with no history, the activity
        // finishes.
        if (connectionError) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            if (webView.canGoBack() && !nowUrl.equals(url)) {
                webView.loadUrl("javascript:back()");
            } else {
                finish();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_RELOAD: {
                    webView.reload();
                    break;
                }
                case HANDLE_RELOAD_INIT_URL: {
                    webView.clearHistory();
                    webView.loadUrl(url);
                    break;
                }
                case HANDLE_BACK: {
                    webView.loadUrl("javascript:back()");
                    break;
                }
                case HANDLE_CLIPBOARD: {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    // An empty clipboard or a first item with no text leaves the page unchanged.
                    if (clip == null || clip.getItemAt(0).getText() == null) {
                        break;
                    }
                    ClipData.Item item = clip.getItemAt(0);
                    final String text = item.getText().toString();
                    webView.loadUrl("javascript:setExpress_code(" + JSONObject.quote(text) + ")");
                    break;
                }
            }
        }
    };

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirming at once and returning true means no dialog is shown and the page's
            // alert() returns straight away.
            result.confirm();
            return true;
        }
    }

    private boolean isAppPage(String target) {
        if (url == null || target == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        Uri page = Uri.parse(target);
        String scheme = page.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(page.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back key press goes to back() and is consumed, so the default finish never
            // runs here.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; it must run exactly once per
        // registration.
        unregisterReceiver(receiver);
        MyApplication.getInstance().clearWevViewCache();
        super.onDestroy();
    }
}

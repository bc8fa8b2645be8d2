/*
 * Hosts a WebView that loads the address given in the "url" intent extra and lets page script call
 * native code through an object registered as "jsi". Bridge calls, payment results and the refresh
 * broadcast post message codes to a main-thread Handler, which reloads the page, reloads the start
 * URL after clearing history, or calls page functions such as back() and setExpress_code(). The
 * connectionError flag is set by the WebViewClient's error callbacks and cleared on each page
 * start, and it decides whether the back key walks WebView history natively or asks the page to go
 * back. onCreate must read url and bind the views before initData runs, and the receiver
 * registered there is unregistered in onDestroy.
 */
package com.daldavik.ui.activity.webview;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.business.message.FactoryEditActivity;
import com.daldavik.ui.activity.common.ScanBarCodeActivity;
import com.daldavik.ui.activity.server.apply.FactoryInOneActivity;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.activity.webview.wvinterface.BaseWebViewInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.util.List;

import org.xutils.http.RequestParams;

/*
  webView外接activity
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    private Context mContext;
    /**
     * Start address from the intent. It is also the base host for isAppPage, the page reloaded by
     * HANDLE_RELOAD_INIT_URL, and the value back() compares against.
     */
    String url;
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
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    private ToastUtil toastUtil;
    private MyHttpUtils3 myHttpUtils3;
    /**
     * Registered in onCreate for the "wx_pay_success" action and unregistered in onDestroy, so the
     * two calls must stay paired.
     */
    private BroadcastReceiver receiver;
    private Gson gson;
    /*网络链接错误*/
    private boolean connectionError = true;
    /*刷新*/
    private final int HANDLE_RELOAD = 1;
    /*刷新初始url*/
    private final int HANDLE_RELOAD_INIT_URL = 2;
    /*返回*/
    private final int HANDLE_BACK = 3;
    /*复制单号*/
    private final int HANDLE_CLIPBOARD = 4;
    /**
     * The Handler is created during field initialisation on the main thread and runs its messages
     * there. JavascriptInterface methods are called on a WebView background thread, so they post
     * these codes instead of touching webView directly.
     */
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
                    // Used after a payment result, the refresh broadcast or token code 4: history
                    // is cleared and the start URL from the intent is loaded again.
                    webView.clearHistory();
                    webView.loadUrl(url);
                    break;
                case HANDLE_BACK:
                    // Runs the page's own back() script. presentIntegral sends this right after
                    // opening the password screen.
                    webView.loadUrl("javascript:back()");
                    break;
                case HANDLE_CLIPBOARD:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = cmb.getPrimaryClip();
                    // If the clipboard is empty or its first item has no text, the page is left
                    // untouched. Otherwise the text is escaped and passed to setExpress_code.
                    if (clip == null || clip.getItemAt(0).getText() == null) {
                        break;
                    }
                    String text = clip.getItemAt(0).getText().toString();
                    webView.loadUrl("javascript:setExpress_code('" + escapeJs(text) + "')");
                    break;
            }
        }
    };

    /*转义为JS单引号字符串内容*/
    private static String escapeJs(String s) {
        // Backslashes must be doubled first; otherwise the backslashes added for quotes and line
        // breaks would be doubled too. Example: a'b\c becomes a\'b\\c, which a single-quoted JS
        // string reads back as a'b\c.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        //顶部留出状态栏高度
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Read here, before initData loads it.
        url = getIntent().getStringExtra("url");
        //接受刷新广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast that matches the filter reloads the start page through the
                // handler.
                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
            }
        };
        IntentFilter receiverFilter = new IntentFilter("wx_pay_success");
        registerReceiver(receiver, receiverFilter);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity returns to the foreground, the page's backPay() is run, for
        // example after the pay or password screens close. When the header shows the fixed title
        // compared below, the start URL is also loaded again.
        webView.loadUrl("javascript:backPay()");
        if ("我的华钻".equals(tvHeaderTitle.getText().toString())) {
            webView.loadUrl(url);
        }
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initData() {
        WebSettings webSettings = webView.getSettings();
        // No saved passwords or form data, zoom off, JavaScript and DOM storage on, and every load
        // skips the cache.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        //禁止访问本地文件
        webSettings.setAllowFileAccess(false);
        //Html5的加入后的一个WebViewHtml5的新特性
        webSettings.setDomStorageEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        /*隐藏滚动条*/
        webView.setVerticalScrollBarEnabled(false);
        //与JS交互
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "jsi");
        Log.e("httplog  url", url);
        /*加载网页*/
        webView.loadUrl(url);
        //禁用长时间点击事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // This subclass keeps MyWebChromeClient's alert handling and adds the progress bar.
        // Because it is set last, it is the client the WebView uses.
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    @OnClick({R.id.iv_finish, R.id.iv_back, R.id.net_unuseable_layout, R.id.net_unuseable_btn, R.id.iv_header_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_finish:
                finish();
                break;
            // Tapping the error overlay hides it, shows the WebView again and reruns initData,
            // which reapplies settings and clients and reloads the start URL.
            case R.id.net_unuseable_layout:
                netUnuseableLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                initData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HANDLE_CLIPBOARD doubles as the request code for ScanBarCodeActivity, which emsQRCode
        // starts.
        if (resultCode == RESULT_OK) {
            if (requestCode == HANDLE_CLIPBOARD) {
                // 显示扫描到的内容
                String s = data.getStringExtra("result_string");
                // When the text holds underscores, only its last segment is sent: "AB_12_345"
                // sends "345", and "abc_" sends "abc" because split drops trailing empties. "_"
                // splits to an empty array, so the index throws and the catch sends an empty code.
                if (s.contains("_")) {
                    String[] split = s.split("_");
                    try {
                        webView.loadUrl("javascript:setExpress_code('" + escapeJs(split[split.length - 1]) + "')");
                    } catch (Exception e) {
                        webView.loadUrl("javascript:setExpress_code('')");
                    }
                } else {
                    webView.loadUrl("javascript:setExpress_code('" + escapeJs(s) + "')");
                }
            }
        }
    }

    /**
     * While connectionError is set (from the start, or after an error), back() walks the native
     * history and finishes at the first entry. Otherwise, if there is history and the current
     * entry's original URL differs from the start URL, the page's back() script handles it; in
     * every other case the activity finishes.
     */
    private void back() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
        String originalUrl = webHistoryItem.getOriginalUrl();
        url.substring(0, url.indexOf("/cool/"));
        if (connectionError) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            if (webView.canGoBack() && !originalUrl.equals(url)) {
                webView.loadUrl("javascript:back()");
            } else {
                finish();
            }
        }
    }

    /**
     * A target counts as an app page only when its scheme is http or https and its host matches
     * the start URL's host, ignoring case; ports and paths are not compared. Example: host A
     * against an HTTP target on host a matches, while a tel: target has no host and fails.
     */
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

    //捕获返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always routed to back() and consumed, so the default finish never runs
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//KEYCODE_BACK是回退键的代号
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Page script calls these methods on a background thread. Work on the WebView goes through
     * handler, while activity calls such as finish and startActivity are made directly.
     */
    public class WebViewJavaScriptInterface extends BaseWebViewInterface {

        /*修改标题*/
        @JavascriptInterface
        public void setTitle(final String text) {
            // postDelayed runs setText on the UI thread 50 ms later, because views may only be
            // changed there.
            tvHeaderTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvHeaderTitle.setText(text);
                }
            }, 50);
        }

        /*结束*/
        @JavascriptInterface
        public void finishActivity() {
            // Closes with RESULT_OK and no data intent.
            setResult(RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public void addKaData(String kaId, String validDays, String times, String path, String content) {
            Intent intent = new Intent();
            // Hands the card fields back to the caller: one combined display string under
            // "content", plus each value under its own key. The page is then closed.
            intent.putExtra("content", "次数:" + times + " 有效期天数:" + validDays + " 内容:" + content);
            intent.putExtra("path", path);
            intent.putExtra("kaid", kaId);
            intent.putExtra("tian", validDays);
            intent.putExtra("numci", times);
            intent.putExtra("nr", content);
            //设置返回码和返回携带的数据
            setResult(RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void phoneCall(String phone) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void presentIntegral(String worker_score_plan_id) {
            startActivity(new Intent(WebViewActivity.this, CheckPayPwdActivity.class)
                    .putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE)
                    .putExtra("value", worker_score_plan_id));
            handler.sendEmptyMessage(HANDLE_BACK);
        }

        @JavascriptInterface
        public void updateInstIntroduce() {
            startActivity(new Intent(mContext, FactoryEditActivity.class));
        }

        @JavascriptInterface
        public void shopFormIMtoUser(String accid, String name, String img) {
            // Opens a private chat with the given accid and name; the img argument is not used.
            RongIM.getInstance().startPrivateChat(mContext, accid, name);
        }

        @JavascriptInterface
        public void tokenError(String msgCode, final String msg) {
            try {
                // msgCode must parse as an integer; otherwise NumberFormatException reaches the
                // catch and is logged. Code 1 clears the stored user and VIP list, then after 500
                // ms opens login and finishes every collected activity. Code 2 shows a toast and
                // closes with RESULT_OK, 3 reloads the current page, 4 reloads the start URL, and
                // any other number does nothing.
                switch (Integer.valueOf(msgCode)) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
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
                        setResult(RESULT_OK);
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
                Log.e("tokenError", "code " + msgCode, e);
            }
        }

        @SuppressLint("NewApi")
        @JavascriptInterface
        public String getString(String key) {
            // Returns the stored preference for any key the page asks for.
            return MyApplication.preferences.getString(key);
        }

        /*复制单号*/
        @JavascriptInterface
        public void copyEMS() {
            // The clipboard is read on the main thread by the handler, and its text goes to
            // setExpress_code.
            handler.sendEmptyMessage(HANDLE_CLIPBOARD);
        }

        /*二维码*/
        @JavascriptInterface
        public void emsQRCode() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Each check yields 0 (granted) or -1 (denied), so the sum is 0 only when all four
                // are granted. A sum of -2, for example, requests all four permissions with
                // request code 1 and does not start the scanner.
                int permissionChecks = mContext.checkSelfPermission(READ_EXTERNAL_STORAGE)
                        + mContext.checkSelfPermission(CAMERA)
                        + mContext.checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                        + mContext.checkSelfPermission(READ_PHONE_STATE);
                if (permissionChecks != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(((Activity) mContext),
                            new String[]{READ_PHONE_STATE, READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Intent intent = new Intent(mContext, ScanBarCodeActivity.class);
                    // The scan result comes back in onActivityResult under request code
                    // HANDLE_CLIPBOARD.
                    startActivityForResult(intent, HANDLE_CLIPBOARD);
                }
            } else {
                Intent intent = new Intent(mContext, ScanBarCodeActivity.class);
                startActivityForResult(intent, HANDLE_CLIPBOARD);
            }
        }

        /*微信，支付宝支付*/
        @JavascriptInterface
        public void workerPayScore(String pay_type, String data) {
            // Nothing happens if pay_type or data is empty. "1_1" pays through AliPayUtil, "2_1"
            // through WxPayUtil, and any other type is ignored. Both result listeners reload the
            // start URL with history cleared.
            if (!StringUtils.isEmpty(pay_type) && !StringUtils.isEmpty(data)) {
                switch (pay_type) {
                    case "1_1": //支付宝
                        AliPayUtil aliPayUtil = new AliPayUtil(mContext, new AliPayUtil.PayResultListener() {
                            @Override
                            public void result() {
                                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                            }
                        });
                        aliPayUtil.Pay(data);
                        break;
                    case "2_1": //微信
                        WxPayUtil wxPayUtil = new WxPayUtil(mContext, new WxPayUtil.PayResultListener() {
                            @Override
                            public void result() {
                                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                            }
                        });
                        wxPayUtil.pay(data);
                        break;
                }
            }
        }

        @JavascriptInterface
        public void instWorkerLogin(String ask_id, String manager_phone) {
            // Posts ask_id and manager_phone with a fixed code. On msg_code "0000", the first item
            // of the returned list gets the same ask_id and phone, is saved as the editable apply
            // record, and FactoryInOneActivity opens. Failures and other codes change nothing.
            MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://server.example/worker/app/first");
            params.addBodyParameter("code", "02020");
            params.addBodyParameter("ask_id", ask_id);
            params.addBodyParameter("manager_phone", manager_phone);
            myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String strResult) {
                    ResponseListBaseBean<FactoryInApply> factoryBean = gson.fromJson(strResult,
                            new TypeToken<ResponseListBaseBean<FactoryInApply>>() {
                            }.getType());
                    if (factoryBean.getMsg_code().equals("0000")) {
                        List<FactoryInApply> dates = factoryBean.getData();
                        MyApplication.preferences.setApplyIsEdit(true);
                        FactoryInApply factoryInApply = dates.get(0);
                        factoryInApply.setManager_phone(manager_phone);
                        factoryInApply.setAsk_id(ask_id);
                        MyApplication.preferences.setFactoryInApply(factoryInApply);
                        startActivity(new Intent(mContext, FactoryInOneActivity.class));
                    }
                }

                @Override
                public void onHandleFailure(String failureMsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }

        /**
         * Plain holder for a chat user's accid, name and image URL, with accessors.
         */
        public class Us {
            String accid;
            String img_url;
            String user_name;

            public String getAccid() {
                return accid;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }

    }

    /**
     * Every alert() is confirmed at once and reported as handled, so no dialog appears and page
     * script continues straight away.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }

    final class MyWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never navigates by itself. Same-host http(s) links
         * are loaded here explicitly, other URLs go to an external activity and are only logged if
         * no activity handles them, and a null url is dropped.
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

        /**
         * Shows the no-network overlay and sets the flag, so back() walks native history instead
         * of calling page script.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            connectionError = true;
            netUnuseableLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Each page start clears the flag and hides the overlay, so after a successful reload the
         * page handles back again.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            connectionError = false;
            netUnuseableLayout.setVisibility(View.GONE);
        }

        /**
         * This overload only sets the flag and leaves the overlay hidden.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            connectionError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The document title replaces the header unless it is empty; a later setTitle call
            // from the page can override it.
            if (view != null && !StringUtils.isEmpty(view.getTitle())) {
                tvHeaderTitle.setText(view.getTitle());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is released here, and the application then clears
        // its WebView cache.
        unregisterReceiver(receiver);
        MyApplication.getInstance().clearWevViewCache();
        super.onDestroy();
    }
}

/*
 * Hosts a full-screen web page inside a WebView and bridges it to native features such as payment,
 * dialing, barcode scanning, clipboard reading, login reset and an application form. onCreate
 * appends the status-bar and header heights to the incoming "url" extra, registers a
 * payment-success broadcast receiver and calls initData, which configures the WebView, installs
 * the clients and the "jsi" interface, and loads the page. JavaScript calls arrive on
 * WebViewJavaScriptInterface and are mostly relayed through the main-thread handler. The handler
 * then either reloads the page or calls page functions such as back(), backPay() and
 * setExpress_code(). The shared connectionError flag is set by the page-start and error callbacks
 * and decides how the back key behaves.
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

public class WebViewFullActivity extends BaseActivity {

    String url;
    private BroadcastReceiver receiver;
    /**
     * Starts true, so a back press before any page has started uses WebView history instead of the
     * page's own back(); onPageStarted clears it and either onReceivedError sets it again.
     */
    private boolean connectionError = true;
    /**
     * These what-codes are shared by the handler and onActivityResult; HANDLE_CLIPBOARD also
     * serves as the request code for the scanner activity.
     */
    private final int HANDLE_RELOAD = 0x1;//重新加载
    private final int HANDLE_RELOAD_INIT_URL = 0x2;//重新加载初始的地址
    private final int HANDLE_BACK = 0x3;//
    private final int HANDLE_CLIPBOARD = 0x4;//剪贴板
    private Gson gson;
    private MyHttpUtils3 myHttpUtils3;
    private ToastUtil toastUtil;
    private Context mContext;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_full);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();

        // The status-bar height pushes the header down via a top margin and is also passed to the
        // page so it can lay out under the same inset.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);

        ViewGroup.MarginLayoutParams topRlParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        topRlParams.setMargins(0, statusBarHeight, 0, 0);

        int topHeight = ScreenUtils.dp2px(mContext, 44);

        url = getIntent().getStringExtra("url");

        // Appends both heights in pixels as query parameters, using "&" when a query is already
        // present. For example, a status bar of 63 px and 44 dp at density 3 (132 px) add
        // "?h=63&th=132" to a URL with no query. The resulting string is the "initial url" that
        // later reloads and back() compare against.
        if (url.contains("?")) {
            url += "&h=" + statusBarHeight + "&th=" + topHeight;
        } else {
            url += "?h=" + statusBarHeight + "&th=" + topHeight;
        }

        //微信支付成功后的广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Reloads the initial page with cleared history so it shows the paid state rather
                // than a stale checkout page.
                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
            }
        };

        registerReceiver(receiver, new IntentFilter("wx_pay_success"));
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from payment or from CheckPayPwdActivity, so
        // the page can refresh its payment state.
        webView.loadUrl("javascript:backPay()");
    }

    /**
     * Also called again by the retry tap on the error layout, which re-applies settings, adds the
     * "jsi" interface again and reloads the initial url.
     */
    private void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        // 缩放操作
        webSettings.setSupportZoom(false); //不支持缩放

        webSettings.setAllowFileAccess(false); // 禁止访问文件数据
        webSettings.setDomStorageEnabled(true);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        //隐藏纵向滚动条
        webView.setVerticalScrollBarEnabled(false);
        //js交互接口
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "jsi");

        // Logged at error level so the final URL, including the added height parameters, shows up
        // in filtered logs.
        Log.e("httplog  url", url);

        webView.loadUrl(url);

        // Consuming long presses suppresses the WebView's text-selection and context behaviour.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Replaces the client set a few lines above. This anonymous subclass is the one in effect,
        // and it still auto-confirms alerts through MyWebChromeClient.
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

        });
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.iv_finish, R.id.net_unuseable_layout, R.id.net_unuseable_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_finish:
                finish();
                break;
            case R.id.net_unuseable_layout:
                netUnuseableLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                initData();
                break;
            case R.id.net_unuseable_btn:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner launched by emsQRCode uses this request code. A scan containing "_"
        // sends only the text after the last underscore, so "AB_12_345" becomes "345".
        // JSONObject.quote turns the text into a quoted, escaped JavaScript string literal.
        if (resultCode == Activity.RESULT_OK && requestCode == HANDLE_CLIPBOARD) {
            String str = data.getStringExtra("result_string");
            if (str.contains("_")) {
                String[] ary = str.split("_");
                try {
                    webView.loadUrl("javascript:setExpress_code(" + JSONObject.quote(ary[ary.length - 1]) + ")");
                } catch (Exception e) {
                    webView.loadUrl("javascript:setExpress_code('')");
                }
            } else {
                webView.loadUrl("javascript:setExpress_code(" + JSONObject.quote(str) + ")");
            }
        }
    }

    /**
     * When the last load failed, native history is used because the page's own back() may not be
     * loaded. Otherwise navigation inside the app is handed to the page's JavaScript back(). The
     * activity closes once the current history item's original URL equals the initial url, which
     * includes the height parameters.
     */
    private void back() {
        String currentUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();
        String ep_url = url.substring(0, url.indexOf("/cool/"));
        if (connectionError) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (webView.canGoBack() && !currentUrl.equals(url)) {
            webView.loadUrl("javascript:back()");
        } else {
            finish();
        }
    }

    /**
     * Decides which links stay inside the WebView: the target must use http or https and have the
     * same host as the initial url, compared case-insensitively. A tel: link or a link to another
     * host returns false, and so does any call made while either string is null.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the hardware back key and the header back icon go through back(), so they behave
        // the same.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        unregisterReceiver(receiver);
        MyApplication.getInstance().clearWevViewCache();
        super.onDestroy();
    }

    //region------------------------WebView相关 实现类---------------------------------------
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }

    final class MyWebViewClient extends WebViewClient {


        // 链接跳转都会走这个方法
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
            if (view != null && !StringUtils.isEmpty(view.getTitle())) {
                tvHeaderTitle.setText(view.getTitle());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            connectionError = false;
            netUnuseableLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            connectionError = true;
            netUnuseableLayout.setVisibility(View.VISIBLE);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            connectionError = true;
        }
    }
    //endregion--------------------------WebView相关--------------------------------

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_RELOAD_INIT_URL:
                    // Clearing history means back() finds no earlier entries and finishes the
                    // activity after a reload.
                    webView.clearHistory();
                    webView.loadUrl(url);

                    break;
                case HANDLE_RELOAD:
                    webView.reload();
                    break;
                case HANDLE_CLIPBOARD:
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = cm.getPrimaryClip();
                    // The first clip item is checked before use; an empty clipboard or non-text
                    // clip sends nothing to the page.
                    if (clipData == null || clipData.getItemAt(0).getText() == null) {
                        break;
                    }
                    ClipData.Item item = clipData.getItemAt(0);
                    String text = item.getText().toString();
                    webView.loadUrl("javascript:setExpress_code(" + JSONObject.quote(text) + ")");
                    break;
                case HANDLE_BACK:
                    webView.loadUrl("javascript:back()");
                    break;
            }
        }
    };

    //region------------------------WebView JS交互类---------------------------------------

    /**
     * js交互类
     */
    public class WebViewJavaScriptInterface extends BaseWebViewInterface {

        @JavascriptInterface
        public void setTitle(final String title) {
            tvHeaderTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvHeaderTitle.setText(title);
                }
            }, 50);
        }

        //支付宝或微信支付
        @JavascriptInterface
        public void workerPayScore(String type, final String orderStr) {
            // Type "1_1" pays through AliPayUtil and "2_1" through WxPayUtil; any other type, or
            // an empty type or order string, is ignored. Both result listeners reload the initial
            // page, just like the payment-success broadcast.
            if (StringUtils.isEmpty(type) || StringUtils.isEmpty(orderStr)) {
                return;
            }
            if (type.equals("1_1")) {
                AliPayUtil aliPayUtil = new AliPayUtil(mContext, new AliPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                    }
                });
                aliPayUtil.Pay(orderStr);
            } else if (type.equals("2_1")) {
                WxPayUtil wxPayUtil = new WxPayUtil(mContext, new WxPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                    }
                });
                wxPayUtil.pay(orderStr);
            }
        }

        @JavascriptInterface
        public void presentIntegral(String value) {
            // Opens the payment-password screen with the value, then asks the page to navigate
            // back through the handler.
            startActivity(new Intent(WebViewFullActivity.this, CheckPayPwdActivity.class)
                    .putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE).putExtra("value", value));
            handler.sendEmptyMessage(HANDLE_BACK);
        }

        //关闭当前页面
        @JavascriptInterface
        public void finishActivity() {
            setResult(Activity.RESULT_OK);
            finish();
        }

        //调用打电话
        @JavascriptInterface
        public void phoneCall(String tel) {
            //用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            startActivity(intent);
        }

        /**
         * token失效，或异地登录
         *
         * @param code     ： 1异地登录 2信息不存在自动返回 3token失效
         * @param errorMSG ： 跳转登录界面提示信息
         */
        @JavascriptInterface
        public void tokenError(String code, final String errorMSG) {
            // Integer.valueOf throws on a null or non-numeric code, and that exception is caught
            // and logged. Codes other than 1 to 4 do nothing.
            try {
                switch (Integer.valueOf(code)) {
                    case 1:
                        //重新登录
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ToastUtil toastUtil = new ToastUtil();
                                toastUtil.Toast(errorMSG, mContext);
                                MyApplication.preferences.setUser(null);
                                MyApplication.preferences.setVipList(null);
                                startActivity(new Intent(mContext, LoginActivity.class));
                                ActivityCollectorUtil.finishAllActivity();
                            }
                        }, 500);
                        break;
                    case 2:
                        new ToastUtil().Toast(errorMSG, mContext);
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    case 3:
                        // Code 3 reloads the current page while code 4 reloads the initial url
                        // with cleared history.
                        handler.sendEmptyMessage(HANDLE_RELOAD);
                        new ToastUtil().Toast(errorMSG, mContext);
                        break;
                    case 4:
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        new ToastUtil().Toast(errorMSG, mContext);
                        break;
                }
            } catch (Exception e) {
                Log.e("tokenError", "code " + code, e);
            }


        }

        @JavascriptInterface
        public String getString(String key) {
            // Returns a stored preference straight to the page's JavaScript.
            return MyApplication.preferences.getString(key);
        }

        @JavascriptInterface
        public void copyEMS() {
            // The clipboard must be read on the main thread, so the work goes to the handler.
            handler.sendEmptyMessage(HANDLE_CLIPBOARD);
        }

        @JavascriptInterface
        public void emsQRCode() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int readExternalStorage = mContext.checkSelfPermission(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE);

                int camera = mContext.checkSelfPermission(
                        Manifest.permission.CAMERA);

                int writeExternalStorage = mContext.checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPhoneState = mContext.checkSelfPermission(
                        Manifest.permission.READ_PHONE_STATE);

                // checkSelfPermission returns 0 when granted and a negative value when denied, so
                // the sum is 0 only when all four are granted. For example, camera denied gives -1
                // and triggers the request. After a request the scanner is not started, and the
                // page has to call again.
                int agree = readExternalStorage + camera + writeExternalStorage + readPhoneState == 0 ? 0 : -1;
                if (agree != 0) {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Intent intent = new Intent(mContext, ScanBarCodeActivity.class);
                    startActivityForResult(intent, HANDLE_CLIPBOARD);
                }
            } else {
                Intent intent = new Intent(mContext, ScanBarCodeActivity.class);
                startActivityForResult(intent, HANDLE_CLIPBOARD);
            }
        }

        @JavascriptInterface
        public void instWorkerLogin(final String applyId, final String applyPhone) {
            // Posts the apply id and phone as a form. Only a reply whose msg_code is "0000" is
            // acted on. The first returned application is stored with the phone and apply id
            // overwritten by the arguments, the edit flag is set, and FactoryInOneActivity is
            // opened. Failure and finish callbacks do nothing.
            MyHttpUtils3 httpUtils = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://app.example/worker/app/first");
            params.addBodyParameter("code", "02020");
            params.addBodyParameter("ask_id", applyId);
            params.addBodyParameter("manager_phone", applyPhone);
            httpUtils.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String reply) {
                    ResponseListBaseBean<FactoryInApply> responseListBaseBean = gson.fromJson(reply, new TypeToken<ResponseListBaseBean<FactoryInApply>>() {
                    }.getType());
                    if (responseListBaseBean.getMsg_code().equals("0000")) {
                        List<FactoryInApply> list = responseListBaseBean.getData();
                        MyApplication.preferences.setApplyIsEdit(true);
                        FactoryInApply factoryInApply = list.get(0);
                        factoryInApply.setManager_phone(applyPhone);
                        factoryInApply.setAsk_id(applyId);
                        MyApplication.preferences.setFactoryInApply(factoryInApply);
                        startActivity(new Intent(mContext, FactoryInOneActivity.class));
                    }
                }

                @Override
                public void onHandleFailure(String reply) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    //endregion---------------------WebView JS交互类---------------------------------------


}

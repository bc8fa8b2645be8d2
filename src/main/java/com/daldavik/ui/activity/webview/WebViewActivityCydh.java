/*
 * Hosts an H5 page in a WebView and links it both ways with native code. The "url" intent extra is
 * the start page. MyWebViewClient keeps same-host http(s) pages in the view and hands every other
 * link to the system, while a MyWebChromeClient subclass confirms JS alerts silently and drives
 * the progress bar. The page calls native methods through the "jsi" object for payment, sharing,
 * navigation and token errors; most of these report back through the main-thread handler, which
 * reloads the page, reloads the start URL with history cleared, or calls the page's back() or
 * shenhe(). The connectionError flag is shared between the client callbacks and back(), and
 * canRefresh is shared between onActivityResult and onResume.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.tools.alipay.AliPayUtil;
import com.daldavik.common.tools.wechat.WxPayUtil;
import com.daldavik.common.tools.wechat.share.WxShare;
import com.daldavik.common.utils.ActivityCollectorUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.XcxShareBean;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.ecommerce.AddCommodityActivity;
import com.daldavik.ui.activity.server.apply.FactoryInOneActivity;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.activity.webview.wvinterface.BaseWebViewInterface;
import com.daldavik.ui.dialog.LoadingDialog;
import com.daldavik.ui.dialog.MenuPopwindowAddPhone;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 承载 H5 页面的 WebView 界面，android 与 js 互相调用
 */
public class WebViewActivityCydh extends BaseActivity {

    /**
     * Only onActivityResult reads this code: an OK result carrying it calls the page's shenhe()
     * instead of the usual reload in onResume.
     */
    public static final int REQUEST_CODE_ADD_COMMOTITY = 8888;

    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.iv_header_left2)
    RelativeLayout ivHeaderLeft2;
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

    String url;
    private Context mContext;
    /**
     * Starts true, so back() uses native WebView history until the first onPageStarted clears it;
     * onReceivedError sets it again.
     */
    private boolean connectionError = true;// 连接有误标记
    private LoadingDialog loadingDialog = null;

    private MyHttpUtils3 myHttpUtils3;
    private ToastUtil toastUtil;
    private Gson gson;

    private BroadcastReceiver receiver;

    /**
     * Created during construction on the main thread, so its messages run there; the JS bridge
     * methods and network callbacks send messages here rather than touching the WebView
     * themselves.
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
                    // History is cleared before the start URL loads, so canGoBack() is false
                    // afterwards and back() then finishes instead of returning to pre-reload
                    // pages.
                    webView.clearHistory();
                    webView.loadUrl(url);
                    break;
                case HANDLE_BACK:
                    // Runs the page's own back() function instead of WebView history navigation.
                    webView.loadUrl("javascript:back()");
                    break;
                case HANDLE_TO_SHENHE:
                    webView.loadUrl("javascript:shenhe()");
                    break;
                case HANDLE_TO_WEIXIN:
                    // msg.obj must be an XcxShareBean; toXCXShop is the only sender of this
                    // message.
                    final XcxShareBean xcxShareBean = (XcxShareBean) msg.obj;
                    // The share is sent only once Glide delivers the centre-cropped cover as a
                    // Bitmap, so if the image never loads, nothing is shared.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(xcxShareBean.getImg_url())
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    new WxShare(mContext).shareToMinP(xcxShareBean.getTitle(), xcxShareBean.getContext(), xcxShareBean.getXcx_url(), xcxShareBean.getXcx_url(), resource, 0);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * These are compile-time constants, which is why the switch above can use them as case labels
     * even though they are declared after it.
     */
    private final int HANDLE_RELOAD = 1;
    private final int HANDLE_RELOAD_INIT_URL = 2;
    private final int HANDLE_BACK = 3;
    private final int HANDLE_TO_SHENHE = 4;
    private final int HANDLE_TO_WEIXIN = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_add);
        ButterKnife.bind(this);
        mContext = this;

        loadingDialog = LoadingDialog.createDialog(mContext);
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson=new Gson();
        toastUtil=new ToastUtil();

        //顶部距离状态栏高度
        int sbHeight = ScreenUtils.getStatusBarHeight(this);
        // Moves the title bar down by a top margin equal to the status bar height reported by
        // ScreenUtils.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        layoutParams.setMargins(0, sbHeight, 0, 0);

        // The start page; back(), isAppPage() and every reload-to-start compare against or load
        // this value.
        url = getIntent().getStringExtra("url");

        //刷新广播接受器
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
            }
        };
        registerReceiver(receiver, new IntentFilter("wx_pay_success"));

        initData();

    }


    /**
     * True by default, so every onResume reloads the page. onActivityResult, which runs before
     * onResume, clears it for one return so shenhe() runs instead of a reload, and onResume then
     * sets it back to true.
     */
    boolean canRefresh = true;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("00000000000", "onResume");

        if (canRefresh) {
            webView.reload();
        }
        canRefresh = true;
    }

    /**
     * Also called again from the network-error layout click, so the settings and clients are
     * re-applied and the start URL is loaded once more.
     */
    private void initData() {
        // 开启JavaScript支持
        WebSettings webSettings = webView.getSettings();

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Needed both for the jsi bridge and for the javascript: calls the handler makes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        //将java估计和js关联
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "jsi");

        Log.e("httplog  url", url);
        webView.loadUrl(url);

        //長按webview的彈窗
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });


        //設置webview加載的進度條
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A progress of 40, for example, shows the bar at 40; only 100 hides it again.
                if (newProgress == 100) {
                    //加载完毕
                    progressBar.setVisibility(View.GONE);
                } else {    //加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_header_left2, R.id.iv_header_right, R.id.net_unuseable_layout, R.id.net_unuseable_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The header back button takes the same path as the hardware back key, while
            // iv_header_left2 closes the screen whatever the history holds.
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_header_left2:
                finish();
                break;
            case R.id.iv_header_right:
                MenuPopwindowAddPhone menupopwindow = new MenuPopwindowAddPhone(WebViewActivityCydh.this, ivHeaderRight, webView);
                menupopwindow.show();
                break;
            case R.id.net_unuseable_layout:
                // Swaps the error layout for the WebView, then reruns initData to load the start
                // URL again.
                netUnuseableLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                initData();
                break;
        }
    }

    private void dialogDiamiss() {
        if (loadingDialog != null) loadingDialog.dismissDialog((Activity) mContext);
    }

    private void dialogShow() {
        if (loadingDialog != null) loadingDialog.showDialog((Activity) mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("00000000000", "onActivityResult");

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_COMMOTITY) {
            canRefresh = false;
            handler.sendEmptyMessage(HANDLE_TO_SHENHE);
        }

    }

    /**
     * With connectionError true, uses native history: go back, or finish if there is none.
     * Otherwise, while history exists and the current entry's original URL differs from the start
     * url, it asks the page to step back through its own back(). At the start page it finishes
     * even if history exists.
     */
    private void back() {
        String tmpUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();

        String urlPath = url.substring(0, url.indexOf("/cool/"));
        if (connectionError) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            if (webView.canGoBack() && !tmpUrl.equals(url)) {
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
        return baseHost != null && baseHost.equalsIgnoreCase(page.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key stops the default back handling from finishing the activity, so back()
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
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
            // Bridge methods are called on a WebView background thread, not the UI thread, so view
            // changes are posted to the view; here the title is set after 50 ms.
            tvHeaderTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvHeaderTitle.setText(title);
                }
            }, 50);
        }


        @JavascriptInterface
        public void showjiahao() {
            View view = findViewById(R.id.iv_header_right);
            view.post(() -> view.setVisibility(View.VISIBLE));
        }

        @JavascriptInterface
        public void closejiahao() {
            View view = findViewById(R.id.iv_header_right);
            view.post(() -> view.setVisibility(View.GONE));
        }

        @JavascriptInterface
        public void workerPayScore(String type, String sign) {
            if (StringUtils.isEmpty(type) || StringUtils.isEmpty(sign)) {
                return;
            }
            if (type.equals("1_1")) {  //支付宝支付
                AliPayUtil aliPayUtil = new AliPayUtil(mContext, new AliPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);//重新加载当前url
                    }
                });
                aliPayUtil.Pay(sign);
            } else if (type.equals("2_1")) { //微信支付
                WxPayUtil wxPay = new WxPayUtil(mContext, new WxPayUtil.PayResultListener() {
                    @Override
                    public void result() {
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                    }
                });
                wxPay.pay(sign);
            }
        }

        @JavascriptInterface
        public void presentIntegral(final String phone) {

            // Opens the pay-password check in share-score mode with the phone as its value, then
            // asks the page to step back through its back().
            startActivity(new Intent(WebViewActivityCydh.this, CheckPayPwdActivity.class)
                    .putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE)
                    .putExtra("value", phone));
            handler.sendEmptyMessage(HANDLE_BACK);//返回上一页
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void finishActivity() {
            WebViewActivityCydh.this.finish();
        }

        /**
         * 打电话
         */
        @JavascriptInterface
        public void phoneCall(final String phoneNum) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void tokenError(String errorCode, final String msg) {
            // A non-numeric code throws NumberFormatException, which is caught and logged, and
            // codes other than 1 to 4 do nothing. 1: after 500 ms, toast, clear the stored user
            // and VIP list, open login and finish all collected activities. 2: toast and close. 3:
            // reload the current page. 4: reload the start URL with history cleared.
            try {
                int code = Integer.valueOf(errorCode);
                switch (code) {
                    case 1:
                        Handler delayHandler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtil().Toast(msg, mContext);
                                MyApplication.preferences.setUser(null);
                                MyApplication.preferences.setVipList(null);
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                ActivityCollectorUtil.finishAllActivity();
                            }
                        };
                        delayHandler.postDelayed(runnable, 500);
                        break;
                    case 2:
                        new ToastUtil().Toast(msg, mContext);
                        finish();
                        break;
                    case 3:
                        handler.sendEmptyMessage(HANDLE_RELOAD);//刷新页面
                        new ToastUtil().Toast(msg, mContext);
                        break;
                    case 4:
                        handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        new ToastUtil().Toast(msg, mContext);
                        break;

                }
            } catch (Exception e) {
                Log.e("tokenError", "code " + errorCode, e);
            }
        }

        @JavascriptInterface
        public String getString(String key) {
            // Returns the stored preference for whatever key the page asks for.
            return MyApplication.preferences.getString(key);
        }


        //转小程序
        @JavascriptInterface
        public void toXCXShop(String inst_id, String user_id) {
            // Posts code 02025 with the user's app token and the two ids. On "0000", the first
            // item of the returned list goes to the handler as HANDLE_TO_WEIXIN; any other code
            // shows the server's message, and a failed request is ignored.
            MyHttpUtils3 http = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://api.example/worker/app");
            params.addBodyParameter("code", "02025");
            params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
            params.addBodyParameter("sm_inst_id", inst_id);
            params.addBodyParameter("sub_user_id", user_id);

            http.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String result) {

                    ResponseListBaseBean<XcxShareBean> base = new Gson().fromJson(result,
                            new TypeToken<ResponseListBaseBean<XcxShareBean>>() {
                            }.getType());

                    if (base.getMsg_code().equals("0000")) {
                        Message message = new Message();
                        message.what = HANDLE_TO_WEIXIN;
                        message.obj = base.getData().get(0);
                        handler.sendMessage(message);
                    } else {
                        toastUtil.Toast(base.getMsg(), mContext);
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

        /**
         * 选择推荐人后期触发 安装工申请流程
         */
        @JavascriptInterface
        public void instWorkerLogin(String ask_id, final String manager_phone) {

            // Posts code 02020 with the two values and returns silently unless msg_code is "0000".
            // On success it marks the apply as being edited, writes the page's ask_id and
            // manager_phone over the first returned FactoryInApply, and saves it in preferences
            // before starting FactoryInOneActivity.
            MyHttpUtils3 httpUtils = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://api.example/worker/app/first");
            params.addBodyParameter("code", "02020");
            params.addBodyParameter("ask_id", ask_id);
            params.addBodyParameter("manager_phone", manager_phone);
            httpUtils.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String result) {

                    ResponseListBaseBean<FactoryInApply> base = gson.fromJson(result,
                            new TypeToken<ResponseListBaseBean<FactoryInApply>>() {
                            }.getType());
                    if (!base.getMsg_code().equals("0000")) return;

                    List<FactoryInApply> list = base.getData();
                    //edit
                    MyApplication.preferences.setApplyIsEdit(true);
                    FactoryInApply apply = list.get(0);
                    //本地保存上个页面填的 推荐人 审核人 值给获取的apply里面
                    apply.setManager_phone(manager_phone);
                    apply.setAsk_id(ask_id);

                    MyApplication.preferences.setFactoryInApply(apply);
                    startActivity(new Intent(mContext, FactoryInOneActivity.class));
                }

                @Override
                public void onHandleFailure(String result) {

                }

                @Override
                public void onFinish() {

                }
            });
        }


        /**
         * 二手商品编辑
         */
        @JavascriptInterface
        public void androidMyShopUpQuery(final String data) {

            // Started with a plain startActivity, so no result comes back through
            // onActivityResult.
            Intent intent = new Intent(mContext, AddCommodityActivity.class);
            intent.putExtra("commodity_id", data);
            mContext.startActivity(intent);

        }
    }

    // 本站的页面直接显示在当前WebView,其他地址交给系统打开
    final class MyWebViewClient extends WebViewClient {

        /**
         * 重写url此方法返回true，在本webview响应，返回false，跳转手机浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-site pages load in this WebView; any other non-null URL, such as tel: or
            // another host, goes to the system through ACTION_VIEW, and is only logged if no app
            // handles it. The method always returns true, so the WebView itself never follows a
            // link.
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

        // 页面加载完成后用网页标题设置顶部标题
        public void onPageFinished(WebView view, String url) {
            // Overrides WebViewClient.onPageFinished even without the annotation; an empty page
            // title leaves the header text as it was, including a title set through setTitle.
            super.onPageFinished(view, url);
            if (view != null && !StringUtils.isEmpty(view.getTitle())) {
                tvHeaderTitle.setText(view.getTitle());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start clears the error state; an error later in the same load sets it
            // again.
            connectionError = false;// 连接无误
            netUnuseableLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The older callback shows the error layout as well as setting the flag.
            super.onReceivedError(view, errorCode, description, failingUrl);
            connectionError = true;// 连接有误
            netUnuseableLayout.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // The super call passes main-frame errors on to the older callback above, so the error
            // layout still shows for them; subresource errors only set the flag.
            super.onReceivedError(view, request, error);
            connectionError = true;// 连接有误
        }
    }

    // js 的 alert 直接确认，不弹出对话框
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Confirming resolves the JS alert at once, and returning true tells the WebView that
            // no dialog is needed.
            result.confirm();
            return true;
        }
    }

}

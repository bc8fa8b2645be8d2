/*
 * Shows one web page in a WebView with a native header, a progress bar and an offline panel, and
 * lets the page call back into the app through a JavaScript bridge named "jsi". Only pages on the
 * same host as the starting URL load inside the WebView; every other link is handed to the system.
 * Bridge methods run off the main thread, so most of them post codes to the shared handler, which
 * reloads, goes back to the starting URL, runs page scripts or shares to a mini program on the
 * main thread. The connectionError flag, set by the page callbacks, decides whether Back steps
 * through native history or asks the page to go back. The canRefresh flag lets an activity result
 * skip the reload that onResume otherwise performs.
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
import com.daldavik.ui.dialog.MenuPopwindowCommodityManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

public class WebViewActivityAdd extends BaseActivity {
    /**
     * When an activity started with this request code returns RESULT_OK, onActivityResult runs the
     * page's shenhe() script instead of reloading.
     */
    public static final int REQUEST_CODE_ADD_COMMOTITY = 8888;
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;
    private MyHttpUtils3 myHttpUtils3;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_left2)
    RelativeLayout ivHeaderLeft2;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.net_unuseable_layout)
    RelativeLayout netUnuseableLayout;
    @BindView(R.id.net_unuseable_img)
    ImageView netUnuseableImg;
    @BindView(R.id.net_unuseable_txt1)
    TextView netUnuseableTxt1;
    @BindView(R.id.net_unuseable_txt2)
    TextView netUnuseableTxt2;
    @BindView(R.id.net_unuseable_btn)
    LinearLayout netUnuseableBtn;

    /**
     * Starts true, so a Back press before any page has started loading only steps through native
     * history or closes the screen.
     */
    private boolean connectionError = true;
    private BroadcastReceiver receiver;

    private LoadingDialog loadingDialog = null;

    /**
     * Codes for handler messages; each selects one WebView action in handleMessage.
     */
    private final int HANDLE_RELOAD = 1;
    private final int HANDLE_RELOAD_INIT_URL = 2;
    private final int HANDLE_BACK = 3;
    private final int HANDLE_TO_SHENHE = 4;
    private final int HANDLE_TO_WEIXIN = 5;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_RELOAD:
                    webView.reload();
                    break;
                case HANDLE_TO_SHENHE:
                    webView.loadUrl("javascript:shenhe()");
                    break;
                case HANDLE_RELOAD_INIT_URL:
                    // History is cleared before the starting URL loads, so the pages seen before a
                    // payment or a token reset drop out of the back stack.
                    webView.clearHistory();
                    webView.loadUrl(url);
                    break;
                case HANDLE_BACK:
                    webView.loadUrl("javascript:back()");
                    break;
                case HANDLE_TO_WEIXIN:
                    final XcxShareBean xcxShareBean = (XcxShareBean) msg.obj;
                    // The share waits for Glide to deliver the centre-cropped bitmap, so no share
                    // happens if the image at img_url cannot be loaded.
                    Glide.with(mContext).asBitmap().load(xcxShareBean.getImg_url()).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            WxShare wxShare = new WxShare(mContext);
                            wxShare.shareToMinP(xcxShareBean.getTitle(), xcxShareBean.getContext(), xcxShareBean.getXcx_url(),
                                    xcxShareBean.getXcx_url(), resource, 0);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Read from the Intent extra "url" in onCreate; it is the home page, the host that isAppPage
     * compares against, and the reference page that back() checks.
     */
    String url;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_add);
        ButterKnife.bind(this);
        mContext = this;
        loadingDialog = LoadingDialog.createDialog(mContext);
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        // The top margin of the header equals the status bar height, which moves the header below
        // the status bar.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        p.setMargins(0, statusBarHeight, 0, 0);
        url = getIntent().getStringExtra("url");
        // Any broadcast with the action "wx_pay_success" sends the WebView back to the starting
        // URL. The receiver is registered here and unregistered in onDestroy.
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
     * Cleared by onActivityResult, which runs before onResume, so exactly one resume skips the
     * reload; onResume then sets it back to true.
     */
    boolean canRefresh = true;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("00000000000", "onResume");
        // On first launch this reloads the page that initData has just started loading.
        if (canRefresh) {
            webView.reload();
        }
        canRefresh = true;
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initData() {
        // JavaScript and DOM storage are on because the page relies on the bridge. Caching is off,
        // so every reload fetches again. Passwords and form data are not saved, and file access is
        // off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        // The page reaches the inner class below as window.jsi; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "jsi");

        Log.e("httplog  url", url);
        webView.loadUrl(url);
        // Returning true consumes the long press, so the WebView shows no selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // This client replaces the one set above. Because it extends MyWebChromeClient, alerts are
        // still confirmed silently, and it also drives the progress bar, hiding it at 100.
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
        Log.e("00000000000", "onActivityResult");
        // Both the result code and the request code must match; any other result falls through to
        // the normal reload in onResume.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_COMMOTITY) {
            canRefresh = false;
            handler.sendEmptyMessage(HANDLE_TO_SHENHE);
        }
    }

    @OnClick({R.id.iv_header_left2, R.id.iv_back, R.id.iv_header_right, R.id.net_unuseable_btn, R.id.net_unuseable_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left2:
                finish();
                break;
            case R.id.iv_back: //点击返回
                back();
                break;
            case R.id.iv_header_right: //点击更多弹出PopupMenuWindow
                MenuPopwindowCommodityManager menuPopwindowCommodityManager = new MenuPopwindowCommodityManager(WebViewActivityAdd.this, ivHeaderRight);
                menuPopwindowCommodityManager.show();
                break;
            case R.id.net_unuseable_layout: //点击网络加载失败
                netUnuseableLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // initData applies the settings and clients again and loads the starting URL from
                // scratch, not the page that failed.
                initData();
                break;


        }
    }

    //关闭dialog
    private void dialogDiamiss() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog((Activity) mContext);
        }
    }

    //显示diallog
    private void dialogShow() {
        if (loadingDialog != null) {
            loadingDialog.showDialog((Activity) mContext);
        }
    }

    //监听返回键，点击返回按钮
    private void back() {
        // The current history entry's original URL is compared with the starting URL below to tell
        // whether the page is back at home.
        String webUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();
        String tesUrl = url.substring(0, url.indexOf("/cool/"));
        //加载异常时不调用页面的back()，直接回退历史，无历史时关闭页面
        if (connectionError) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            // The page handles its own back step only if there is history and the current entry is
            // not the starting URL; otherwise the screen closes.
            if (webView.canGoBack() && !webUrl.equals(url)) {
                webView.loadUrl("javascript:back()");
            } else {
                finish();
            }
        }
    }

    /**
     * True only when target uses http or https and its host equals the starting URL's host,
     * ignoring case. A tel: link, a link to another host, or a null on either side gives false.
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

    /**
     * Back is always consumed and routed through back(); other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver must be removed before the activity goes, since it was registered in
        // onCreate.
        unregisterReceiver(receiver);
        MyApplication.getInstance().clearWevViewCache();
        super.onDestroy();
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirming at once and returning true means no alert dialog appears and the page's
            // script goes on as if OK was pressed.
            result.confirm();
            return true;
        }
    }

    final class MyWebViewClient extends WebViewClient {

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
            if (view != null) {
                // The header takes the document title only when it is non-empty, so an untitled
                // page keeps the previous title.
                if (!StringUtils.isEmpty(view.getTitle())) {
                    tvHeaderTitle.setText(view.getTitle());
                }
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new load clears the error flag and hides the offline panel; an error during the
            // load sets the flag again.
            connectionError = false;
            netUnuseableLayout.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This variant also shows the offline panel, whose click handler restarts the load.
            connectionError = true;
            netUnuseableLayout.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This variant only sets the flag, so Back uses native history, but it leaves the
            // panel's visibility unchanged.
            connectionError = true;
        }

    }


    //小程序网页js交互接口
    public class WebViewJavaScriptInterface extends BaseWebViewInterface {
        @JavascriptInterface
        public void setTitle(final String title) {
            // Posting to the TextView moves the update from the bridge thread to the main thread,
            // with a 50 ms delay.
            tvHeaderTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvHeaderTitle.setText(title);
                }
            }, 50);
        }

        /**
         * 调起支付宝或微信支付
         */
        @JavascriptInterface
        public void workerPayScore(String payWay, String prepay_id) {
            // Nothing happens if either argument is empty or if payWay matches neither "1_1" nor
            // "2_1". Both branches reload the starting URL when their util reports a result.
            if (!StringUtils.isEmpty(payWay) && !StringUtils.isEmpty(prepay_id)) {
                if (payWay.equals("1_1")) {
                    AliPayUtil aliPayUtil = new AliPayUtil(mContext, new AliPayUtil.PayResultListener() {
                        @Override
                        public void result() {
                            handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        }
                    });
                    aliPayUtil.Pay(prepay_id);
                } else if (payWay.equals("2_1")) {
                    WxPayUtil wxPayUtil = new WxPayUtil(mContext, new WxPayUtil.PayResultListener() {
                        @Override
                        public void result() {
                            handler.sendEmptyMessage(HANDLE_RELOAD_INIT_URL);
                        }
                    });
                    wxPayUtil.pay(prepay_id);
                }
            }
        }

        @JavascriptInterface
        public void presentIntegral(String phone) {
            // Opens CheckPayPwdActivity with the phone as its value and then queues the page's
            // back() script, so the page steps back underneath the new screen.
            Intent intent = new Intent(WebViewActivityAdd.this, CheckPayPwdActivity.class)
                    .putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE)
                    .putExtra("value", phone);
            startActivity(intent);
            handler.sendEmptyMessage(HANDLE_BACK);
        }


        /**
         * 关闭当前WebView
         */

        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        /***
         * 拨打电话
         */

        @JavascriptInterface
        public void phoneCall(String phone) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL); // 系统默认的action，用来打开默认的电话界面
            dialIntent.setData(Uri.parse("tel:" + phone)); // 需要拨打的号码
            startActivity(dialIntent);
        }

        /**
         * token过期，重新打开页面或回到登录页面
         */
        @JavascriptInterface
        public void tokenError(String type, final String msg) {
            try {
                // A type that is not numeric throws here and is only logged; numbers other than 1
                // to 4 do nothing.
                int typeInt = Integer.valueOf(type);
                switch (typeInt) {
                    case 1:
                        // Type 1 waits 500 ms, shows the message, clears the stored user and VIP
                        // list, opens LoginActivity and finishes all activities tracked by
                        // ActivityCollectorUtil.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new ToastUtil().Toast(msg, mContext);
                                MyApplication.preferences.setUser(null);
                                MyApplication.preferences.setVipList(null);
                                startActivity(new Intent(WebViewActivityAdd.this.mContext, LoginActivity.class));
                                ActivityCollectorUtil.finishAllActivity();
                            }
                        }, 500);

                        break;
                    case 2:
                        new ToastUtil().Toast(msg, mContext);
                        finish();
                        break;
                    case 3:
                        // Type 3 reloads the current page, while type 4 goes back to the starting
                        // URL with its history cleared; both then show the message.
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

        /**
         * 获取偏好设置
         */
        @JavascriptInterface
        public String getString(String key) {
            // Returns the value that the app's preferences hold for the key the page passes.
            return MyApplication.preferences.getString(key);
        }

        /**
         * 跳转小程序
         *
         * @param sm_inst_id 设备id
         * @param sub_user_id 会员id
         */
        @JavascriptInterface
        public void toXCXShop(String sm_inst_id, String sub_user_id) {
            MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
            // The request sends code "02025", the stored user's app token and the two ids as form
            // fields; it needs a logged-in user in preferences.
            RequestParams params = new RequestParams("https://app.example/worker/app");
            params.addBodyParameter("code", "02025");
            params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
            params.addBodyParameter("sm_inst_id", sm_inst_id);
            params.addBodyParameter("sub_user_id", sub_user_id);
            myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String responseInfo) {
                    Gson gson = new Gson();
                    ResponseListBaseBean<XcxShareBean> base = gson.fromJson(responseInfo, new TypeToken<ResponseListBaseBean<XcxShareBean>>() {
                    }.getType());
                    // Only a msg_code of "0000" leads to a share, and it uses just the first item
                    // of data; any other code shows the server's msg as a toast. Failures are
                    // ignored.
                    if (base.getMsg_code().equals("0000")) {
                        Message message = new Message();
                        message.what = HANDLE_TO_WEIXIN;
                        // The bean travels in the Message so that the image load and the share run
                        // on the main thread inside handleMessage.
                        message.obj = base.getData().get(0);
                        handler.sendMessage(message);
                    } else {
                        toastUtil.Toast(base.getMsg(), mContext);
                    }
                }

                @Override
                public void onHandleFailure(String error) {

                }

                @Override
                public void onFinish() {

                }
            });
        }


        /**
         * 师傅登录采集申请信息
         */
        @JavascriptInterface
        public void instWorkerLogin(final String ask_id, final String manager_phone) {
            MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://app.example/worker/app/first");
            params.addBodyParameter("code", "02020");
            params.addBodyParameter("ask_id", ask_id);
            params.addBodyParameter("manager_phone", manager_phone);
            myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String responseInfo) {
                    // With a "0000" msg_code, the first FactoryInApply is stamped with the ask_id
                    // and phone the page passed, stored in preferences with the edit flag set, and
                    // FactoryInOneActivity is opened; other codes and failures do nothing.
                    ResponseListBaseBean response = gson.fromJson(responseInfo, new TypeToken<ResponseListBaseBean<FactoryInApply>>() {
                    }.getType());
                    if (response.getMsg_code().equals("0000")) {
                        List<FactoryInApply> list = response.getData();
                        MyApplication.preferences.setApplyIsEdit(true);
                        FactoryInApply factoryInApply = list.get(0);
                        factoryInApply.setManager_phone(manager_phone);
                        factoryInApply.setAsk_id(ask_id);
                        MyApplication.preferences.setFactoryInApply(factoryInApply);
                        startActivity(new Intent(mContext, FactoryInOneActivity.class));
                    }
                }

                @Override
                public void onHandleFailure(String error) {

                }

                @Override
                public void onFinish() {

                }
            });
        }


        /**
         * 商品详情界面，跳转至上架商品界面
         */
        @JavascriptInterface
        public void androidMyShopUpQuery(String commodity_id) {
            // The commodity id passes through unchanged as the "commodity_id" extra. The activity
            // is opened with startActivity, so no result comes back here for it.
            Intent intent = new Intent(mContext, AddCommodityActivity.class);
            intent.putExtra("commodity_id", commodity_id);
            mContext.startActivity(intent);
        }

    }

}

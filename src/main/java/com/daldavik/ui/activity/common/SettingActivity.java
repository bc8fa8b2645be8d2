/*
 * Runs a settings screen that shows the stored push device id, device type and IMEI, and routes
 * taps on its rows to actions. onCreate binds the views, moves the top bar below the status bar
 * and loads the user, user info and device info from MyApplication.preferences into fields.
 * onViewClicked later reads those fields. Taps can close the screen, confirm a cache clear or a
 * logout through a MessageAlertDialog, open MsgCheckActivity with one of the type constants, open
 * the system page for this app, copy an identifier to the clipboard, or open WebViewActivity with
 * a built URL.
 */
package com.daldavik.ui.activity.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ActivityCollectorUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.SystemUtil;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.common.DeviceInfo;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.activity.user.MsgCheckActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    private Context mContext;

    @BindView(R.id.top_rl)
    RelativeLayout topRl;

    MyHttpUtils3 myHttpUtils3;
    Gson gson;
    ToastUtil toastUtil;
    User user;
    UserInfo userInfo;
    DeviceInfo info;

    @BindView(R.id.device_info)
    TextView deviceInfo;
    @BindView(R.id.push_device_id_name)
    TextView pushDeviceIdName;

    @BindView(R.id.imei)
    TextView imei;
    /**
     * Sent as the "type" extra to MsgCheckActivity, so one activity can serve three flows: 1 for
     * the pay password, 2 for the login password and 3 for the phone number.
     */
    public static final int TYPE_MODIFY_PAY_PWD = 1;
    public static final int TYPE_MODIFY_PWD = 2;
    public static final int TYPE_MODIFY_PHONE_NO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run right after setContentView and before any bound field is used, because topRl,
        // deviceInfo, pushDeviceIdName and imei stay null until it returns.
        ButterKnife.bind(this);

        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);

        //计算top margin
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        // The top margin equals the status bar height, so a 72 px status bar gives margins (0, 72,
        // 0, 0). The change is made on the view's own params object, with no new params set.
        params.setMargins(0, statusBarHeight, 0, 0);

        user = MyApplication.preferences.getUser();
        userInfo = MyApplication.preferences.getUserInfo();
        info = MyApplication.preferences.getDeviceInfo();
        // Stored device info is a precondition: info is used here and again when device_info is
        // tapped, with no null check.
        deviceInfo.setText(info.getDevice_id());
        // The label prefix is followed by the device type value, while the device id itself goes
        // into deviceInfo above.
        pushDeviceIdName.setText("推送ID：" + info.getDevice_type());
        imei.setText(SystemUtil.getIMEI(mContext));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One handler serves all ten ids and switches on getId; a view whose id is not listed in the
     * switch does nothing here.
     */
    @OnClick({R.id.iv_back, R.id.clear, R.id.unlogin, R.id.modify_login_pwd,
            R.id.modify_pay_pwd, R.id.push_setting, R.id.modify_phone, R.id.device_info, R.id.imei, R.id.ll_my_address})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear:
                // In this dialog the left button confirms. Its action clears the preference cache,
                // WebView cookies and cache, logs out of RongIM, then shows a toast.
                new MessageAlertDialog(mContext)
                        .setTitle("确定清除缓存")
                        .setImageHeader(R.drawable.tips_icon_chenggong)
                        .setLeftButton("确定", new MessageAlertDialog.onDialogClickListener() {
                            @Override
                            public void onClick() {
                                MyApplication.preferences.clearCache();
                                clearWevViewCache();
                                RongIM.getInstance().logout();
                                new ToastUtil().Toast("清除成功", mContext);
                            }
                        })
                        .setRightButton("取消", null)
                        .show();
                break;
            case R.id.push_setting:
                Intent localIntent = new Intent();
                // Opens the system application-details page for this package, built as a "package"
                // scheme Uri from the app's package name.
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(localIntent);
                break;
            case R.id.modify_login_pwd:
                startActivity(new Intent(this, MsgCheckActivity.class).putExtra("type", TYPE_MODIFY_PWD));
                break;
            case R.id.modify_pay_pwd:
                startActivity(new Intent(this, MsgCheckActivity.class).putExtra("type", TYPE_MODIFY_PAY_PWD));
                break;
            case R.id.modify_phone:
                startActivity(new Intent(this, MsgCheckActivity.class).putExtra("type", TYPE_MODIFY_PHONE_NO));
                break;
            case R.id.unlogin:
                // Here the buttons are swapped compared with the clear dialog: left cancels and
                // right confirms the logout.
                new MessageAlertDialog(mContext)
                        .setImageHeader(R.drawable.tips_icon_tanhao)
                        .setTitle("确定要退出登录？ ")
                        .setLeftButton("取消", null)
                        .setRightButton("确定", new MessageAlertDialog.onDialogClickListener() {
                            @Override
                            public void onClick() {
                                // The phone number is read from getUser() here, before
                                // setUser(null) below, so it is taken while the stored user is
                                // still set; it is both saved as the login phone and passed to
                                // LoginActivity.
                                MyApplication.preferences.setLoginPhone(MyApplication.preferences.getUser()
                                        .getUser_phone());
                                // LoginActivity is started before the collected activities are
                                // finished.
                                startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("phone",
                                        MyApplication.preferences.getUser().getUser_phone()));
                                MyApplication.preferences.clearCache();

                                MyApplication.preferences.setUser(null);
                                MyApplication.preferences.setUserList(null);
                                MyApplication.preferences.setUserInfo(null);
                                RongIM.getInstance().logout();
                                // Closes every activity tracked by ActivityCollectorUtil, so no
                                // screen that holds the old user stays open.
                                ActivityCollectorUtil.finishAllActivity();
                            }
                        }).show();
                break;
            case R.id.device_info:
                //这里类似于设置系统粘贴板信息
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // Copies the device id loaded in onCreate as plain text under the clip label
                // "Label", which replaces the current primary clip.
                ClipData myClip = ClipData.newPlainText("Label", info.getDevice_id());
                myClipboard.setPrimaryClip(myClip);
                new ToastUtil().Toast("成功复制推送识别码", mContext);
                break;
            case R.id.imei:
                //这里类似于设置系统粘贴板信息
                ClipboardManager myClipboard2;
                myClipboard2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The IMEI is fetched again from SystemUtil here, not read from the imei TextView.
                ClipData myClip2 = ClipData.newPlainText("Label", SystemUtil.getIMEI(mContext));
                myClipboard2.setPrimaryClip(myClip2);
                new ToastUtil().Toast("成功复制设备ID", mContext);
                break;
            case R.id.ll_my_address:  //我的地址
                intent = new Intent(this, WebViewActivity.class);
                // The URL is the url of user.getH5ById(4), then "/2/", then the app token, so a
                // base "<base>" and token "abc" give "<base>/2/abc". It uses the user loaded in
                // onCreate.
                intent.putExtra("url", user.getH5ById(4).getUrl() + "/2/" + user.getApp_token());
                startActivity(intent);
                break;
        }
    }

    /**
     * Clears WebView data in three ways: it removes all cookies, deletes the webview.db and
     * webviewCache.db databases, and calls clearCache(true) on a WebView it creates just for that,
     * which also removes disk cache files. Building a WebView requires the UI thread, which is
     * where the dialog click runs.
     */
    private void clearWevViewCache() {
        // CookieSyncManager.createInstance is set up before CookieManager is used, which older
        // Android versions require.
        CookieSyncManager.createInstance(MyApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.createInstance(MyApplication.getContext());
        CookieManager.getInstance().removeAllCookie();
        MyApplication.getContext().deleteDatabase("webview.db");
        MyApplication.getContext().deleteDatabase("webviewCache.db");

        WebView webView = new WebView(MyApplication.getContext());

        webView.clearCache(true);
        webView = new WebView(MyApplication.getContext());
        webView.clearCache(true);
    }


}

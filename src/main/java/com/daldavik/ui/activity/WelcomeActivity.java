/*
 * Runs the splash screen: it shows a background chosen by screen ratio, then, when the device is
 * online, obtains runtime permissions, asks the server for version information and either shows an
 * update dialog or signs the stored user back in. Control moves through network callbacks and
 * activity results rather than in a straight line: checkVersion feeds checkPermission, which leads
 * to the update dialog or to startLogin, and startLogin leads to initUserInfo, which opens
 * MainFragmentActivity. mVersion and updateDialog are kept between these steps so that returns
 * from the permission prompt, app settings or install screens can resume where the flow stopped.
 */
package com.daldavik.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.SystemUtil;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.UmPushUtil;
import com.daldavik.common.utils.network.ConnectionNetWorkUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.Version;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.daldavik.ui.dialog.PermissionObtainDialog;
import com.daldavik.ui.dialog.UpdateDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 欢迎页面 主 Activity
 */
public class WelcomeActivity extends BaseActivity {

    private ToastUtil toastUtil;

    /**
     * Request codes matched in onActivityResult; they differ from each other and from the
     * permission request code 1, so each return is routed to exactly one branch.
     */
    public static final int FILE_INSTALL = 10087;

    public static final int FILE_INSTALL_PERMISSION = 10089;

    private static final int PERMISSION_SETTING = 10086;

    /**
     * Kept in a field so the 授权 button can dismiss it after opening settings.
     */
    private PermissionObtainDialog permissionObtainDialog;

    private Context mContext;

    private TextView version;

    private MyHttpUtils3 myHttpUtils;
    private MyHttpUtils3 myHttpUtils3;

    /**
     * First version record from the server; once set, checkVersion skips the request and goes
     * straight to checkPermission.
     */
    private Version mVersion;
    /**
     * Null until updateDialogInit runs; each onActivityResult branch falls back to checkVersion
     * while it is still null.
     */
    private UpdateDialog updateDialog;


    /**
     * One Gson instance shared by all response callbacks.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        try {
            // Binding must follow setContentView, and loadBackground below needs background and
            // splashPage already bound.
            ButterKnife.bind(this);
            mContext = this;
            myHttpUtils = new MyHttpUtils3(mContext);
            gson = new Gson();
            toastUtil = new ToastUtil();
            version = (TextView) findViewById(R.id.version);
            loadBackground();
            // When offline, the app only shows an alert whose button closes the activity; no
            // permission, version or login step runs.
            if (!ConnectionNetWorkUtil.isConnectInternet(mContext)) {
                new MessageAlertDialog(mContext)
                        .setTitle("网络连接异常，请检查网络")
                        .setImageHeader(R.drawable.tips_icon_chenggong)
                        .setLeftButton("确定", new MessageAlertDialog.onDialogClickListener() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        }).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0
                    // only when both are granted; one denial gives -1, two give -2.
                    int i = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    if (i != 0) {
                        // Request code 1 is shared with checkPermission, so every result goes
                        // through the same branch of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1); //自定义的code
                    } else {
                        checkVersion();
                        initCache();
                    }
                } else {
                    // Before Android 6.0 permissions are granted at install, so the flow starts at
                    // once.
                    checkVersion();
                    initCache();
                }
            }
        } catch (Exception e) {
            // Any exception during setup ends in a toast of its message, and the screen stays as
            // far as setup got.
            new ToastUtil().Toast(e.getMessage(), mContext);
        }
    }

    private void initCache() {
        // initCache is called once permissions are settled, here or from
        // onRequestPermissionsResult.
        MyApplication.initCache();
    }

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.splash_page)
    LinearLayout splashPage;

    private void loadBackground() {
        // The ratio picks one of four drawables by thresholds; for example 0.56 is above 0.53 and
        // at most 0.58, so image_welcome_1920_1080 loads. A NaN ratio matches no branch and leaves
        // the image unset.
        double ratio = ScreenUtils.getRatio(mContext);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        if (ratio <= 0.53) {
            background.setImageResource(R.drawable.image_welcome_2160_1080);
        } else if (0.53 < ratio && ratio <= 0.58) {
            background.setImageResource(R.drawable.image_welcome_1920_1080);
        } else if (0.58 < ratio && ratio <= 0.6725) {
            background.setImageResource(R.drawable.image_welcome_1800_1080);
        } else if (0.6725 < ratio) {
            background.setImageResource(R.drawable.image_welcome_1440_1080);
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_splash);
        // If the animation fails to load, the method returns before the version label is filled
        // in.
        if (animation == null) {
            Log.e("动画失败", "动画失败");
            return;
        }
        splashPage.startAnimation(animation);
        version.setText("v" + SystemUtil.getVersionName(mContext));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        // A set mVersion means the server was already asked, as when the flow resumes after a
        // permission prompt, so no second request is sent.
        if (mVersion != null) {
            checkPermission();
        } else {
            RequestParams params = new RequestParams("https://api.example/msg");
            params.addBodyParameter("code", "00002");
            params.addBodyParameter("version_no", SystemUtil.getVersionName(mContext));
            params.addBodyParameter("version_type", "5");
            params.addBodyParameter("devicd_code", SystemUtil.getIMEI(mContext));
            myHttpUtils.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {

                @Override
                public void onHandleSuccess(String result) {
                    ResponseListBaseBean<Version> baseBean = null;
                    baseBean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<Version>>() {
                    }.getType());
                    // Only msg_code "0000" with at least one record goes on to checkPermission,
                    // using the first record; an empty list, any other code or a network failure
                    // all fall back to startLogin, so a failed version check does not block
                    // sign-in.
                    if (baseBean.getMsg_code().equals("0000")) {
                        List<Version> versions = baseBean.getData();
                        if (versions.size() > 0) {
                            mVersion = versions.get(0);
                            checkPermission();
                        } else {
                            startLogin();
                        }

                    } else if (!baseBean.getMsg_code().equals("0000")) {
                        startLogin();
                    }


                }

                @Override
                public void onHandleFailure(String errMsg) {
                    toastUtil.Toast(errMsg, mContext);
                    startLogin();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // An empty isnew or the value "1" means no update is offered and login starts; any other
        // value leads to the update dialog once all three permissions are held.
        if (!StringUtils.isEmpty(mVersion.getIsnew()) && !mVersion.getIsnew().equals("1")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // All three must be granted for the sum to reach 0; one missing permission makes
                // it negative.
                int i = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                        mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) +
                        mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (i != 0) {
                    // Request code 1 sends the result through onRequestPermissionsResult, which
                    // reruns checkVersion; with mVersion set that returns here and, if everything
                    // is now granted, opens the update dialog. initCache is also called again on
                    // that path.
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1); //自定义的code
                } else {
                    updateDialogInit();
                }
            } else {
                updateDialogInit();
            }
        } else {
            startLogin();
        }
    }

    /**
     * 运行时权限
     */
    private boolean permissionIsGranted() {
        //Android 6.0申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only checks: asking again from the result handler under the same code would
            // start another pass of it.
            int i = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                    mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) +
                    mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (i != 0) {
                return false;
            } else {
                return true;
            }
        }
        // Below Android 6.0 there is nothing to check at runtime, so permissions count as granted.
        return true;
    }

    /**
     * 更新版本显示
     */

    private void updateDialogInit() {
        // The ok callback does nothing here, so accepting keeps this screen; cancel goes on to
        // startLogin, so declining the update continues into sign-in.
        updateDialog = new UpdateDialog(mContext, mVersion, new UpdateDialog.ContactDialogListener() {
            @Override
            public void ok() {
                //do nothing
            }

            @Override
            public void cancel() {
                startLogin();
            }
        });
        updateDialog.show();
    }

    /**
     * 更新版本
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Each branch falls back to checkVersion when no update dialog exists yet, for example
            // after returning from settings opened by the permission prompt that onCreate
            // triggers.
            if (requestCode == FILE_INSTALL_PERMISSION) {
                if (updateDialog == null) {
                    checkVersion();
                    return;
                }
                // Below Android 8.0 this branch does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // If installing packages from this app is still not allowed, the dialog is
                    // shown again instead of installing.
                    if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                        updateDialog.show();
                        updateDialog.initView();
                    } else {
                        // With install permission given, installApkCheck decides between
                        // installing and reshowing the dialog.
                        if (updateDialog.installApkCheck()) {
                            updateDialog.installApk();
                        } else {
                            updateDialog.show();
                            updateDialog.initView();
                        }
                    }
                }
            } else if (requestCode == PERMISSION_SETTING) {
                if (updateDialog == null) {
                    checkVersion();
                    return;
                }
                // After settings, the same check decides between installing and reshowing the
                // dialog.
                if (updateDialog.installApkCheck()) {
                    updateDialog.installApk();
                } else {
                    updateDialog.show();
                    updateDialog.initView();
                }
            } else if (requestCode == FILE_INSTALL) {
                if (updateDialog == null) {
                    checkVersion();
                    return;
                }
                // Here the check is used the other way round: a passing check reshows the dialog,
                // a failing one restarts from checkVersion, which with mVersion set goes straight
                // to checkPermission.
                if (updateDialog.installApkCheck()) {
                    updateDialog.show();
                    updateDialog.initView();
                } else {
                    checkVersion();
                }
            }
        } catch (Exception e) {
            // Any exception while handling a result only shows its message.
            new ToastUtil().Toast(e.getMessage(), mContext);
        }
    }

    private void startLogin() {
        // Without a stored user there is nothing to refresh, so the login screen opens and this
        // activity closes.
        if (hasStoredUser()) {
            User user = MyApplication.preferences.getUser();
            RequestParams params = new RequestParams("https://api.example/worker/app/first");
            params.addBodyParameter("code", "02002");
            params.addBodyParameter("req_type", "5");
            // Token and inst_id come from the user stored by an earlier sign-in.
            params.addBodyParameter("token", user.getApp_token());
            params.addBodyParameter("inst_id", user.getInst_id());
            MyHttpUtils3 myHttpUtils = new MyHttpUtils3(mContext);
            myHttpUtils.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {

                @Override
                public void onHandleSuccess(String result) {
                    ResponseListBaseBean<User> responseListBaseBean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<User>>() {
                    }.getType());
                    List<User> data = responseListBaseBean.getData();
                    // Success is judged by a non-empty data list, not by msg_code; the first
                    // record replaces the stored user.
                    if (data != null && data.size() > 0) {
                        User user = data.get(0);
                        // The cache is cleared before the new values are written, so clearing does
                        // not erase them.
                        MyApplication.preferences.clearCache();
                        MyApplication.preferences.setUser(user);
                        MyApplication.preferences.setLoginPhone(user.getUser_phone());
                        MyApplication.preferences.setVipList(user.getAss_list());
                        UmPushUtil.initAlias(mContext, user.getApp_token());
                        // The chat display name falls back to the phone number when the user name
                        // is empty.
                        if (!StringUtils.isEmpty(user.getUser_name())) {
                            RongIM.getInstance().setCurrentUserInfo(
                                    new UserInfo(user.getAccid(), user.getUser_name(), Uri.parse(user.getInst_logo_url()))
                            );
                        } else {
                            RongIM.getInstance().setCurrentUserInfo(
                                    new UserInfo(user.getAccid(), user.getUser_phone(), Uri.parse(user.getInst_logo_url()))
                            );
                        }
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        // initUserInfo reads the user just stored, so it must come after setUser.
                        initUserInfo();
                    } else {
                        // An empty list is handled like having no stored user, after clearing
                        // stored data first.
                        MyApplication.preferences.clearCache();
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onHandleFailure(String errMsg) {
                    // A network failure shows a generic message and leaves the splash screen in
                    // place with no retry.
                    toastUtil.Toast("网络连接异常", mContext);
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 获取用户信息
     */
    private void initUserInfo() {
        User user = MyApplication.preferences.getUser();
        MyHttpUtils3 myHttpUtils = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02011");
        requestParams.addBodyParameter("token", user.getApp_token());
        requestParams.addBodyParameter("inst_id", user.getInst_id());
        myHttpUtils.sendJavaNoLoading(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // The model class is fully qualified because the simple name UserInfo refers to
                // the imported chat library class.
                ResponseListBaseBean<com.daldavik.model.user.UserInfo> baseBean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<com.daldavik.model.user.UserInfo>>() {
                }.getType());
                // On "0000" the first record is stored and MainFragmentActivity replaces this one;
                // any other code only shows the server's message and stays here.
                if (baseBean.getMsg_code().equals("0000")) {
                    com.daldavik.model.user.UserInfo userInfo = baseBean.getData().get(0);
                    MyApplication.preferences.setUserInfo(userInfo);
                    Intent intent = new Intent(WelcomeActivity.this, MainFragmentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    toastUtil.Toast(baseBean.getMsg(), mContext);
                }
            }

            // A failure shows its message, and the splash screen remains.
            @Override
            public void onHandleFailure(String errMsg) {
                toastUtil.Toast(errMsg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 判断用户信息
     */
    private boolean hasStoredUser() {
        User user = MyApplication.preferences.getUser();
        // Logs only whether a user exists, not its contents.
        Log.e("userInfo", user == null ? "no user" : "user present");
        if (user == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the only permission request code this activity uses, from both onCreate and
        // checkPermission.
        if (requestCode == 1) {
            // Empty arrays mean the request was interrupted; nothing happens and the splash screen
            // stays.
            if (permissions.length == 0) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If permissions are still missing, the explanation dialog shows; its 授权 button
                // leads to the app's settings.
                if (permissionIsGranted()) {
                    // checkVersion either makes the first version request or, with mVersion
                    // already set, resumes at checkPermission.
                    checkVersion();
                    initCache();
                } else {
                    permissionObtainDialog = new PermissionObtainDialog(mContext)
                            .setImageHeader(R.drawable.tips_icon_tanhao)
                            .setTitle("无法使用APP，请授权！")
                            .setLeftButton("关闭", new PermissionObtainDialog.onDialogClickListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            }).setRightButton("授权", new PermissionObtainDialog.onDialogClickListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    // The return from settings arrives in onActivityResult as
                                    // PERMISSION_SETTING.
                                    startActivityForResult(intent, PERMISSION_SETTING);
                                    if (permissionObtainDialog != null && permissionObtainDialog.isShowing()) {
                                        permissionObtainDialog.dismiss();
                                    }
                                }
                            });
                    permissionObtainDialog.show();
                }
            }
        }
    }
}

/*
 * Signs a user in with a phone number and password. onCreate fills in the phone field and can show
 * a forced-offline notice. commit() posts the credentials with a device id. A single returned User
 * is stored, given a push alias and registered with RongIM; initUserInfo() then fetches the
 * profile before opening the main screen. Several users go to LoginShoppingListActivity, and a
 * RESULT_OK from it closes this screen. Other taps open the agreement, privacy, SMS-login and
 * application screens.
 */
package com.daldavik.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.UmPushUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.base.LoginBaseActivity;
import com.daldavik.ui.activity.common.AppDeclareSecretProtectionActivity;
import com.daldavik.ui.activity.common.AppDeclareUserAgreementActivity;
import com.daldavik.ui.activity.server.apply.FactoryInStartActivity;
import com.daldavik.ui.dialog.CommonButtomAlertDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Description: 登陆页面
 **/
public class LoginActivity extends LoginBaseActivity {

    /**
     * Request code for the account-choice screen; onActivityResult matches it to decide whether to
     * close this screen.
     */
    private static final int REQUEST_CODE_CHOICE_USER = 10086;

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.commit)
    RelativeLayout commit;
    Gson gson;
    MyHttpUtils3 myHttpUtils3;
    private Context mContext;
    ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.e("111111", " login create");

        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();


        MyApplication.preferences.loginInit();
        // 设置登陆密码不可见
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 根据登陆环境赋值
        if (!StringUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            // The first non-empty source wins, in this order: the "phone" intent extra, the stored
            // login phone, the applying phone, then the applied phone. For example, with no extra
            // and an empty login phone but a stored applying phone, the applying phone is shown.
            phone.setText(getIntent().getStringExtra("phone"));
        } else if (!StringUtils.isEmpty(MyApplication.preferences.getLoginPhone())) {
            phone.setText(MyApplication.preferences.getLoginPhone());
        } else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyingPhone())) {
            phone.setText(MyApplication.preferences.getApplyingPhone());
        } else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyedPhone())) {
            phone.setText(MyApplication.preferences.getApplyedPhone());
        }


        // When the "user_outer_login" extra is true, a notice says the account was logged in on
        // another device. Its only button has no listener and just closes it.
        if (getIntent().getBooleanExtra("user_outer_login", false)) {
            new CommonButtomAlertDialog(mContext)
                    .setTitle("提示")
                    .setContent("您的账号在别的设备上登录，您被迫下线")
                    .setLeftButton("知道了", null)
                    .show();
        }
    }

    private void check() {

        int phoneLength = phone.getText().toString().length();
        int passwordLength = password.getText().toString().length();

        if ((phoneLength > 10) && (passwordLength > 5)) {
            commit.setVisibility(View.VISIBLE);
        } else {
            commit.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.commit, R.id.apply_in, R.id.to_declare_user_agree, R.id.to_sms_login,R.id.to_declare_secret_protection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_declare_user_agree:
                startActivity(new Intent(mContext, AppDeclareUserAgreementActivity.class));
                break;
            case R.id.to_declare_secret_protection:
                startActivity(new Intent(mContext, AppDeclareSecretProtectionActivity.class));
                break;
            case R.id.to_sms_login:

                // A sheet with a single option, so position 0 in the click handler below is SMS
                // login.
                String[] loginType = {"短信登录"};

                final ActionSheetDialog asDialog = new ActionSheetDialog(mContext, loginType, null);
                asDialog.
                        titleTextColor(Color.parseColor("#000000")).
                        itemTextColor(Color.parseColor("#0076ff")).cornerRadius(5).show();

                asDialog.title("登录方式");
                asDialog.titleTextSize_SP(14f);
                asDialog.titleTextColor(Color.parseColor("#8190a7"));
                asDialog.setCanceledOnTouchOutside(true);

                asDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // Passes the typed phone on to the SMS login screen and closes
                                // this screen.
                                startActivity(new Intent(LoginActivity.this, LoginMsgActivity.class)
                                        .putExtra("phone", phone.getText().toString())
                                );
                                finish();
                                break;

                        }
                        asDialog.dismiss();
                    }
                });


                break;

            case R.id.commit:
                int phoneLength = phone.getText().toString().length();
                int passwordLength = password.getText().toString().length();

                // Only lengths are checked: the phone must have at least 11 characters and the
                // password at least 6. For example, an 11-digit phone with a 5-character password
                // toasts the password message and sends nothing.
                if (phoneLength <= 10) {
                    toastUtil.Toast("请填入正确的手机号码", mContext);
                } else if (passwordLength <= 5) {
                    toastUtil.Toast("请填入正确密码", mContext);
                } else {
                    commit();
                }
                break;
            case R.id.apply_in:
                startActivity(new Intent(LoginActivity.this, FactoryInStartActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_CODE_CHOICE_USER finishes; any other result leaves the login
        // screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOICE_USER:
                    finish();
                    break;
            }
        }
    }

    private void commit() {

        RequestParams params = new RequestParams("https://app.example/worker/app/first");
        params.addBodyParameter("code", "02002");

        // Appending to an empty string turns the Editable into its text; the password is posted as
        // typed, with req_type "1".
        params.addBodyParameter("user_phone", phone.getText() + "");
        params.addBodyParameter("user_pwd", "" + password.getText());
        params.addBodyParameter("req_type", "1");
        // Xiaomi devices send MyApplication.xiaomiDeviceId (empty if unset) with device_type "1".
        // All others send the push service's device id with device_type "0".
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            params.addBodyParameter("device_id", StringUtils.isEmpty(MyApplication.xiaomiDeviceId) ? "" : MyApplication.xiaomiDeviceId);
            params.addBodyParameter("device_type", "1");
        } else {
            params.addBodyParameter("device_type", "0");
            params.addBodyParameter("device_id", MyApplication.getInstance().pushService.getDeviceId());
        }
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {


                ResponseListBaseBean<User> data = gson.fromJson(result, new TypeToken<ResponseListBaseBean<User>>() {
                }.getType());

                // The outcome depends on the list size: exactly one user logs in directly, more
                // than one leads to an account choice, and null or empty toasts the server
                // message.
                List<User> user_list = data.getData();
                if (user_list != null && user_list.size() == 1) {
                    MyApplication.preferences.setLoginPhone(phone.getText().toString());
                    User user = user_list.get(0);
                    MyApplication.preferences.clearCache();
                    MyApplication.preferences.setUser(user);
                    MyApplication.preferences.setLoginPhone(phone.getText().toString());
                    MyApplication.preferences.setVipList(user.getAss_list());
                    UmPushUtil.initAlias(mContext, user.getApp_token());

                    // 设置融云当前用户信息
                    if (!StringUtils.isEmpty(user.getUser_name())) {
                        // The RongIM display name is the user name, or the phone number when the
                        // name is empty. The portrait comes from the institution logo URL.
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                                user.getAccid(),
                                user.getUser_name(),
                                Uri.parse(user.getInst_logo_url())));
                    } else {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                                user.getAccid(),
                                user.getUser_phone(),
                                Uri.parse(user.getInst_logo_url())));
                    }

                    // Makes outgoing RongIM messages carry the current user's info set just above.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);

                    RongIM.getInstance().setMessageAttachedUserInfo(true);

                    // The main screen opens only after the user info request succeeds. On failure
                    // its message is shown and the user stays here.
                    initUserInfo();

                } else if (user_list != null && user_list.size() > 1) {
                    MyApplication.preferences.setLoginPhone(phone.getText().toString());
                    MyApplication.preferences.setUserList(user_list);
                    // Several accounts share this phone. The phone, the plain password and
                    // TYPE_LOGIN_PWD are passed to the choice screen, which is started for a
                    // result so RESULT_OK can close this screen.
                    Intent intent = new Intent(LoginActivity.this, LoginShoppingListActivity.class);
                    intent.putExtra("phone", phone.getText().toString());
                    intent.putExtra("pwd", password.getText().toString());
                    intent.putExtra("type", LoginShoppingListActivity.TYPE_LOGIN_PWD);

                    startActivityForResult(intent, REQUEST_CODE_CHOICE_USER);

                } else {
                    toastUtil.Toast(data.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String errMsg) {
                // Unlike CheckPayPwdActivity, a failed request here shows the error text.
                toastUtil.Toast(errMsg, mContext);

            }

            @Override
            public void onFinish() {
            }
        });

    }





    // 获取用户信息
    private void initUserInfo() {


        // Reads the user that commit() has just stored, so this must run after setUser. The
        // request sends request code "02011" with the token and inst_id and shows no loading
        // indicator.
        User user = MyApplication.preferences.getUser();
        final MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://app.example/worker/app");
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_id", user.getInst_id());
        myHttpUtils3.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {


                // The fully qualified name is needed because RongIM's UserInfo is the imported
                // one.
                ResponseListBaseBean<com.daldavik.model.user.UserInfo> data = gson.fromJson(result, new TypeToken<ResponseListBaseBean<com.daldavik.model.user.UserInfo>>() {
                }.getType());

                if (data.getMsg_code().equals("0000")) {
                    // Only the first returned UserInfo is saved, so a success reply is expected to
                    // hold at least one.
                    com.daldavik.model.user.UserInfo userInfo = data.getData().get(0);
                    MyApplication.preferences.setUserInfo(userInfo);

                    startActivity(new Intent(LoginActivity.this, MainFragmentActivity.class));
                    finish();
                } else {
                    toastUtil.Toast(data.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String errMsg) {
                toastUtil.Toast(errMsg, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }


}

/*
 * Runs the SMS-code login screen: the user types a phone number, requests a verification code, and
 * submits the phone and code to sign in. sendMsg asks for the code, keeps the returned smsId and
 * starts a 60-second countdown on the send label. commit then posts the phone, smsId, typed code
 * and push-device details. A single returned user is saved to preferences and the chat SDK, and
 * initUserInfo loads profile details before opening MainFragmentActivity. Several users are stored
 * and handed to LoginShoppingListActivity, which is started for a result; an OK result from it
 * closes this screen.
 */
package com.daldavik.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.UmPushUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.SmsCode;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.base.LoginBaseActivity;
import com.daldavik.ui.activity.common.AppDeclareSecretProtectionActivity;
import com.daldavik.ui.activity.common.AppDeclareUserAgreementActivity;
import com.daldavik.ui.activity.server.apply.FactoryInStartActivity;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.xutils.http.RequestParams;

public class LoginMsgActivity extends LoginBaseActivity {
    /**
     * Request code that links the LoginShoppingListActivity launch in commit to the check in
     * onActivityResult; results with any other code are ignored there.
     */
    private static final int REQUEST_CODE_CHOICE_USER = 10086;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.commit)
    RelativeLayout commit;
    @BindView(R.id.tv_get_msg)
    TextView tvGetMsg;
    MyHttpUtils3 myHttpUtils3;
    Gson gson;
    /**
     * Id from the last successful code request. It starts empty, so a submit before any code was
     * sent posts an empty sms_id.
     */
    String smsId = "";
    ToastUtil toastUtil;
    /**
     * Countdown created on each successful code request; kept in a field so onDestroy can cancel
     * it.
     */
    private CountDownTimer timer;
    private FragmentManager fragmentManager;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * 上下文
     **/
    private Context mContext;
    private Fragment mLoginPasswordFragment;
    /**
     * Fragment列表
     **/
    private List<Fragment> mFragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_msg);
        // Binding has to run before the phone field is used below, because it is what assigns the
        // view fields.
        ButterKnife.bind(this);

        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        MyApplication.preferences.loginInit();
        // The phone field is prefilled from the first non-empty source, in this order: the intent
        // extra, the saved login phone, the applying phone, then the applied phone. If all of them
        // are empty, the field stays blank.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            phone.setText(getIntent().getStringExtra("phone"));
        } else if (!StringUtils.isEmpty(MyApplication.preferences.getLoginPhone())) {
            phone.setText(MyApplication.preferences.getLoginPhone());
        } else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyingPhone())) {
            phone.setText(MyApplication.preferences.getApplyingPhone());
        } else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyedPhone())) {
            phone.setText(MyApplication.preferences.getApplyedPhone());
        }
    }

    private void check() {
        int phoneLength = phone.getText().toString().length();
        int passwordLength = password.getText().toString().length();
        // Shows the commit button only when the phone has at least 11 characters and the password
        // at least 4. For example, 11 and 3 characters hide it.
        if (phoneLength > 10 && passwordLength > 3) {
            commit.setVisibility(View.VISIBLE);
        } else {
            commit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a code request succeeds. Cancelling it stops further onTick and
        // onFinish calls on the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * One dispatcher for every clickable view, which switches on the id of the tapped view.
     */
    @OnClick({R.id.commit, R.id.apply_in, R.id.to_sms_login, R.id.to_declare_user_agree,R.id.to_declare_secret_protection, R.id.tv_get_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                int phoneLength = phone.getText().toString().length();
                int passwordLength = password.getText().toString().length();
                // The phone must be longer than 10 characters and the code exactly 4 characters. A
                // 5-character code, for example, is rejected here before any request is sent.
                if (phoneLength <= 10) {
                    toastUtil.Toast("请填入正确的手机号码", mContext);
                    return;
                }
                if (passwordLength != 4) {
                    toastUtil.Toast("请填入正确的验证码", mContext);
                    return;
                }
                commit();
                break;
            case R.id.apply_in:
                startActivity(new Intent(this, FactoryInStartActivity.class));
                break;
            case R.id.to_sms_login:
                // The sheet offers one option, so only position 0 acts: it opens LoginActivity
                // with the typed phone and finishes this screen.
                final String[] stringItems = {"密码登录"};
                final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                dialog.titleTextColor(Color.parseColor("#000000")).itemTextColor(Color.parseColor("#0076ff"))
                        .cornerRadius(5f)
                        .show();
                dialog.title("登录方式");
                dialog.titleTextSize_SP(14f);
                dialog.titleTextColor(Color.parseColor("#8190a7"));
                dialog.setCanceledOnTouchOutside(true);

                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                startActivity(new Intent(LoginMsgActivity.this, LoginActivity.class).putExtra("phone", phone.getText().toString()));
                                finish();
                                break;
                            default:
                                break;
                        }
                        // The dialog is dismissed for every position, including any that has no
                        // action.
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.to_declare_user_agree:
                startActivity(new Intent(mContext, AppDeclareUserAgreementActivity.class));
                break;
            case R.id.to_declare_secret_protection:
                startActivity(new Intent(mContext, AppDeclareSecretProtectionActivity.class));
                break;
            case R.id.tv_get_msg:
                sendMsg();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_CHOICE_USER closes this screen. A cancelled result
        // leaves the user here to try again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOICE_USER:
                    finish();
                    break;
            }
        }
    }

    /**
     * Builds the login request from the phone, the stored smsId and the typed code; the two push
     * fields depend on the device brand.
     */
    private void commit() {
        RequestParams requestParams = new RequestParams("https://api.example/worker/app/first");
        requestParams.addBodyParameter("code", "02002");//接口编码
        requestParams.addBodyParameter("user_phone", phone.getText() + "");
        requestParams.addBodyParameter("req_type", "2");
        requestParams.addBodyParameter("sms_id", smsId);
        requestParams.addBodyParameter("sms_code", password.getText().toString());
        // On devices whose brand matches "xiaomi" (case ignored), the device id is MiPushClient's
        // registration id with device_type 1. Every other brand sends the app push service's
        // device id with device_type 0.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            requestParams.addBodyParameter("device_type", "1");//推送类型 1/小米
            requestParams.addBodyParameter("device_id", MiPushClient.getRegId(MyApplication.getContext()));
        } else {
            requestParams.addBodyParameter("device_type", "0");
            requestParams.addBodyParameter("device_id", MyApplication.getInstance().pushService.getDeviceId());
        }
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onHandleSuccess(String result) {
                // The reply is parsed as a list of users, and its size picks the path. Exactly one
                // user logs in directly, more than one goes to account selection, and a null or
                // empty list shows the server message.
                ResponseListBaseBean<User> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<User>>() {
                }.getType());
                List<User> userList = bean.getData();
                if (userList != null && userList.size() == 1) {
                    MyApplication.preferences
                            .setLoginPhone(LoginMsgActivity.this.phone.getText().toString());
                    User user = userList.get(0);
                    MyApplication.preferences.clearCache();
                    MyApplication.preferences.setUser(user);
                    MyApplication.preferences.setVipList(user.getAss_list());

                    //融云信息，设置当前用户信息
                    if (!StringUtils.isEmpty(user.getUser_name())) {
                        // The chat display name falls back to the user's phone number when the
                        // user name is empty.
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getAccid(), user.getUser_name(), Uri.parse(user.getInst_logo_url())));
                    } else {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getAccid(), user.getUser_phone(), Uri.parse(user.getInst_logo_url())));
                    }

                    //设置消息体内是否携带用户信息
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);

                    // initUserInfo reads the user back from preferences, so it must run after
                    // setUser above.
                    UmPushUtil.initAlias(mContext, user.getApp_token());
                    initUserInfo();
                } else if (userList != null && userList.size() > 1) {
                    //存储登陆手机号
                    MyApplication.preferences
                            .setLoginPhone(LoginMsgActivity.this.phone.getText().toString());
                    //存储选择角色列表
                    MyApplication.preferences.setUserList(userList);
                    // The phone, smsId, typed code and the TYPE_LOGIN_MSG flag go to the next
                    // screen. REQUEST_CODE_CHOICE_USER routes its result back to onActivityResult.
                    startActivityForResult(new Intent(LoginMsgActivity.this, LoginShoppingListActivity.class)
                            .putExtra("phone", LoginMsgActivity.this.phone.getText().toString())
                            .putExtra("sms_id", LoginMsgActivity.this.smsId)
                            .putExtra("sms_code", LoginMsgActivity.this.password.getText().toString())
                            .putExtra("type", LoginShoppingListActivity.TYPE_LOGIN_MSG), REQUEST_CODE_CHOICE_USER);
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                // Transport or handler failures only show the returned text. The user stays on
                // this screen and can submit again.
                toastUtil.Toast(result, mContext);
            }
        });
    }

    private void sendMsg() {
        // Phones shorter than 11 characters are rejected before the label is disabled, so the
        // label stays tappable after this toast.
        if (phone.getText().toString().length() < 11) {
            toastUtil.Toast("请输入正确的手机号", mContext);
            return;
        }
        // The label stays disabled for the whole request. It is re-enabled on each failure path,
        // or when the countdown finishes after a success, which blocks repeated sends meanwhile.
        tvGetMsg.setEnabled(false);
        RequestParams requestParams = new RequestParams("https://api.example/msg");
        requestParams.addBodyParameter("code", "00001");//接口编码
        requestParams.addBodyParameter("user_phone", phone.getText().toString());
        requestParams.addBodyParameter("mod_id", "0003");
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<SmsCode> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<SmsCode>>() {
                }.getType());
                // A msg_code of "0000" with at least one entry counts as sent, and the first
                // entry's sms_id is kept for commit. Any other outcome re-enables the label right
                // away.
                if (bean.getMsg_code().equals("0000")) {
                    List<SmsCode> smsCodes = bean.getData();
                    if (smsCodes.size() > 0) {
                        toastUtil.Toast("验证码发送成功", mContext);
                        smsId = smsCodes.get(0).getSms_id();
                        // Counts down 60000 ms in 1000 ms ticks. The label shows the whole seconds
                        // left: with 45500 ms remaining it shows 45, because integer division
                        // drops the fraction. onFinish restores the label text and enables it
                        // again.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                tvGetMsg.setText("已发送(" + l / 1000 + ")");
                            }

                            @Override
                            public void onFinish() {
                                tvGetMsg.setText("获取验证码");
                                tvGetMsg.setEnabled(true);
                            }
                        }.start();
                    } else {
                        tvGetMsg.setEnabled(true);
                        toastUtil.Toast(bean.getMsg(), mContext);
                    }
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                    tvGetMsg.setEnabled(true);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                toastUtil.Toast(result, mContext);
                tvGetMsg.setEnabled(true);
            }
        });
    }

    /**
     * Sends the same login request as commit but without the push-device fields. For any non-empty
     * user list it logs in as the first user and opens MainFragmentActivity directly, without the
     * initUserInfo step.
     */
    private void commitChoice(String select_loginRole) {
        RequestParams requestParams = new RequestParams("https://api.example/worker/app/first");
        requestParams.addBodyParameter("code", "02002");//接口编码
        requestParams.addBodyParameter("user_phone", phone.getText() + "");
        requestParams.addBodyParameter("req_type", "2");
        requestParams.addBodyParameter("sms_id", smsId);
        requestParams.addBodyParameter("sms_code", password.getText().toString());
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<User> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<User>>() {
                }.getType());
                List<User> userList = bean.getData();
                // Unlike commit, several returned users do not lead to a selection screen here;
                // the first one is always taken.
                if (userList != null && userList.size() > 0) {
                    User user = userList.get(0);
                    MyApplication.preferences.clearCache();

                    MyApplication.preferences.setUser(user);
                    MyApplication.preferences.setVipList(user.getAss_list());

                    //融云信息，设置当前用户信息
                    if (!StringUtils.isEmpty(user.getUser_name())) {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getAccid(), user.getUser_name(), Uri.parse(user.getInst_logo_url())));
                    } else {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getAccid(), user.getUser_phone(), Uri.parse(user.getInst_logo_url())));
                    }

                    //设置消息体内是否携带用户信息
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);

                    startActivity(new Intent(LoginMsgActivity.this, MainFragmentActivity.class));
                    LoginMsgActivity.this.finish();
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                toastUtil.Toast(result, mContext);
            }
        });
    }

    /**
     * Stores the user info (02011) and then opens the main screen, as the other login paths do.
     * Finishing keeps Back on the main screen from returning to login.
     */
    private void initUserInfo() {
        // Depends on the user saved by commit's single-user path; the token and inst_id sent below
        // come from that stored user.
        User user = MyApplication.preferences.getUser();
        RequestParams params = new RequestParams("https://api.example/worker/app");
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_id", user.getInst_id());
        new MyHttpUtils3(mContext).sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<com.daldavik.model.user.UserInfo> data = gson.fromJson(result, new TypeToken<ResponseListBaseBean<com.daldavik.model.user.UserInfo>>() {
                }.getType());
                // Only a "0000" reply stores the first returned entry and moves on. Any other code
                // shows the server message and keeps this screen. A transport failure does
                // nothing, so the user simply stays on the login screen.
                if (data.getMsg_code().equals("0000")) {
                    MyApplication.preferences.setUserInfo(data.getData().get(0));
                    startActivity(new Intent(LoginMsgActivity.this, MainFragmentActivity.class));
                    LoginMsgActivity.this.finish();
                } else {
                    toastUtil.Toast(data.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String errMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

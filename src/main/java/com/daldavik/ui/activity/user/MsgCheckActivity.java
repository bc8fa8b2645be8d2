/*
 * Verifies a phone number by SMS code before the account is changed. sendMsg requests a code and
 * stores the returned sms_id. commit checks that an id exists and that the typed code has 4
 * characters, checkCode asks the server to confirm the code, and next dispatches on the type read
 * in onCreate. smsId links these steps; it starts empty, so commit refuses until a send has
 * succeeded. Each request goes through MyHttpUtils3.sendJava, and each success callback parses a
 * ResponseListBaseBean with Gson, treats msg_code "0000" as success and otherwise shows the
 * server's msg in a toast.
 */
package com.daldavik.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.SmsCode;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.SettingActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 短信验证页面。The "type" extra (SettingActivity.TYPE_*) picks the change flow once the code is
 * checked (00006): the pay or login password screens get type, sms_id and sms_code; a phone change
 * sends the new number with the code (02012, update_type "3").
 */
public class MsgCheckActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private MyHttpUtils3 myHttpUtils3;
    private Gson gson;
    private ToastUtil toastUtil;

    private EditText etPhoneNumber;
    private EditText etMsgCode;
    private TextView tvGetMsg;

    /**
     * Read from the "type" extra with a default of 0; a value matching none of the
     * SettingActivity.TYPE_* cases leaves the title unset and makes next() do nothing after a
     * successful check.
     */
    private int type;
    /**
     * Empty until a send succeeds, which commit() relies on to block checking before any code
     * exists; each later successful send replaces it.
     */
    private String smsId = "";
    /**
     * Assigned only after a successful send; onDestroy cancels it so that no tick touches the
     * views of a finished activity.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_check);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        type = getIntent().getIntExtra("type", 0);

        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etMsgCode = (EditText) findViewById(R.id.et_msg_code);
        tvGetMsg = (TextView) findViewById(R.id.tv_get_msg);
        TextView title = (TextView) findViewById(R.id.tv_header_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvGetMsg.setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);

        switch (type) {
            case SettingActivity.TYPE_MODIFY_PAY_PWD:
                title.setText("修改支付密码");
                break;
            case SettingActivity.TYPE_MODIFY_PWD:
                title.setText("修改登录密码");
                break;
            case SettingActivity.TYPE_MODIFY_PHONE_NO:
                title.setText("修改手机号");
                break;
        }
        // A password change is checked on the account's own phone; a phone change on the new one.
        if (type == SettingActivity.TYPE_MODIFY_PHONE_NO) {
            etPhoneNumber.setHint("请输入新手机号");
        } else {
            // The field is filled from the stored user and locked, so the code goes to the phone
            // already on the account; if no user is stored, the field stays empty and locked, and
            // sendMsg rejects it.
            User user = MyApplication.preferences.getUser();
            if (user != null) {
                etPhoneNumber.setText(user.getUser_phone());
            }
            etPhoneNumber.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no code has been sent successfully, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_msg:
                sendMsg();
                break;
            case R.id.commit:
                commit();
                break;
        }
    }

    /**
     * Sends the code to the phone in the field (00001). The button stays locked for 60 s after a
     * code is sent, and is unlocked again on every failure.
     */
    private void sendMsg() {
        // Only the length is checked: a 10-character entry is rejected, and any entry of 11 or
        // more characters is sent to the server, which decides whether it is valid.
        if (etPhoneNumber.getText().toString().length() < 11) {
            toastUtil.Toast("请输入正确的手机号", mContext);
            return;
        }
        // Disabled before the request so another tap cannot send again while this one is pending;
        // each path below either starts the countdown, which re-enables the button when it ends,
        // or re-enables it directly.
        tvGetMsg.setEnabled(false);
        RequestParams requestParams = new RequestParams("https://api.example/msg");
        requestParams.addBodyParameter("code", "00001");
        requestParams.addBodyParameter("user_phone", etPhoneNumber.getText().toString());
        requestParams.addBodyParameter("mod_id", "0002");
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // The TypeToken keeps the SmsCode element type, so getData() yields SmsCode
                // objects; the sms_id is taken from the first entry.
                ResponseListBaseBean<SmsCode> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<SmsCode>>() {
                }.getType());
                List<SmsCode> smsCodes = bean.getData();
                // Success needs both "0000" and a non-empty data list, because the sms_id comes
                // from the first element; "0000" with no data falls to the else branch and shows
                // the server's message.
                if (bean.getMsg_code().equals("0000") && smsCodes != null && smsCodes.size() > 0) {
                    toastUtil.Toast("验证码发送成功", mContext);
                    smsId = smsCodes.get(0).getSms_id();
                    // 60000 ms in all with a tick every 1000 ms; the label shows the whole seconds
                    // left by integer division, so 42500 ms left gives "已发送(42)", and onFinish
                    // restores the label and unlocks the button.
                    countDownTimer = new CountDownTimer(60000, 1000) {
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
                    toastUtil.Toast(bean.getMsg(), mContext);
                    tvGetMsg.setEnabled(true);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                toastUtil.Toast(result, mContext);
                tvGetMsg.setEnabled(true);
            }

            // Nothing is done here because the success and failure branches already set the button
            // state.
            @Override
            public void onFinish() {
            }
        });
    }

    private void commit() {
        String smsCode = etMsgCode.getText().toString();
        // The sms_id check comes first, so before any successful send the user sees "请先获取验证码"
        // whatever code was typed.
        if (StringUtils.isEmpty(smsId)) {
            toastUtil.Toast("请先获取验证码", mContext);
            return;
        }
        // Exactly 4 characters are required: "123" and "12345" are rejected, and "1234" goes on to
        // the server check; no digit check is made here.
        if (smsCode.length() != 4) {
            toastUtil.Toast("请输入正确的验证码", mContext);
            return;
        }
        checkCode(smsCode);
    }

    /**
     * Checks the code against the phone (00006); on "0000" the change flow of the type goes on.
     */
    private void checkCode(final String smsCode) {
        // The check sends the phone number as it stands in the field now, with the sms_id from the
        // last successful send and the typed code.
        RequestParams requestParams = new RequestParams("https://api.example/msg");
        requestParams.addBodyParameter("code", "00006");
        requestParams.addBodyParameter("user_phone", etPhoneNumber.getText().toString());
        requestParams.addBodyParameter("sms_id", smsId);
        requestParams.addBodyParameter("sms_code", smsCode);
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // Parsed as a raw ResponseListBaseBean because only msg_code and msg are read.
                ResponseListBaseBean bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                if (bean.getMsg_code().equals("0000")) {
                    // smsCode is passed on because the password screens and modifyPhone send it
                    // again together with sms_id.
                    next(smsCode);
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                toastUtil.Toast(result, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void next(String smsCode) {
        switch (type) {
            case SettingActivity.TYPE_MODIFY_PAY_PWD:
                // The password screens receive the type plus the verified sms_id and code, and
                // this screen then finishes, so Back skips it.
                startActivity(new Intent(mContext, ModifyPayPwdActivity.class).putExtra("type", type)
                        .putExtra("sms_id", smsId).putExtra("sms_code", smsCode));
                finish();
                break;
            case SettingActivity.TYPE_MODIFY_PWD:
                startActivity(new Intent(mContext, ModifyLoginPwdActivity.class).putExtra("type", type)
                        .putExtra("sms_id", smsId).putExtra("sms_code", smsCode));
                finish();
                break;
            case SettingActivity.TYPE_MODIFY_PHONE_NO:
                // A phone change stays on this screen until the change request returns, and the
                // screen finishes only on success.
                modifyPhone(etPhoneNumber.getText().toString(), smsCode);
                break;
        }
    }

    /**
     * Changes the account's phone (02012, update_type "3"). On "0000" the stored user and login
     * phone take the new number.
     */
    private void modifyPhone(final String phone, String smsCode) {
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02012");
        // The token is read from the stored user, so a user must be stored before this request is
        // built.
        requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        requestParams.addBodyParameter("update_type", "3");
        requestParams.addBodyParameter("update_text", phone);
        requestParams.addBodyParameter("sms_id", smsId);
        requestParams.addBodyParameter("sms_code", smsCode);
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                if (bean.getMsg_code().equals("0000")) {
                    // Both the stored user and the separate login phone are updated, so later
                    // reads of either one give the new number.
                    User user = MyApplication.preferences.getUser();
                    user.setUser_phone(phone);
                    MyApplication.preferences.setUser(user);
                    MyApplication.preferences.setLoginPhone(phone);
                    toastUtil.Toast("修改成功", mContext);
                    finish();
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                toastUtil.Toast(result, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

/*
 * Runs an SMS verification screen in one of two modes, chosen by the "type" extra. The user enters
 * a phone number. sendMsg requests a code, keeps the returned sms_id in smsId and locks the resend
 * button behind a 60-second countdown, and typing a code reveals the commit button. In
 * TYPE_FACTORY_RESULT mode, commit calls factorySecondCheck, which saves an H5ID to preferences
 * and opens its page in WebViewActivity; on a later resume, initView reads that H5ID back and
 * h5idCheck may show the quick-view button. In TYPE_FACTORY_APPLY_CHECK_PHONE mode, commit calls
 * factoryInApply, which hands inst_id, sms_id, phone and code back to the caller as the activity
 * result.
 */
package com.daldavik.ui.activity.server.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.NumberPwd;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.SmsCode;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.H5;
import com.daldavik.model.common.H5ID;
import com.daldavik.model.common.H5IDCheck;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.server.FactorySearchActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

//短信验证
public class FactoryApplyMsgCheckActivity extends BaseActivity {

    /**
     * Gets a top margin equal to the status bar height in onCreate.
     */
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_msg_code)
    EditText etMsgCode;
    @BindView(R.id.tv_get_msg)
    TextView tvGetMsg;
    @BindView(R.id.commit)
    RelativeLayout commit;
    @BindView(R.id.commit2_text)
    TextView commit2Text;
    @BindView(R.id.commit2)
    RelativeLayout commit2;
    @BindView(R.id.alert)
    TextView alert;
    /**
     * Shows the inst_id picked in FactorySearchActivity; factoryInApply sends this text back in
     * its result.
     */
    @BindView(R.id.inst_id)
    TextView instId;
    /**
     * Made visible only in TYPE_FACTORY_APPLY_CHECK_PHONE mode.
     */
    @BindView(R.id.inst_layout)
    LinearLayout instLayout;

    private Context mContext;
    private MyHttpUtils3 myHttpUtils3;
    private Gson gson;
    private ToastUtil toastUtil;
    /**
     * Holds the id returned by the last successful sendMsg and stays empty until then;
     * factoryInApply and factorySecondCheck post it together with the typed code.
     */
    String smsId = "";
    /**
     * The resend countdown of the last sent code; cancelled when the screen is destroyed.
     */
    private CountDownTimer countDownTimer;
    String phoneNO = "";
    /**
     * Mode taken from the "type" intent extra. It is 0 when the extra is absent, which matches
     * neither mode constant, so initView fills nothing and the commit click does nothing.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_apply_msg_check);
        // Fills the @BindView fields, which stay null until this call, so it must come before
        // topRl is touched below.
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        // Pushes the top bar below the status bar: for example, a 24 px status bar gives a 24 px
        // top margin. The layout params object is changed in place.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        type = getIntent().getIntExtra("type", 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // initView runs here rather than in onCreate, so every return to the screen re-reads
        // preferences; after factorySecondCheck has stored an H5ID, coming back from
        // WebViewActivity lets h5idCheck run with it.
        initView();
    }

    private void initView() {
        // Recomputes the commit button's visibility after every edit of the code field.
        etMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                check();
            }
        });


        // alert starts hidden and is shown again only in the apply mode.
        alert.setVisibility(View.GONE);
        switch (type) {
            // Phone prefill order is applied phone, then applying phone, then login phone; the
            // first non-empty one wins, and if all are empty the field is left as it is.
            case TYPE_FACTORY_RESULT:
                if (!StringUtils.isEmpty(MyApplication.preferences.getApplyedPhone())) {
                    etPhoneNumber.setText(MyApplication.preferences.getApplyedPhone());
                } else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyingPhone())) {
                    etPhoneNumber.setText(MyApplication.preferences.getApplyingPhone());
                } else if (!StringUtils.isEmpty(MyApplication.preferences.getLoginPhone())) {
                    etPhoneNumber.setText(MyApplication.preferences.getLoginPhone());
                }
                // Reads the H5ID saved by factorySecondCheck; h5idCheck returns at once on null or
                // on an empty id.
                h5ID = MyApplication.preferences.getH5ID();
                h5idCheck(h5ID);
                break;
            case TYPE_FACTORY_APPLY_CHECK_PHONE:
                //入驻申请验证
                if (!StringUtils.isEmpty(MyApplication.preferences.getApplyingPhone())) {
                    etPhoneNumber.setText(MyApplication.preferences.getApplyingPhone());
                } else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyedPhone())) {
                    etPhoneNumber.setText(MyApplication.preferences.getApplyedPhone());
                } else if (!StringUtils.isEmpty(MyApplication.preferences.getLoginPhone())) {
                    etPhoneNumber.setText(MyApplication.preferences.getLoginPhone());
                }
                alert.setVisibility(View.VISIBLE);
                instLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Set from preferences in TYPE_FACTORY_RESULT mode; h5idCheck's callback reads its phone and
     * the commit2 click reads its id.
     */
    private H5ID h5ID;

    /**
     * Posts the stored h5_id to the server. The commit2 button is shown only when msg_code is
     * "0000" and the first data item's check is "1", and it is labelled with the stored phone. Any
     * other msg_code shows the server message, and a failed request is ignored.
     */
    private void h5idCheck(H5ID h5id) {
        if (h5id == null) return;
        if (!StringUtils.isEmpty(h5id.getH5_id())) {
            MyHttpUtils3 http = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://api.example/msg");
            params.addBodyParameter("code", NumberPwd.encryption("00010"));  //00010-验证h5ID
            params.addBodyParameter("numberPwd", "1");
            params.addBodyParameter("h5_id", h5id.getH5_id());
            http.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String result) {
                    ResponseListBaseBean<H5IDCheck> res = gson.fromJson(result, new TypeToken<ResponseListBaseBean<H5IDCheck>>() {
                    }.getType());
                    if (res.getMsg_code().equals("0000")) {
                        List<H5IDCheck> list = res.getData();
                        if (list != null && list.size() > 0) {
                            if (list.get(0).getCheck().equals("1")) {
                                commit2.setVisibility(View.VISIBLE);
                                commit2Text.setText("快速查看:" + h5ID.getPhone() + "的记录");
                            }
                        }
                    } else {
                        toastUtil.Toast(res.getMsg(), mContext);
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onHandleFailure(String msg) {

                }
            });
        }
    }

    /**
     * Commit is visible exactly when the code field holds at least one character: typing "1" shows
     * it, and clearing the field hides it.
     */
    private void check() {
        if (etMsgCode.getText().toString().length() > 0) {
            commit.setVisibility(View.VISIBLE);
        } else {
            commit.setVisibility(View.GONE);
        }
    }

    /**
     * Request code that ties the FactorySearchActivity result back to onActivityResult.
     */
    private static final int GET_INST_ID = 9696369;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves instId unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_INST_ID:
                    // Copies the inst_id extra from the search screen; factoryInApply later
                    // returns this text to its caller.
                    instId.setText(data.getStringExtra("inst_id"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the countdown keeps running and its callbacks keep writing to tvGetMsg
        // after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * One handler serves all five views wired by the binding. The commit branch dispatches on
     * type, so with any other type value it does nothing.
     */
    @OnClick({R.id.iv_back, R.id.commit2, R.id.tv_get_msg, R.id.commit, R.id.inst_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_msg:
                sendMsg();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                switch (type) {
                    case TYPE_FACTORY_RESULT:
                        factorySecondCheck();
                        break;
                    case TYPE_FACTORY_APPLY_CHECK_PHONE:
                        factoryInApply();
                        break;
                }
                break;
            case R.id.commit2:
                // The URL is built from the fifth entry of the stored list plus the current h5ID's
                // id. A null or empty list stops here with a toast instead.
                List<H5> h5list = MyApplication.preferences.getH5List();
                if (h5list == null || h5list.size() <= 0) {
                    toastUtil.Toast("数据未刷新", mContext);
                    return;
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", MyApplication.preferences.getH5List().get(4).getVal1() + "/" + h5ID.getH5_id());
                startActivity(intent);
                break;
            case R.id.inst_id:
                // Opens the search screen in its inst_id-picking mode; the pick comes back through
                // onActivityResult under GET_INST_ID.
                startActivityForResult(new Intent(mContext, FactorySearchActivity.class).putExtra("type", FactorySearchActivity.FACTORY_SEARCH_ACTIVITY_APPLY_GET_INST_ID), GET_INST_ID);
                break;
        }
    }


    /**
     * 提交报名信息
     */
    private void factoryInApply() {
        // Posts the phone, smsId and typed code. Success means msg_code "0000", which stores the
        // phone as the applied phone; any other code shows the server message.
        RequestParams params = new RequestParams("https://api.example/msg");
        params.addBodyParameter("code", "00006");  //门店用户信息登记
        params.addBodyParameter("user_phone", etPhoneNumber.getText().toString());
        params.addBodyParameter("sms_id", smsId);
        params.addBodyParameter("sms_code", etMsgCode.getText().toString());
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean res = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                if (res.getMsg_code().equals("0000")) {
                    MyApplication.preferences.setApplyedPhone(etPhoneNumber.getText().toString());
                    toastUtil.Toast("校验成功", mContext);
                    // After success, TYPE_FACTORY_RESULT first opens a page keyed by smsId and the
                    // typed code. Both known types then fall through to set the result and finish,
                    // while any other type returns and leaves the screen open.
                    switch (type) {
                        case TYPE_FACTORY_RESULT:
                            Intent intent = new Intent(FactoryApplyMsgCheckActivity.this, WebViewActivity.class);
                            intent.putExtra("url", MyApplication.preferences.getH5List().get(4).getVal1() + "/" + smsId + "/" + etMsgCode.getText().toString());
                            startActivity(intent);
                            break;
                        case TYPE_FACTORY_APPLY_CHECK_PHONE:
                            break;
                        default:
                            return;
                    }
                    // The caller receives inst_id, sms_id, phone and sms_code as extras; if no
                    // search was done, inst_id is simply instId's current text.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("inst_id", instId.getText().toString())
                            .putExtra("sms_id", smsId)
                            .putExtra("phone", etPhoneNumber.getText().toString())
                            .putExtra("sms_code", etMsgCode.getText().toString())
                    );
                    finish();
                } else {
                    toastUtil.Toast(res.getMsg(), mContext);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }
        });
    }

    /**
     * 二次校验
     */
    private void factorySecondCheck() {
        // Unlike the other requests, success here is judged only by a non-empty data list, not by
        // msg_code.
        RequestParams params = new RequestParams("https://api.example/msg");
        params.addBodyParameter("code", "00007"); //二次校验及H5id获取
        params.addBodyParameter("sms_id", smsId);
        params.addBodyParameter("sms_code", etMsgCode.getText().toString());
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<H5ID> res = gson.fromJson(result, new TypeToken<ResponseListBaseBean<H5ID>>() {
                }.getType());
                List<H5ID> list = res.getData();
                if (list != null && list.size() > 0) {
                    MyApplication.preferences.setApplyedPhone(etPhoneNumber.getText().toString());
                    H5ID h5id = list.get(0);
                    // The part of h5_id before the first underscore becomes the time: "x_y" and
                    // "x_y_z" both give "x", and an id with no underscore is used whole.
                    String[] time = h5id.getH5_id().split("_");
                    h5id.setTime(time[0]);
                    h5id.setPhone(etPhoneNumber.getText().toString());
                    // Saving here is what lets initView find this H5ID on the next resume in
                    // TYPE_FACTORY_RESULT mode.
                    MyApplication.preferences.setH5ID(h5id);
                    //第二次校验成功
                    //跳转我的记录界面
                    Intent intent = new Intent(FactoryApplyMsgCheckActivity.this, WebViewActivity.class);
                    intent.putExtra("url", MyApplication.preferences.getH5List().get(4).getVal1() + "/" + h5id.getH5_id());
                    startActivity(intent);
                } else {
                    toastUtil.Toast(res.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void sendMsg() {
        // Only the length is checked: 10 characters are rejected, while 11 or more are sent as
        // typed.
        if (etPhoneNumber.getText().toString().length() < 11) {
            toastUtil.Toast("请填写正确的手机号", mContext);
            return;
        }
        // The button stays disabled while the request runs. It is re-enabled on an error msg_code,
        // on an empty data list, on a failed request, or when the countdown ends.
        tvGetMsg.setEnabled(false);
        RequestParams params = new RequestParams("https://api.example/msg");
        params.addBodyParameter("code", "00001");  //获取短信验证码
        params.addBodyParameter("user_phone", etPhoneNumber.getText().toString());
        params.addBodyParameter("mod_id", "0000");
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<SmsCode> res = gson.fromJson(result, new TypeToken<ResponseListBaseBean<SmsCode>>() {
                }.getType());
                if (res.getMsg_code().equals("0000")) {
                    toastUtil.Toast("验证码发送成功", mContext);
                    List<SmsCode> list = res.getData();
                    if (list.size() > 0) {
                        SmsCode smsCode = list.get(0);
                        // Later submits send this id with the typed code, and a new send replaces
                        // it.
                        smsId = smsCode.getSms_id();
                        // Counts 60 s in 1 s steps. The label shows whole seconds by integer
                        // division, so 59400 ms left shows 59.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvGetMsg.setText("已发送(" + millisUntilFinished / 1000 + ")");
                            }

                            @Override
                            public void onFinish() {
                                // After a successful send, resend becomes possible again only
                                // here, when the countdown ends.
                                tvGetMsg.setText("获取验证码");
                                tvGetMsg.setEnabled(true);
                            }
                        };
                        countDownTimer.start();
                    } else {
                        tvGetMsg.setEnabled(true);
                    }
                } else {
                    Toast.makeText(mContext, res.getMsg(), Toast.LENGTH_SHORT).show();
                    tvGetMsg.setEnabled(true);
                }
            }


            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
                tvGetMsg.setEnabled(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Mode values passed as the "type" extra; initView and the commit click both branch on them.
     */
    public static final int TYPE_FACTORY_RESULT = 77777;
    public static final int TYPE_FACTORY_APPLY_CHECK_PHONE = 88888;   //门店提交申请信息
}

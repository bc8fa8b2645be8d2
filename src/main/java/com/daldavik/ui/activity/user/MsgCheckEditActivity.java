/*
 * Lets the user confirm a phone number with an SMS code and then either hand the number back to
 * the caller or open a web page of records. The flow is chosen by the int extra "type" read in
 * onCreate. initView runs on every resume. It prefills the phone field from stored preferences in
 * an order that depends on the flow, and in the result flow it asks the server whether a stored
 * H5ID may be viewed again. sendMsg requests a code and keeps the returned smsId, which the commit
 * handlers later post with the typed code. Every request goes through MyHttpUtils3.sendJava and is
 * parsed by the shared Gson into ResponseListBaseBean; all but factorySecondCheck treat msg_code
 * "0000" as success.
 */
package com.daldavik.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

public class MsgCheckEditActivity extends BaseActivity {
    /**
     * The two accepted values of the "type" extra. Any other value, including the default 0,
     * prefills nothing, keeps alert hidden and makes the commit button do nothing.
     */
    public static final int TYPE_FACTORY_RESULT = 77777;
    public static final int TYPE_FACTORY_APPLY_CHECK_PHONE = 88888;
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
    private Context mContext;
    private MyHttpUtils3 myHttpUtils3;
    private Gson gson;
    private ToastUtil toastUtil;
    /**
     * Empty until sendMsg succeeds; both commit handlers post it as sms_id, so committing before a
     * code was requested posts an empty id.
     */
    String smsId = "";
    String phoneNO = "";
    int type = 0;
    /**
     * Created anew on each successful code request and cancelled in onDestroy, so its ticks stop
     * writing to the button once the activity is gone.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_check_edit);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        // Moves the top bar down by the status-bar height so it sits below the status bar.
        int height = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        margin.setMargins(0, height, 0, 0);
        // Falls back to 0 when the extra is absent, which matches neither flow constant.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the prefill and the H5 check repeat when the user comes back,
        // for example from WebViewActivity.
        initView();
    }

    private void initView() {
        etMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates commit visibility after every edit of the code field.
                check();
            }
        });
        // Reset on each call; only the apply flow turns the hint on again.
        alert.setVisibility(View.GONE);
        switch (type) {
            case TYPE_FACTORY_APPLY_CHECK_PHONE:
                // Apply flow prefers the phone of an application in progress, then the applied
                // phone, then the login phone; if all three are empty the field keeps its text.
                if (!StringUtils.isEmpty(MyApplication.preferences.getApplyingPhone()))
                    etPhoneNumber.setText(MyApplication.preferences.getApplyingPhone());
                else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyedPhone()))
                    etPhoneNumber.setText(MyApplication.preferences.getApplyedPhone());
                else if (!StringUtils.isEmpty(MyApplication.preferences.getLoginPhone()))
                    etPhoneNumber.setText(MyApplication.preferences.getLoginPhone());
                alert.setVisibility(View.VISIBLE);
                break;
            case TYPE_FACTORY_RESULT:
                // Result flow swaps the first two choices: applied phone first, then the applying
                // phone, then the login phone.
                if (!StringUtils.isEmpty(MyApplication.preferences.getApplyedPhone()))
                    etPhoneNumber.setText(MyApplication.preferences.getApplyedPhone());
                else if (!StringUtils.isEmpty(MyApplication.preferences.getApplyingPhone()))
                    etPhoneNumber.setText(MyApplication.preferences.getApplyingPhone());
                else if (!StringUtils.isEmpty(MyApplication.preferences.getLoginPhone()))
                    etPhoneNumber.setText(MyApplication.preferences.getLoginPhone());
                // Kept in the field so the commit2 click can build its URL from the same id.
                h5ID = MyApplication.preferences.getH5ID();
                h5idCheck(h5ID);
                break;
        }

    }


    /**
     * Asks the server whether a stored H5 record can still be viewed. commit2 is shown only when
     * msg_code is "0000" and the first returned item has check "1". A null H5ID or an empty h5_id
     * sends nothing.
     */
    private void h5idCheck(H5ID h5ID) {
        if (h5ID == null) return;
        if (!StringUtils.isEmpty(h5ID.getH5_id())) {
            MyHttpUtils3 myHttpUtils = new MyHttpUtils3(mContext);
            RequestParams params = new RequestParams("https://app.example/msg");
            // Here the code is passed through NumberPwd.encryption, with the numberPwd flag "1",
            // while the other requests send their codes as plain text.
            params.addBodyParameter("code", NumberPwd.encryption("00010"));
            params.addBodyParameter("numberPwd", "1");
            params.addBodyParameter("h5_id", h5ID.getH5_id());
            myHttpUtils.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String json) {
                    ResponseListBaseBean<H5IDCheck> response = gson.fromJson(json, new TypeToken<ResponseListBaseBean<H5IDCheck>>() {
                    }.getType());
                    if (response.getMsg_code().equals("0000")) {
                        final List<H5IDCheck> list = response.getData();
                        if (list != null && list.size() > 0 && list.get(0).getCheck().equals("1")) {
                            commit2.setVisibility(View.VISIBLE);
                            // Reads the field, which initView set to the same object that was
                            // passed in.
                            commit2Text.setText("快速查看:" + MsgCheckEditActivity.this.h5ID.getPhone() + "的记录");

                        }
                    } else {
                        toastUtil.Toast(response.getMsg(), mContext);
                    }
                }

                // Failure and finish are ignored, so a network error leaves commit2 as it was.
                @Override
                public void onHandleFailure(String result) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Any non-empty code shows commit; for example a single digit shows it and clearing the field
     * hides it. The length of the code is not checked.
     */
    private void check() {
        if (etMsgCode.getText().toString().length() > 0) {
            commit.setVisibility(View.VISIBLE);
        } else
            commit.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_get_msg, R.id.commit, R.id.commit2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_msg:
                sendMsg();
                break;
            // Dispatches by flow. The result flow verifies the code and opens the records page;
            // the apply flow confirms the phone.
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
                // The URL is the val1 of the stored H5 entry at index 4, then "/" and the h5 id
                // kept by initView. A null or empty list only shows a toast.
                List<H5> h5List = MyApplication.preferences.getH5List();
                if (h5List!=null && h5List.size()>0){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", MyApplication.preferences.getH5List().get(4).getVal1() + "/" + h5ID.getH5_id());
                    startActivity(intent);
                }else {
                    toastUtil.Toast("数据未刷新", mContext);
                }
                break;
        }
    }

    /**
     * Posts the phone, smsId and typed code. On "0000" it stores the phone as the applied phone
     * and shows a toast. A different msg_code or a failure only shows the message.
     */
    private void factoryInApply() {
        RequestParams params = new RequestParams("https://app.example/msg");
        params.addBodyParameter("code", "00006");
        params.addBodyParameter("user_phone", etPhoneNumber.getText().toString());
        params.addBodyParameter("sms_id", smsId);
        params.addBodyParameter("sms_code", etMsgCode.getText().toString());
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                ResponseListBaseBean<SmsCode> response = gson.fromJson(json, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                if (response.getMsg_code().equals("0000")) {
                    MyApplication.preferences.setApplyedPhone(etPhoneNumber.getText().toString());
                    toastUtil.Toast("校验成功", mContext);
                    // The result flow opens a web page before setting the result. The apply flow
                    // goes straight to setting RESULT_OK. Any other type returns here without a
                    // result and without finishing.
                    switch (type) {
                        case TYPE_FACTORY_RESULT:
                            Intent intent = new Intent(MsgCheckEditActivity.this, WebViewActivity.class);
                            intent.putExtra("url", MyApplication.preferences.getH5List().get(4).getVal1() + "/" + smsId + "/" + etMsgCode.getText().toString());
                            startActivity(intent);
                            break;
                        case TYPE_FACTORY_APPLY_CHECK_PHONE:
                            break;
                        default:
                            return;
                    }
                    // Hands sms_id, phone and sms_code back to the caller and closes this screen.
                    setResult(RESULT_OK, new Intent().putExtra("sms_id", smsId).putExtra("phone", etPhoneNumber.getText().toString()).putExtra("sms_code", etMsgCode.getText().toString()));
                    finish();
                } else {
                    toastUtil.Toast(response.getMsg(), mContext);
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

    /**
     * Set by initView in the result flow; read by h5idCheck's callback and by the commit2 click.
     */
    private H5ID h5ID;

    /**
     * Verifies the code in the result flow. Success is decided by a non-empty data list, not by
     * msg_code. The first H5ID gets a time and the typed phone, is saved, and its page is opened
     * while this activity stays open.
     */
    private void factorySecondCheck() {
        RequestParams params = new RequestParams("https://app.example/msg");
        params.addBodyParameter("code", "00007");
        params.addBodyParameter("sms_id", smsId);
        params.addBodyParameter("sms_code", etMsgCode.getText().toString());


        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                final ResponseListBaseBean<H5ID> response = gson.fromJson(json, new TypeToken<ResponseListBaseBean<H5ID>>() {
                }.getType());

                List<H5ID> list = response.getData();
                if (list != null && list.size() > 0) {
                    MyApplication.preferences.setApplyedPhone(etPhoneNumber.getText().toString());
                    H5ID id = list.get(0);
                    // time is the part of h5_id before the first underscore, for example "abc_def"
                    // gives "abc"; an id with no underscore gives the whole id.
                    id.setTime(id.getH5_id().split("_")[0]);
                    id.setPhone(etPhoneNumber.getText().toString());
                    // Saved so that initView, on a later resume, can run h5idCheck with it and
                    // offer the quick-view button.
                    MyApplication.preferences.setH5ID(id);
                    Intent intent = new Intent(MsgCheckEditActivity.this, WebViewActivity.class);
                    intent.putExtra("url", MyApplication.preferences.getH5List().get(4).getVal1() + "/" + id.getH5_id());
                    startActivity(intent);
                } else {
                    toastUtil.Toast(response.getMsg(), mContext);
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


    /**
     * Requests an SMS code for the typed phone. Only the length is checked: 11 or more characters
     * are sent, fewer show a toast and send nothing.
     */
    private void sendMsg() {
        if (etPhoneNumber.getText().toString().length() < 11) {
            toastUtil.Toast("请填写正确的手机号", mContext);
            return;
        }
        // Disabled before sending so repeated taps do not request several codes. The non-success
        // branches and the failure below and the end of the countdown turn it back on.
        tvGetMsg.setEnabled(false);
        RequestParams params = new RequestParams("https://app.example/msg");
        params.addBodyParameter("code", "00001");
        params.addBodyParameter("user_phone", etPhoneNumber.getText().toString());
        params.addBodyParameter("mod_id", "0001");

        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                final ResponseListBaseBean<SmsCode> response = gson.fromJson(json, new TypeToken<ResponseListBaseBean<SmsCode>>() {
                }.getType());
                if (response.getMsg_code().equals("0000")) {
                    toastUtil.Toast("验证码发送成功", mContext);
                    List<SmsCode> data = response.getData();
                    if (data.size() > 0) {
                        // Kept for the commit requests; a later request replaces the earlier id.
                        smsId = data.get(0).getSms_id();
                        // Counts down 60 s in 1 s steps and shows the whole seconds left, for
                        // example 30500 ms left shows 30. When it ends, the button text is reset
                        // and the button is enabled again.
                        timer = new CountDownTimer(60000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvGetMsg.setText("已发送(" + millisUntilFinished / 1000 + ")");
                            }

                            @Override
                            public void onFinish() {
                                tvGetMsg.setText("获取验证码");
                                tvGetMsg.setEnabled(true);
                            }
                        };
                        timer.start();
                    } else {
                        // No data means there is no id, so the button is freed for another try.
                        tvGetMsg.setEnabled(true);
                    }
                } else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    tvGetMsg.setEnabled(true);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                toastUtil.Toast(result, mContext);
                tvGetMsg.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

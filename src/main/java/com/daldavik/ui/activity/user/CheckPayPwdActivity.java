/*
 * Collects a six-character payment password and submits it with the logged-in user's token and
 * institution id, then opens a QR screen with the code the server returns. onCreate reads the
 * "type" and "value" extras and the stored user. A tap on the commit button and the text watcher
 * both go through onViewClicked, which picks commit() or inviteFriend() by type. Each request
 * encodes the password with NumberPwd.encryption. On a "0000" reply it forwards the first QrCode,
 * value and the same encoded password to the next screen and closes; any other reply toasts the
 * server message.
 */
package com.daldavik.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.QrCode;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.ZixingActivity;
import com.daldavik.ui.activity.mine.GeneralizeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;

/**
 * Description: 输入设置支付密码页面
 **/
public class CheckPayPwdActivity extends BaseActivity {

    /**
     * Loaded from preferences in onCreate before the text watcher is attached; commit() and
     * inviteFriend() read its token and inst_id, so both need it set first.
     */
    User user;

    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.commit)
    RelativeLayout commit;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    private Context mContext;
    /**
     * One parser shared by both request callbacks.
     */
    private Gson gson;
    private MyHttpUtils3 myHttpUtils3;
    private ToastUtil toastUtil;

    /**
     * Values of the "type" extra. With any other value, including the default 0, neither the commit
     * button nor the sixth digit does anything.
     */
    public static final int TYPE_SHARE_SCORE = 1;
    public static final int TYPE_INVITE_FRIEND = 2;
    /**
     * Set from the "type" extra in onCreate. It is read when choosing the request and again inside
     * commit()'s reply handler.
     */
    int type = 0;

    // type=1是分享积分；
    String value;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pay_pwd);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        value = "";

        // Pushes the header bar down by the status bar height so its content starts below the
        // status bar; the params object is changed in place before the first layout pass.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        p.setMargins(0, statusBarHeight, 0, 0);


        type = getIntent().getIntExtra("type", 0);
        // getStringExtra returns null when the extra is absent, which replaces the empty default
        // above; val_1 is then sent only when StringUtils.isEmpty rejects the value.
        value = getIntent().getStringExtra("value");
        user = MyApplication.preferences.getUser();

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submits on the sixth character without a button press, as the commit button
                // would for the current type. It fires again whenever the length returns to 6,
                // e.g. after deleting and retyping a digit.
                if (etPwd.getText().toString().length() == 6){
                    onViewClicked(commit);
                }
            }
        });

        // Focuses the password field and opens the keyboard at once, so the user can type without
        // tapping first.
        showSoftInputFromWindow(this,etPwd);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also called directly by the text watcher with the commit view, so typing the sixth character
     * and tapping the button run the same branch.
     */
    @OnClick({R.id.commit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Has no default branch: any type other than the two constants leaves the tap
                // without effect.
                switch (type) {
                    case TYPE_SHARE_SCORE:
                        commit();
                        break;
                    case TYPE_INVITE_FRIEND:
                        inviteFriend();
                        break;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Asks for a score-sharing QR code. It builds the same request as inviteFriend() with "type"
     * set to "0112" instead of "0113", and its reply handler switches on type again.
     */
    private void commit() {
        final MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://app.example/worker/app");
        params.addBodyParameter("code", "02021");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("type", "0112");
        params.addBodyParameter("inst_id", user.getInst_id());
        if (!StringUtils.isEmpty(value)) {
            params.addBodyParameter("val_1", value);
        }
        // The encoded form is computed from the field's current text; the success handler encodes
        // the text again for the "pwd" extra, so both values match only if the field is unchanged
        // meanwhile.
        params.addBodyParameter("val_2", NumberPwd.encryption(etPwd.getText().toString()));

        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {


                ResponseListBaseBean<QrCode> data = gson.fromJson(result, new TypeToken<ResponseListBaseBean<QrCode>>() {
                }.getType());

                // "0000" is treated as success here, in inviteFriend() and in LoginActivity.
                if (data.getMsg_code().equals("0000")) {
                    switch (type) {
                        case TYPE_SHARE_SCORE:
                            // Reads only the first element, so a success reply is expected to
                            // carry at least one QrCode.
                            String qr = data.getData().get(0).getCode();
                            startActivity(new Intent(CheckPayPwdActivity.this, ZixingActivity.class).putExtra("type", ZixingActivity.TYPE_SHARE_SCORE).putExtra("qrStr", qr)
                                    .putExtra("value", value)
                                    .putExtra("pwd",NumberPwd.encryption(etPwd.getText().toString()))
                            );
                            finish();
                            break;
                        case TYPE_INVITE_FRIEND:
                            String qrCode = data.getData().get(0).getCode();
                            startActivity(new Intent(CheckPayPwdActivity.this, GeneralizeActivity.class).putExtra("type", 74).putExtra("qrStr", qrCode)
                                    .putExtra("value", value)
                                    .putExtra("pwd",NumberPwd.encryption(etPwd.getText().toString()))
                            );
                            finish();
                            break;
                    }
                } else {
                    toastUtil.Toast(data.getMsg(), mContext);
                }
            }

            // A failed request shows nothing; the screen stays open and the entered password is
            // kept.
            @Override
            public void onHandleFailure(String errMsg) {

            }

            @Override
            public void onFinish() {
            }
        });

    }
    /**
     * Asks for an invite QR code ("type" "0113") and, on success, always opens GeneralizeActivity
     * with type extra 74.
     */
    private void inviteFriend() {
        final MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://app.example/worker/app");
        params.addBodyParameter("code", "02021");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("type", "0113");
        params.addBodyParameter("inst_id", user.getInst_id());
        if (!StringUtils.isEmpty(value)) {
            params.addBodyParameter("val_1", value);
        }
        params.addBodyParameter("val_2", NumberPwd.encryption(etPwd.getText().toString()));

        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {


                ResponseListBaseBean<QrCode> data = gson.fromJson(result, new TypeToken<ResponseListBaseBean<QrCode>>() {
                }.getType());

                if (data.getMsg_code().equals("0000")) {
                    // As in commit(), only the first returned QrCode is used.
                    String qrCode = data.getData().get(0).getCode();
                    startActivity(new Intent(CheckPayPwdActivity.this, GeneralizeActivity.class).putExtra("type", 74).putExtra("qrStr", qrCode)
                            .putExtra("value", value)
                            .putExtra("pwd",NumberPwd.encryption(etPwd.getText().toString()))
                    );
                    finish();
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

    /**
     * Focus is requested before showSoftInput because the input method opens only for the view
     * that holds focus; making the field focusable in touch mode lets requestFocus succeed.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}

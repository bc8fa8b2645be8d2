/*
 * Lets the user set a six-digit pay password in two steps. The first field hides itself and
 * reveals the second once it holds six characters. When the second field reaches six, it either
 * shows commit on a match or clears both fields and starts over. Tapping commit posts the first
 * field's text after NumberPwd.encryption, together with the app token and the SMS id and code
 * from the launching Intent. The keyboard is raised through showSoftInputFromWindow on the first
 * field at creation, and again on whichever field becomes active.
 */
package com.daldavik.ui.activity.user;

import android.app.Activity;
import android.content.Context;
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
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;

public class ModifyPayPwdActivity extends BaseActivity {

    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.commit)
    RelativeLayout commit;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_2)
    EditText etPwd2;

    private MyHttpUtils3 myHttpUtils3;
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;

    /**
     * Overwritten in onCreate by the Intent extras; a missing extra leaves null rather than the
     * empty default.
     */
    String smsId = "";
    String smsCode = "";
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();


        // Moves the top bar below the status bar by setting its top margin to the status bar
        // height.
        int top = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        marginLayoutParams.setMargins(0, top, 0, 0);

        type = getIntent().getIntExtra("type", 0);
        smsId = getIntent().getStringExtra("sms_id");
        smsCode = getIntent().getStringExtra("sms_code");


        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters advances to the second field and raises the keyboard for
                // it; any other length, such as zero after a reset, shows only the first field.
                if (etPwd.getText().toString().length() == 6) {
                    etPwd.setVisibility(View.GONE);
                    etPwd2.setVisibility(View.VISIBLE);
                    showSoftInputFromWindow((Activity)mContext, etPwd2);
                } else {
                    etPwd.setVisibility(View.VISIBLE);
                    etPwd2.setVisibility(View.GONE);
                }
            }
        });

        // Each edit of the confirmation field reruns check, which acts only once six characters
        // are present.
        etPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check();
            }
        });

        // Opens the keyboard on the first field so entry can start right away.
        showSoftInputFromWindow((Activity) mContext, etPwd);

    }

    /**
     * Below six characters nothing changes. For "123456" then "123456", commit appears. For
     * "123456" then "123457", a toast is shown, both fields are emptied, the first field is shown
     * again with the keyboard, and commit is hidden.
     */
    private void check() {
        int pwd2Length = etPwd2.getText().toString().length();
        if (pwd2Length == 6) {
            if (pwd2Length == 6 && etPwd2.getText().toString().equals(etPwd.getText().toString())) {
                commit.setVisibility(View.VISIBLE);
            } else {
                toastUtil.Toast("两次输入不一致,请重新输入", mContext);
                // Emptying etPwd fires its watcher, which shows etPwd and hides etPwd2. Emptying
                // etPwd2 re-enters check with length 0, which does nothing, so the reset cannot
                // recurse.
                etPwd.setText("");
                etPwd2.setText("");
                etPwd.setVisibility(View.VISIBLE);
                etPwd2.setVisibility(View.GONE);
                commit.setVisibility(View.GONE);
                showSoftInputFromWindow((Activity) mContext, etPwd);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Commit and back clicks both land here and are separated by view id.
     */
    @OnClick({R.id.commit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // The body holds a fixed operation code, the first field's text passed through
                // NumberPwd.encryption, the user's app token and the SMS id and code from the
                // Intent.
                RequestParams entity = new RequestParams("https://hy.example/user/app/first");
                entity.addBodyParameter("code", "01005");
                entity.addBodyParameter("user_pwd_pay", NumberPwd.encryption(etPwd.getText().toString())
                );
                entity.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
                entity.addBodyParameter("sms_id", smsId);
                entity.addBodyParameter("sms_code", smsCode);
                myHttpUtils3.sendJava(entity, new MyHttpUtils3.HttpJavaCallBack() {
                    @Override
                    public void onHandleSuccess(String result) {
                        // "0000" in msg_code means success: a toast is shown and the screen
                        // closes; any other code shows the server's msg and keeps the screen open.
                        ResponseListBaseBean resultBean = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                        }.getType());
                        if (resultBean.getMsg_code().equals("0000")) {
                            toastUtil.Toast("修改成功", mContext);
                            finish();
                        } else {
                            toastUtil.Toast(resultBean.getMsg(), mContext);
                        }
                    }

                    @Override
                    public void onHandleFailure(String result) {
                        // Displays the failure text from MyHttpUtils3; nothing needs doing in
                        // onFinish.
                        toastUtil.Toast(result, mContext);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 弹出软件盘
     */
    public static void showSoftInputFromWindow(Activity context, EditText et) {
        // Turns on focusability in both modes before requesting focus, so focus can be taken even
        // if it had been disabled. showSoftInput with flag 0 then asks the input method to show
        // the keyboard for that field. The Activity is used only to reach the input method
        // service.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }
}

/*
 * Lets the user set a new login password by typing it twice, then submits it. The commit control
 * appears only when both entries are identical and at least six characters long. Tapping commit
 * posts the password with the stored app token and the SMS id and code that arrived in the
 * launching Intent. onCreate binds the views, moves the top bar below the status bar, reads the
 * Intent extras and attaches watchers that rerun check on every edit. onViewClicked sends the
 * request and handles the parsed response.
 */
package com.daldavik.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;

public class ModifyLoginPwdActivity extends BaseActivity {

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
     * Both are replaced in onCreate by the Intent extras; getStringExtra returns null when an
     * extra is absent, so the empty default does not survive a missing extra.
     */
    String smsId = "";
    String smsCode = "";
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_pwd);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();


        // Offsets the top bar by the status bar height so its content is not drawn under the
        // status bar; the margin is changed on the existing params object before the first layout
        // pass.
        int top = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        marginLayoutParams.setMargins(0, top, 0, 0);

        type = getIntent().getIntExtra("type", 0);
        smsId = getIntent().getStringExtra("sms_id");
        smsCode = getIntent().getStringExtra("sms_code");


        // Both watchers call check after every edit, so the commit control always reflects the
        // current pair of entries.
        etPwd.addTextChangedListener(new TextWatcher() {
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

    }

    /**
     * Equal strings have equal lengths, so the two length tests amount to a six-character minimum
     * on a matching pair; e.g. "abc123" in both fields shows commit, while "abc12" in both, or
     * "abc123" against "abc124", hides it.
     */
    private void check() {
        int pwdLength = etPwd.getText().toString().length();
        int pwd2Length = etPwd2.getText().toString().length();
        if (pwd2Length > 5 && pwdLength > 5 && etPwd2.getText().toString().equals(etPwd.getText().toString())) {
            commit.setVisibility(View.VISIBLE);
        } else {
            commit.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clicks on both the commit and back views arrive here and are told apart by view id.
     */
    @OnClick({R.id.commit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // The body carries a fixed operation code, the password exactly as typed, the
                // user's app token and the SMS id and code from the Intent; if getUser() returns
                // null, getApp_token throws here.
                RequestParams entity = new RequestParams("https://hy.example/user/app/first");
                entity.addBodyParameter("code", "01003");
                entity.addBodyParameter("password", etPwd.getText().toString()
                );
                entity.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
                entity.addBodyParameter("sms_id", smsId);
                entity.addBodyParameter("sms_code", smsCode);
                myHttpUtils3.sendJava(entity, new MyHttpUtils3.HttpJavaCallBack() {
                    @Override
                    public void onHandleSuccess(String result) {
                        // A msg_code of "0000" counts as success: it shows a toast and closes the
                        // screen; any other code shows the server's msg and leaves the screen open
                        // for another attempt.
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
                        // Shows the failure text handed over by MyHttpUtils3; onFinish has nothing
                        // to clean up.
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
}

package com.daldavik.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.SystemUtil;
import com.daldavik.ui.activity.base.BaseActivity;

/**
 * 关于页面：应用名称、版本号，以及用户协议和隐私政策的入口。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_header_title)).setText("关于");
        ((TextView) findViewById(R.id.version)).setText("版本号：v" + SystemUtil.getVersionName(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.to_declare_user_agree).setOnClickListener(this);
        findViewById(R.id.to_declare_secret_protection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.to_declare_user_agree:
                startActivity(new Intent(this, AppDeclareUserAgreementActivity.class));
                break;
            case R.id.to_declare_secret_protection:
                startActivity(new Intent(this, AppDeclareSecretProtectionActivity.class));
                break;
        }
    }
}

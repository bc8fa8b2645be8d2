/*
 * Shows the user agreement text from a string resource in the shared declaration layout, with a
 * header title and a back button that closes the screen.
 */
package com.daldavik.ui.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.ui.activity.base.BaseActivity;

/**
 * 用户协议页面：显示《用户协议》全文。
 */
public class AppDeclareUserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_declare);
        ((TextView) findViewById(R.id.tv_header_title)).setText("用户协议");
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.declare_user_agreement);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

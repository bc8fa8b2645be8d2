/*
 * Shows the privacy policy text from a string resource in the shared declaration layout, with a
 * header title and a back button that closes the screen.
 */
package com.daldavik.ui.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.ui.activity.base.BaseActivity;

/**
 * 隐私政策页面：显示《隐私政策》全文。
 */
public class AppDeclareSecretProtectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_declare);
        ((TextView) findViewById(R.id.tv_header_title)).setText("隐私政策");
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.declare_secret_protection);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

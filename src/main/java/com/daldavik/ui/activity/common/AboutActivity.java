/*
 * Shows a fixed about screen with the page title, the app version name read through SystemUtil,
 * and a back button that closes the screen.
 */
package com.daldavik.ui.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.SystemUtil;
import com.daldavik.ui.activity.base.BaseActivity;

/**
 * 关于页面：应用名称和版本号。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_header_title)).setText("关于");
        ((TextView) findViewById(R.id.version)).setText("版本号：v" + SystemUtil.getVersionName(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

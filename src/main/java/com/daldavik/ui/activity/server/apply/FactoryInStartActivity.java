package com.daldavik.ui.activity.server.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.ui.activity.base.BaseActivity;

/**
 * 申请入驻 entry, opened from the login screens: starts a new shop application (step one, on the
 * new-application draft) or opens the application record check (FactoryApplyMsgCheckActivity in
 * its TYPE_FACTORY_RESULT mode).
 */
public class FactoryInStartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_in_start);
        View topRl = findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.apply_in).setOnClickListener(this);
        findViewById(R.id.apply_result).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.apply_in:
                // A new application works on its own draft, not on one being edited.
                MyApplication.preferences.setApplyIsEdit(false);
                startActivity(new Intent(this, FactoryInOneActivity.class));
                break;
            case R.id.apply_result:
                startActivity(new Intent(this, FactoryApplyMsgCheckActivity.class)
                        .putExtra("type", FactoryApplyMsgCheckActivity.TYPE_FACTORY_RESULT));
                break;
        }
    }
}

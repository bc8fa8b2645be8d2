/*
 * Shows the conversation list layout and passes every activity result to MenuPopwindowAdd's scan
 * handler, the same way ConversationActivity does.
 */
package com.daldavik.ui.activity.rong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daldavik.R;
import com.daldavik.ui.dialog.MenuPopwindowAdd;

/**
 * 会话列表
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything on screen comes from R.layout.conversationlist.
        setContentView(R.layout.conversationlist);
    }

    /**
     * 扫一扫（MenuPopwindowAdd）的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets FragmentActivity deliver results to fragments that started
        // requests; the scan handler then sees every result as well.
        super.onActivityResult(requestCode, resultCode, data);
        MenuPopwindowAdd.onScanResult(this, requestCode, resultCode, data);
    }
}

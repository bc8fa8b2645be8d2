package com.daldavik.ui.activity.rong;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daldavik.R;

/**
 * 会话列表
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything on screen comes from R.layout.conversationlist. This activity adds no
        // behaviour of its own.
        setContentView(R.layout.conversationlist);
    }

}

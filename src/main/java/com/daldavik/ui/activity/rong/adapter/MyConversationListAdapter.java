/*
 * Subclasses the RongIM conversation list adapter without adding behaviour; the constructor only
 * passes the context up.
 */
package com.daldavik.ui.activity.rong.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The conversation list's adapter (ConversationListFragmentExtend).
 */
public class MyConversationListAdapter extends ConversationListAdapter {

    public MyConversationListAdapter(Context context) {
        super(context);
    }
}

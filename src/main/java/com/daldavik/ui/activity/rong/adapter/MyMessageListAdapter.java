package com.daldavik.ui.activity.rong.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * The chat's message list (ConversationFragmentExtend), through which the chat screen hears taps on
 * a failed message's warning icon (OnItemHandlerListener).
 */
public class MyMessageListAdapter extends MessageListAdapter {

    public MyMessageListAdapter(Context context) {
        super(context);
    }
}

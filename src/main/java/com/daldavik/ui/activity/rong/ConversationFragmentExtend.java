/*
 * Conversation fragment that replaces the message list adapter with MyMessageListAdapter. When a
 * message's warning view is tapped, the same Message object is sent again through RongIM, and the
 * outcome of that send is ignored. Taps on the read receipt state do nothing.
 */
package com.daldavik.ui.activity.rong;

import android.content.Context;
import android.view.View;

import com.daldavik.ui.activity.rong.adapter.MyMessageListAdapter;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 说明：聊天界面
 */
public class ConversationFragmentExtend extends ConversationFragment {

    /**
     * The base fragment calls this to get its adapter, so the handlers below apply to every
     * message row.
     */
    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        MyMessageListAdapter adapter = new MyMessageListAdapter(context);
        adapter.setOnItemHandlerListener(new MyMessageListAdapter.OnItemHandlerListener() {
            @Override
            public boolean onWarningViewClick(int position, Message data, View view) {

                // The two null arguments send no push content or push data, and both the success
                // and error callbacks are empty.
                RongIM.getInstance().sendMessage(data, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                    }

                    @Override
                    public void onError(Integer errorCode, RongIMClient.ErrorCode e) {

                    }
                });
                // The handler returns false whether or not the send succeeds.
                return false;
            }

            @Override
            public void onReadReceiptStateClick(Message data) {
            }
        });
        return adapter;

    }


}

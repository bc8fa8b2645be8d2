/*
 * Shows a text message's content in message_text. WorkerMsgViewHolder.updateView has already
 * coloured that view white on blue when sent and dark on white when received.
 */
package com.daldavik.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.daldavik.R;
import com.daldavik.model.message.WorkerMsg;

/**
 * A text message (RC:TxtMsg) of the staff chat history.
 */
public class RcTextViewHolder extends WorkerMsgViewHolder {

    public RcTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int getContentViewId() {
        return R.id.message_text;
    }

    @Override
    protected void updateContent(Context context, WorkerMsg message) {
        setText(R.id.message_text, message.getContent().getContent());
    }
}

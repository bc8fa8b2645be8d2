package com.daldavik.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.daldavik.R;
import com.daldavik.model.message.WorkerMsg;

/**
 * A message of a kind the app cannot show, on the text row (hw_item_message).
 */
public class UnknowViewHolder extends WorkerMsgViewHolder {

    public UnknowViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int getContentViewId() {
        return R.id.message_text;
    }

    @Override
    protected void updateContent(Context context, WorkerMsg message) {
        setText(R.id.message_text, "[暂不支持查看此类消息]");
    }
}

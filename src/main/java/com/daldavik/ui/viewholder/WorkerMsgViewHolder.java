package com.daldavik.ui.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.model.message.WorkerMsg;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

/**
 * What the rows of the staff chat history share: the time above a message (when it has one), and
 * the message on the right in blue when the staff member sent it, on the left in white otherwise.
 */
abstract class WorkerMsgViewHolder extends EfficientViewHolder<WorkerMsg> {

    WorkerMsgViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The id of the view that holds the message itself.
     */
    protected abstract int getContentViewId();

    protected abstract void updateContent(Context context, WorkerMsg message);

    @Override
    protected void updateView(Context context, WorkerMsg message) {
        TextView time = findViewByIdEfficient(R.id.message_time);
        time.setText(message.getTime());
        time.setVisibility(message.getTime() != null ? View.VISIBLE : View.GONE);
        LinearLayout layout = findViewByIdEfficient(R.id.message_layout);
        layout.setGravity(message.isSend() ? Gravity.END : Gravity.START);
        View content = findViewByIdEfficient(getContentViewId());
        content.setBackgroundColor(context.getResources().getColor(message.isSend() ? R.color.main_blue : R.color.white));
        if (content instanceof TextView) {
            ((TextView) content).setTextColor(context.getResources().getColor(message.isSend() ? R.color.white : R.color.text_dark));
        }
        updateContent(context, message);
    }
}

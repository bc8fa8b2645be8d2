package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for RongCloud IMKit's MessageListAdapter (the chat service is not served): the rows of
 * a conversation, one text bubble each, the signed-in user's on the right. A message that failed
 * to send shows a red "!" beside it; tapping it calls OnItemHandlerListener.onWarningViewClick.
 * Rows are built in code, since the stand-in brings no resources.
 */
public class MessageListAdapter extends BaseAdapter {

    public interface OnItemHandlerListener {
        boolean onWarningViewClick(int position, Message data, View v);

        /**
         * Nothing in this stub calls onReadReceiptStateClick, since it keeps no read receipts; in
         * IMKit it fires when a message's read-receipt state is tapped.
         */
        void onReadReceiptStateClick(Message message);
    }

    protected final Context mContext;
    private final List<Message> messages = new ArrayList<>();
    private OnItemHandlerListener onItemHandlerListener;

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        onItemHandlerListener = listener;
    }

    public void setMessages(List<Message> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessageId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Row row = convertView != null ? (Row) convertView.getTag() : new Row(mContext);
        final Message message = messages.get(position);
        boolean own = message.getSenderUserId() != null
                && message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
        row.root.setGravity(own ? Gravity.END : Gravity.START);
        row.line.setGravity(own ? Gravity.END : Gravity.START);
        row.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getSentTime())));
        row.name.setText(message.getSenderName());
        row.name.setVisibility(message.getSenderName() != null ? View.VISIBLE : View.GONE);
        // Only the message's text is shown; IMKit's adapter draws each message type, such as
        // images and voice, through its own item provider, which this stub does not have.
        row.bubble.setText(message.getContent());
        ((GradientDrawable) row.bubble.getBackground()).setColor(own ? Color.parseColor("#1E88E5") : Color.WHITE);
        row.bubble.setTextColor(own ? Color.WHITE : Color.parseColor("#333333"));
        row.warning.setVisibility(message.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        row.warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemHandlerListener != null) {
                    onItemHandlerListener.onWarningViewClick(position, message, v);
                }
            }
        });
        return row.root;
    }

    private static class Row {
        final LinearLayout root;
        final LinearLayout line;
        final TextView time;
        final TextView name;
        final TextView warning;
        final TextView bubble;

        Row(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            time = new TextView(context);
            time.setTextSize(11);
            time.setTextColor(Color.GRAY);
            name = new TextView(context);
            name.setTextSize(12);
            name.setTextColor(Color.GRAY);
            line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            warning = new TextView(context);
            warning.setText("!");
            warning.setTextColor(Color.WHITE);
            warning.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#E53935"));
            warning.setBackgroundDrawable(dot);
            int dotSize = (int) (20 * density);
            bubble = new TextView(context);
            bubble.setTextSize(15);
            bubble.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
            bubble.setMaxWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.7f));
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(6 * density);
            bubble.setBackgroundDrawable(shape);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            dotParams.rightMargin = pad;
            line.addView(warning, dotParams);
            line.addView(bubble);
            root.addView(time);
            root.addView(name);
            root.addView(line);
            root.setTag(this);
        }
    }
}

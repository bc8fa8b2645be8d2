package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for RongCloud IMKit's ConversationListAdapter (the chat service is not served): one row
 * a conversation with its title, latest message and time ("HH:mm" today, "MM-dd" before). Rows are
 * built in code, since the stand-in brings no resources.
 */
public class ConversationListAdapter extends BaseAdapter {

    protected final Context mContext;
    private final List<Conversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setConversations(List<Conversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row shows only the title, the latest message and the time; IMKit's conversation
        // list rows also show the target's portrait and an unread count, which this stub leaves
        // out.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row = new LinearLayout(mContext);
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(Color.WHITE);
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(mContext);
            title.setTextSize(16);
            title.setTextColor(Color.parseColor("#333333"));
            TextView latest = new TextView(mContext);
            latest.setTextSize(13);
            latest.setTextColor(Color.GRAY);
            latest.setSingleLine(true);
            latest.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(latest);
            TextView time = new TextView(mContext);
            time.setTextSize(12);
            time.setTextColor(Color.GRAY);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(time);
        }
        Conversation conversation = conversations.get(position);
        LinearLayout texts = (LinearLayout) row.getChildAt(0);
        ((TextView) texts.getChildAt(0)).setText(conversation.getConversationTitle());
        Message latest = conversation.getLatestMessage();
        String prefix = latest.getSentStatus() == Message.SentStatus.FAILED ? "[发送失败] " : "";
        ((TextView) texts.getChildAt(1)).setText(prefix + latest.getContent());
        ((TextView) row.getChildAt(1)).setText(formatTime(latest.getSentTime()));
        return row;
    }

    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(time));
    }
}

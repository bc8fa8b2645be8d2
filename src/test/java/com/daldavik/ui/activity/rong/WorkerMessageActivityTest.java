/*
 * Opens one staff member's chat history with a member and checks how each kind of message is drawn
 * and how older pages load. open passes the staff member, the member and the date range as extras.
 * holder builds and binds a row for any position straight from the adapter, so the checks do not
 * depend on which rows are on screen. requests counts the history requests in the backend log.
 */
package com.daldavik.ui.activity.rong;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.viewholder.HwImageViewHolder;
import com.daldavik.ui.viewholder.HwLocationViewHolder;
import com.daldavik.ui.viewholder.HwVoiceViewHolder;
import com.daldavik.ui.viewholder.RcTextViewHolder;
import com.daldavik.ui.viewholder.UnknowViewHolder;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkerMessageActivityTest extends AppTestBase {

    /** The history of staff member worker2 with a member in May 2024, as the staff page asks for it. */
    private WorkerMessageActivity open() {
        signIn("token-boss-1001");
        Intent intent = new Intent(app, WorkerMessageActivity.class)
                .putExtra("form_user_id", "worker2")
                .putExtra("target_id", "u13900000001")
                .putExtra("begin_time", "2024-05-01")
                .putExtra("end_time", "2024-05-31");
        return launch(WorkerMessageActivity.class, intent);
    }

    /** The row the list's adapter makes for this position. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(WorkerMessageActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of the position's view type is created and bound on every call; the raw
        // adapter type is why the unchecked warning is suppressed.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private int requests() {
        int n = 0;
        for (String line : backend.log) {
            // The spaces on both sides keep the code from matching where those digits sit inside a
            // longer value.
            n += line.contains(" 02024 ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachKindOfMessageIsDrawnByItsHolderNewestAtTheBottom() throws Exception {
        WorkerMessageActivity activity = open();
        settle();
        assertEquals("李店长", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Six messages come back, and position 0 is the newest.
        assertEquals(6, list.getAdapter().getItemCount());

        assertTrue(holder(activity, 0) instanceof UnknowViewHolder);
        assertEquals("[暂不支持查看此类消息]", text(holder(activity, 0), R.id.message_text));
        assertTrue(holder(activity, 1) instanceof HwLocationViewHolder);
        assertEquals("[位置] 大鹿汽修", text(holder(activity, 1), R.id.message_location));
        // Masking with END ignores the other gravity bits; this message sits at the end side,
        // while the member's oldest one sits at the start.
        assertEquals(Gravity.END, ((LinearLayout) holder(activity, 1).itemView.findViewById(R.id.message_layout)).getGravity() & Gravity.END);
        assertTrue(holder(activity, 2) instanceof HwVoiceViewHolder);
        assertEquals("[语音] 3\"", text(holder(activity, 2), R.id.message_voice));
        assertTrue(holder(activity, 3) instanceof HwImageViewHolder);
        assertTrue(holder(activity, 4) instanceof RcTextViewHolder);
        assertEquals("可以，上午九点到店。", text(holder(activity, 4), R.id.message_text));
        // Only the oldest row carries a time here; the newer text row hides it.
        assertEquals(View.GONE, holder(activity, 4).itemView.findViewById(R.id.message_time).getVisibility());
        // the oldest, at the top, carries the time; it came from the member, on the left
        RecyclerView.ViewHolder oldest = holder(activity, 5);
        // The expected time is formatted with the same pattern in the machine's own time zone, so
        // it matches wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1715300000000L)), text(oldest, R.id.message_time));
        assertEquals(Gravity.START, ((LinearLayout) oldest.itemView.findViewById(R.id.message_layout)).getGravity() & Gravity.START);
    }

    @Test
    public void scrollingUpLoadsOlderPagesUntilAnEmptyOne() throws Exception {
        for (int i = 0; i < 15; i++) {
            // Fifteen copies of the first message are added, a minute (60000 ms) apart, each older
            // than the backend's own messages and with numbered contents, so copy 0 is the oldest
            // of all.
            JsonObject message = backend.list("worker_messages").get(0).getAsJsonObject().deepCopy();
            message.addProperty("timestamp", 1714600000000L + i * 60000L);
            message.getAsJsonObject("content").addProperty("content", "旧消息" + i);
            backend.list("worker_messages").add(message);
        }
        WorkerMessageActivity activity = open();
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 5; i++) {
            // Each scroll to the last position asks for the next older page; five scrolls give the
            // loader a chance to go past the end.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
        }
        // 21 is the six original messages plus the fifteen copies. Four requests for five scrolls
        // show that loading stopped after the empty page; the fourth log line asks for page 4, and
        // copy 0 ends up at the last position.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(4, requests());
        assertEquals("旧消息0", text(holder(activity, 20), R.id.message_text));
        assertTrue(backend.log.get(3).contains("\"page_num\":4"));
    }
}

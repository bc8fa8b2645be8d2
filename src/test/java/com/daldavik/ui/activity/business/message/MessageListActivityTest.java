/*
 * Signs in as a shop owner, opens the message list and checks the two notices the backend serves
 * for that account. It then taps the second row, checks the detail screen that the tap starts, and
 * launches that screen from the very same intent. Last, it checks which screens the two header
 * buttons start. The row helper is static so the withdrawn-notice test can reuse it.
 */
package com.daldavik.ui.activity.business.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.model.message.Message;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MessageListActivityTest extends AppTestBase {

    /** The row at this position of the activity's message list. */
    static View row(android.app.Activity activity, int position) {
        // The list is looked up afresh on each call, so the helper works on any activity that has
        // this view id.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.message_recyclerview);
        // The view holder is found only for rows already bound to a view; for a row scrolled out
        // of sight it is null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheShopsNoticesAndOpensOneWithItsPicturesAndPdfs() throws Exception {
        signIn("token-boss-1001");
        MessageListActivity activity = launch(MessageListActivity.class);
        // Waits for the backend answer, so the adapter holds the loaded notices before they are
        // counted.
        settle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.message_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("会员日", text(row(activity, 0), R.id.message_title));
        assertEquals("大鹿汽修", text(row(activity, 1), R.id.inst_name));
        assertEquals(View.GONE, activity.findViewById(R.id.blank).getVisibility());

        // Tapping the second row (adapter position 1) should start the detail screen with that
        // notice passed as a serializable extra.
        row(activity, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", ((Message) detail.getSerializableExtra("message")).getInst_notify_id());
        // Launching from the captured intent checks that the detail screen renders only from the
        // "message" extra.
        MessageDetailActivity shown = launch(MessageDetailActivity.class, detail);
        assertEquals("保养优惠", text(shown.getWindow().getDecorView(), R.id.message_title));
        assertEquals("本月保养工时费八折。", text(shown.getWindow().getDecorView(), R.id.message_content));
        assertEquals(1, ((LinearLayout) shown.findViewById(R.id.image_list)).getChildCount());
        View pdf = ((LinearLayout) shown.findViewById(R.id.pdf_list)).getChildAt(0);
        assertEquals("1001_1.pdf", text(pdf, R.id.file_name));

        // On this screen the share button leads to the list of withdrawn notices.
        activity.findViewById(R.id.product_share_btn).performClick();
        assertEquals(MessageListCancelActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.add_message).performClick();
        assertEquals(MessageInstSendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

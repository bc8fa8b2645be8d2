/*
 * Checks the withdrawn-notice list: it loads pages of ten and asks for the next page after the
 * last id it holds, says when no data is left, shows a blank view when there are none, and empties
 * itself when a later reload finds none. loadMore scrolls to the end and fakes an upward drag on
 * the refresh layout, which is how the screen is asked for more. The last test keeps one activity
 * instance through pause and resume, so the reload reuses the same list.
 */
package com.daldavik.ui.activity.business.message;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.daldavik.ui.activity.business.message.MessageListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MessageListCancelActivityTest extends AppTestBase {

    /** Scrolls the list to its end and drags it further up, as a user asks for the next page. */
    private void loadMore(MessageListCancelActivity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.message_recyclerview);
        // Loading more starts only from the end of the list, so the last row is brought into view
        // first; settle lets the list lay out before the drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        View refresh = activity.findViewById(R.id.smart_refresh_layout);
        long now = SystemClock.uptimeMillis();
        // All three events share the same down time, so they form one gesture: a 200-pixel drag
        // from y 300 up to y 100 over 100 ms.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
    }

    @Test
    public void withdrawnNoticesPageByTheLastIdToTheEnd() throws Exception {
        // Adds eleven copies of notice "1", with ids 10 to 20, so this account has 12 withdrawn
        // notices. deepCopy keeps the edits off the original, which stays in the list.
        for (int i = 10; i < 21; i++) {
            JsonObject notice = backend.find("notices", "inst_notify_id", "1").deepCopy();
            notice.addProperty("inst_notify_id", String.valueOf(i));
            notice.addProperty("notify_title", "撤回" + i);
            backend.list("notices").add(notice);
        }
        signIn("token-boss-1001");
        MessageListCancelActivity activity = launch(MessageListCancelActivity.class);
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.message_recyclerview);
        // The first page holds ten, newest id first: ids 20 down to 11.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("撤回20", text(row(activity, 0), R.id.message_title));

        // The second page, asked for after id 11, brings the remaining two: id 10 and the original
        // notice.
        loadMore(activity);
        assertEquals(12, list.getAdapter().getItemCount());
        // Rows 10 and 11 must be bound to views before row() can read them.
        list.scrollToPosition(11);
        settle();
        assertEquals("撤回10", text(row(activity, 10), R.id.message_title));
        assertEquals("五一营业时间", text(row(activity, 11), R.id.message_title));
        // A page that brought notices shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A third request finds nothing: the toast appears and the list keeps its 12 rows.
        loadMore(activity);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.blank).getVisibility());
    }

    @Test
    public void noWithdrawnNoticeShowsTheBlank() throws Exception {
        // This account has no withdrawn notices, so the blank view shows and no toast appears.
        signIn("token-li-1002");
        MessageListCancelActivity activity = launch(MessageListCancelActivity.class);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blank).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshThatFindsNoneLeftEmptiesTheList() throws Exception {
        signIn("token-boss-1001");
        // A controller is kept so the same activity instance can be paused and resumed later.
        ActivityController<MessageListCancelActivity> screen = Robolectric.buildActivity(MessageListCancelActivity.class).setup();
        settle();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.message_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());

        // Swaps the backend's notices for an empty array. The drop from 1 row to 0 shows that
        // resuming reloads the list and replaces the old rows rather than adding to them.
        backend.state.add("notices", new JsonArray());
        screen.pause().resume();
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.blank).getVisibility());
    }
}

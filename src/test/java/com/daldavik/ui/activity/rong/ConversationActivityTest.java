/*
 * Opens a private chat with a shop member the way the chat library's link does, and checks what
 * the chat screen shows and keeps. openChat resolves the library's start intent through the
 * manifest before launching it. The find and first helpers, which the list-screen tests also use,
 * walk the conversation fragment's view tree to reach its input, send button and message rows. One
 * test covers the title, the dialer, a sent message kept across reopening, and the menu; the other
 * fails a send with no network and resends it from its mark.
 */
package com.daldavik.ui.activity.rong;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.business.message.MessageListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ConversationActivityTest extends AppTestBase {

    /** 张三 (张哥) of shop 1001. */
    static final String MEMBER = "u13900000001";

    /** The boss of shop 1001 signed in, to the chat too, as a sign-in leaves it. */
    void signInToChat() {
        signIn("token-boss-1001");
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("u13800000001", "王老板", null));
    }

    /** The chat screen, opened by its link as RongIM.startPrivateChat sends it. */
    ConversationActivity openChat() {
        RongIM.getInstance().startPrivateChat(app, MEMBER, "张哥");
        // nextStarted gives the intent the chat library started; resolving it checks that the
        // manifest maps that link to ConversationActivity.
        Intent link = nextStarted();
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        return launch(ConversationActivity.class, link);
    }

    /** The view under root that shows this text. */
    public static View find(View root, String text) {
        // The search is depth-first, parent before children; the first view whose whole text
        // equals the given text wins, and null comes back when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T first(View root, Class<T> type) {
        // The root itself counts; otherwise children are searched depth-first in order, and the
        // first instance found is returned, or null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void send(ConversationActivity chat, String text) throws Exception {
        View view = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        // The first EditText in the conversation fragment is its input, and the send button is
        // found by its label, so a change to that label breaks these helpers.
        first(view, EditText.class).setText(text);
        find(view, "发送").performClick();
        settle();
    }

    /** The chat's row at this position. */
    private static View row(ConversationActivity chat, int position) {
        ListView list = first(chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView(), ListView.class);
        // The adapter builds a new view for the position with nothing to reuse, so this reads the
        // row's data rather than a view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static int rows(ConversationActivity chat) {
        return first(chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView(), ListView.class).getAdapter().getCount();
    }

    @Test
    public void theChatShowsTheMemberAndKeepsWhatIsSent() throws Exception {
        signInToChat();
        // The nickname is changed in the backend before the chat opens, so the title and the
        // cached member list showing it prove both were loaded from the backend.
        backend.find("members", "accid", MEMBER).addProperty("name_nick", "张师傅");
        ConversationActivity chat = openChat();
        settle();
        assertEquals("张师傅", ((TextView) chat.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("张师傅", MyApplication.preferences.getVipList().get(0).getName_nick());

        chat.findViewById(R.id.product_share_btn).performClick();
        // The number dialled is the member's id without its leading letter.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        send(chat, "明天来保养");
        assertEquals(1, rows(chat));
        assertNotNull(find(row(chat, 0), "明天来保养"));
        assertEquals(View.GONE, find(row(chat, 0), "!").getVisibility());
        chat.finish();

        // After the first screen has finished, a new one still lists the message, so it was kept
        // and not only held by that screen.
        ConversationActivity again = openChat();
        settle();
        assertEquals(1, rows(again));
        again.findViewById(R.id.iv_header_right).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_menu);
        // Item 1 of the header menu opens the message list.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals(MessageListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMessageThatFailedOfflineIsSentAgainFromItsMark() throws Exception {
        signInToChat();
        ConversationActivity chat = openChat();
        settle();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back before the resend.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        send(chat, "在吗");
        assertEquals("发送失败，点击感叹号重发", ShadowToast.getTextOfLatestToast());
        View mark = find(row(chat, 0), "!");
        assertEquals(View.VISIBLE, mark.getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        mark.performClick();
        settle();
        // Still one row after the resend: the failed message is sent again in place, not added a
        // second time.
        assertEquals(1, rows(chat));
        assertEquals(View.GONE, find(row(chat, 0), "!").getVisibility());
    }
}

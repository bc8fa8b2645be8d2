/*
 * Checks the chat list screens: the message tab of the main screen and the two list screens the
 * chat library opens by link. The first test seeds one conversation through the chat client, then
 * checks the tab's status-bar offset, its single row, the link that row opens and the tab's menu.
 * The second resolves each list link through the manifest and checks that the screen hosts
 * ConversationListFragmentExtend with no rows. Both tests sign in to the chat the same way as the
 * chat screen's tests.
 */
package com.daldavik.ui.activity.rong;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.ui.activity.MainFragmentActivity;

import org.junit.Test;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import static com.daldavik.ui.activity.rong.ConversationActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConversationListFragmentExtendTest extends AppTestBase {

    private static final String MEMBER = ConversationActivityTest.MEMBER;

    private void signInToChat() {
        signIn("token-boss-1001");
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("u13800000001", "王老板", null));
    }

    @Test
    public void theMessageTabListsTheChatsAndOpensOne() throws Exception {
        signInToChat();
        RongIMClient.getInstance().init(app);
        // The title set here is what the row shows, and the message sent with no callbacks becomes
        // the conversation's last message.
        RongIMClient.getInstance().setConversationTitle(MEMBER, "张哥");
        RongIM.getInstance().sendMessage(Message.obtain(MEMBER, "车已修好"), null, null, null);
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        settle();

        // The first fragment of the main screen is the message tab.
        View tab = main.getSupportFragmentManager().getFragments().get(0).getView();
        View top = tab.findViewById(R.id.top_rl);
        // The top bar is pushed down by exactly the status bar's height.
        assertEquals(ScreenUtils.getStatusBarHeight(main), ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).topMargin);
        ListView list = (ListView) tab.findViewById(R.id.rc_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(find(row, "张哥"));
        assertNotNull(find(row, "车已修好"));

        // Tapping the row starts a link that the manifest resolves to the chat screen, with the
        // member's id in its targetId query.
        list.performItemClick(row, 0, 0);
        Intent chat = nextStarted();
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals(MEMBER, chat.getData().getQueryParameter("targetId"));

        tab.findViewById(R.id.product_share_btn).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_menu);
        assertEquals("扫一扫", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_menu_title)).getText().toString());
    }

    @Test
    public void theListScreensOpenByTheirLinks() throws Exception {
        signInToChat();
        for (String path : new String[]{"conversationlist", "subconversationlist"}) {
            // Setting the package lets only this app's activities resolve the link; the activity
            // class is then loaded by the name the manifest gives.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.daldavik/" + path)).setPackage(app.getPackageName());
            String screen = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
            android.app.Activity activity = launch(Class.forName(screen).asSubclass(android.app.Activity.class), link);
            Fragment list = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
            assertTrue(list instanceof ConversationListFragmentExtend);
            // No conversation was seeded in this test, so each list is empty.
            assertEquals(0, ((ListView) list.getView().findViewById(R.id.rc_list)).getAdapter().getCount());
        }
    }
}

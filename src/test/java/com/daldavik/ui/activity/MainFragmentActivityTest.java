/*
 * Drives the main screen's four bottom tabs and its pager. Each tab click must select the matching
 * page and mark only that tab's icon and label. The shopping tab must also load the mall page with
 * the signed-in token in its URL. The tests also check that an unread count stored before launch
 * shows on the VIP tab. An ended session must close the open screens and start login, keeping the
 * phone number, which the login form then shows.
 */
package com.daldavik.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.common.PushMessageCount;
import com.daldavik.ui.activity.common.SettingActivity;
import com.daldavik.ui.activity.rong.ConversationListFragmentExtend;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.fragment.MineFragment;
import com.daldavik.ui.fragment.ShoppingFragment;
import com.daldavik.ui.fragment.VipTreeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentActivityTest extends AppTestBase {

    /**
     * TABS and MARKS share an index: entry i of each belongs to pager page i, in the order
     * messages, VIP, shopping, mine.
     */
    private static final int[] TABS = {R.id.message_layout, R.id.vip_layout, R.id.shopping_layout, R.id.mine_layout};
    private static final int[][] MARKS = {{R.id.message_image, R.id.message_text}, {R.id.vip_image, R.id.vip_text},
            {R.id.shopping_image, R.id.shopping_text}, {R.id.mine_image, R.id.mine_text}};

    /**
     * Finds the pager's current fragment by the tag a FragmentPagerAdapter gives its pages:
     * "android:switcher:" + pager id + ":" + position. For pager id P at position 2 that is
     * android:switcher:P:2.
     */
    private Fragment page(MainFragmentActivity main, ViewPager pager) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    @Test
    public void theTabsSwitchThePagesAndTheirMarks() throws Exception {
        signIn("token-boss-1001");
        // The count is stored before launch so the screen can read it when created. An
        // ass_req_count of "3" is expected on the VIP badge.
        PushMessageCount count = new PushMessageCount();
        count.setAss_req_count("3");
        MyApplication.preferences.setPushMessageCount(count);
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        // The static field must point at the live instance once the screen is up.
        assertSame(main, MainFragmentActivity.mainFragmentActivity);
        TextView vipCount = main.findViewById(R.id.vip_count);
        assertEquals(View.VISIBLE, vipCount.getVisibility());
        assertEquals("3", vipCount.getText().toString());

        ViewPager pager = main.findViewById(R.id.rc_viewpager);
        Class<?>[] pages = {ConversationListFragmentExtend.class, VipTreeFragment.class, ShoppingFragment.class, MineFragment.class};
        // The tabs are visited out of order, 3, 1, 2, 0, so each click leaves a different page
        // rather than stepping to a neighbour.
        for (int tab : new int[]{3, 1, 2, 0}) {
            main.findViewById(TABS[tab]).performClick();
            // Idling the main looper runs the queued page change and fragment transactions before
            // the asserts read them.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(pages[tab].isInstance(page(main, pager)));
            // For every tab, both the image and the text must be selected exactly when it is the
            // clicked tab, so a mark left on the previous tab fails here.
            for (int i = 0; i < MARKS.length; i++) {
                assertEquals(i == tab, main.findViewById(MARKS[i][0]).isSelected());
                assertEquals(i == tab, main.findViewById(MARKS[i][1]).isSelected());
            }
            if (tab == 2) {
                // the shopping tab is the mall's web page, signed in with the token
                WebView web = page(main, pager).getView().findViewById(R.id.webView);
                assertEquals("https://app.example/cool/page3/token-boss-1001", shadowOf(web).getLastLoadedUrl());
            }
        }
        // swiping marks the tab too
        pager.setCurrentItem(1);
        // Only the pager was moved, so this mark has to come from the page-change handling and not
        // from a click.
        assertTrue(main.findViewById(R.id.vip_image).isSelected());
        assertFalse(main.findViewById(R.id.message_image).isSelected());
    }

    @Test
    public void anEndedSessionSendsBackToLoginKeepingThePhone() throws Exception {
        signIn("token-boss-1001");
        // the session ends on the server: the token is no longer known
        backend.userByToken("token-boss-1001").addProperty("app_token", "token-other-device");
        SettingActivity setting = launch(SettingActivity.class);
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        // The main screen finishing is the signal that the session check has answered.
        waitFor("the login screen", () -> main.isFinishing());

        // The settings screen launched earlier must be closed too, not only the screen that met
        // the ended session.
        assertTrue(setting.isFinishing());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(MyApplication.preferences.getUser());
        // The user is cleared but the login phone survives. The login screen started with this
        // intent then fills its phone field from it.
        assertEquals("13800000001", MyApplication.preferences.getLoginPhone());
        LoginActivity screen = launch(LoginActivity.class, login);
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.phone)).getText().toString());
    }
}

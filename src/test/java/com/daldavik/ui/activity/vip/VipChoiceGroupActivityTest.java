/*
 * Tests the screen that moves a member to another group, launched with a vipId after two groups
 * are cached. marked finds a group's row and reports whether its choiced mark is visible. A move
 * sends the change, posts one refresh event and updates both the backend and the cached member.
 * Choosing the current group, or a vipId with no cached member, sends no move request.
 */
package com.daldavik.ui.activity.vip;

import android.content.Intent;
import android.view.View;

import com.daldavik.R;
import com.daldavik.common.event.VipTreeFragmentEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VipChoiceGroupActivityTest extends MemberTestBase {

    /** The group screen for 张三 (in 老客户), opened from his detail. */
    private VipChoiceGroupActivity open() {
        // The groups are cached before launch, and the rows checked below are those two cached
        // groups.
        signIn("token-boss-1001");
        cacheGroups();
        // vipId 101 is the member checked below under accid u13900000001, who starts in the second
        // group.
        return launch(VipChoiceGroupActivity.class, new Intent(app, VipChoiceGroupActivity.class).putExtra("vipId", "101"));
    }

    /** Whether the row of the group carries the mark of the current group. */
    private static boolean marked(VipChoiceGroupActivity screen, String group) {
        View list = screen.findViewById(R.id.list_view);
        View row = withText(list, group);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // True when the choiced view in that group's row is visible.
        return row.findViewById(R.id.choiced).getVisibility() == View.VISIBLE;
    }

    @Test
    public void movesTheMemberToAnotherGroup() throws Exception {
        VipChoiceGroupActivity screen = open();
        settle();
        assertTrue(marked(screen, "老客户"));
        // Listening starts after the screen has loaded, so events holds only what the move posts.
        listen();
        clickRow(screen.findViewById(R.id.list_view), "我的会员");
        settle();
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(VipTreeFragmentEvent.Event.REFRESH_LIST), events);
        // Both the backend member and the cached member move to group 0.
        assertEquals("0", backend.find("members", "accid", "u13900000001").get("group_id").getAsString());
        assertEquals("0", cachedMember("u13900000001").getGroup_id());
        // settle runs again before the marks are read, so the list shows the new group.
        settle();
        assertTrue(marked(screen, "我的会员"));
        assertFalse(marked(screen, "老客户"));
    }

    @Test
    public void choosingTheCurrentGroupAgainOnlySaysSo() throws Exception {
        VipChoiceGroupActivity screen = open();
        settle();
        clickRow(screen.findViewById(R.id.list_view), "老客户");
        settle();
        assertEquals("您已经在这个群组", ShadowToast.getTextOfLatestToast());
        // The backend log shows no move request.
        assertFalse(backend.log.toString().contains("02034"));
    }

    @Test
    public void aMemberNotCachedIsMovedNowhere() throws Exception {
        signIn("token-boss-1001");
        cacheGroups();
        // vipId 999 has no cached member, so the click sends nothing and the screen stays open.
        VipChoiceGroupActivity screen = launch(VipChoiceGroupActivity.class, new Intent(app, VipChoiceGroupActivity.class).putExtra("vipId", "999"));
        clickRow(screen.findViewById(R.id.list_view), "我的会员");
        settle();
        assertFalse(backend.log.toString().contains("02034"));
        assertFalse(screen.isFinishing());
    }
}

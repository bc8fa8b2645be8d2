/*
 * Tests the member application list against the test backend, which holds three applications for
 * the signed-in account. Rows are found by a shown name and then checked for their state label and
 * text. Clicking a row passes the chosen VipApply to the detail screen. With all three
 * applications removed the blank view shows, both at launch and on a resume after rows were shown.
 */
package com.daldavik.ui.activity.vip;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldavik.R;
import com.daldavik.model.vip.VipApply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class VipApplyListActivityTest extends MemberTestBase {

    @Test
    public void listsTheApplicationsWithTheirStatesAndOpensOne() throws Exception {
        signIn("token-boss-1001");
        VipApplyListActivity list = launch(VipApplyListActivity.class);
        settle();
        View rows = list.findViewById(R.id.list_view);
        // The blank view is hidden while there are rows.
        assertEquals(View.GONE, list.findViewById(R.id.blank).getVisibility());
        // ancestorRow limits each check to the one row showing the name, so a state label shown in
        // another row cannot satisfy it.
        assertNotNull(withText(ancestorRow(rows, "钱五"), "申请中"));
        assertNotNull(withText(ancestorRow(rows, "钱五"), "常来修车"));
        assertNotNull(withText(ancestorRow(rows, "赵四"), "已同意"));
        assertNotNull(withText(ancestorRow(rows, "孙六"), "已拒绝"));

        clickRow(rows, "钱五");
        Intent detail = nextStarted();
        assertEquals(VipApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked row's application as a serializable extra.
        assertEquals("u13900000003", ((VipApply) detail.getSerializableExtra("vipApply")).getAccid());
    }

    @Test
    public void withoutApplicationsTheBlankShows() throws Exception {
        // Removing index 0 three times empties the three stored applications before the screen
        // loads.
        backend.list("member_applies").remove(0);
        backend.list("member_applies").remove(0);
        backend.list("member_applies").remove(0);
        signIn("token-boss-1001");
        VipApplyListActivity list = launch(VipApplyListActivity.class);
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.blank).getVisibility());
    }

    @Test
    public void listShownBeforeIsEmptiedWhenNoneAreLeftOnResume() throws Exception {
        signIn("token-boss-1001");
        ActivityController<VipApplyListActivity> controller = Robolectric.buildActivity(VipApplyListActivity.class).setup();
        settle();
        ListView rows = controller.get().findViewById(R.id.list_view);
        // The adapter count matches the three stored applications.
        assertEquals(3, rows.getCount());
        backend.list("member_applies").remove(0);
        backend.list("member_applies").remove(0);
        backend.list("member_applies").remove(0);
        // Pausing and resuming makes the screen load again. The same ListView must then drop its
        // old rows instead of keeping them.
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.blank).getVisibility());
        assertEquals(0, rows.getCount());
    }

    /** The list row showing this text. */
    private static View ancestorRow(View list, String text) {
        // Climbs from the view showing the text to the child directly under list. It throws if no
        // visible view shows the text.
        View row = withText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}

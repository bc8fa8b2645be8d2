/*
 * Tests the mine tab on the main screen and the two screens its header opens, against the test
 * backend. The first test finds the MineFragment's view among the support fragments, waits for its
 * name, then follows the image and top-row clicks to their screens. The second test holds the
 * backend's monitor while the detail screen is launched and closed, so its 02011 answer arrives
 * only after the screen is finishing.
 */
package com.daldavik.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.dialog.LoadingDialog;
import com.daldavik.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyDetailActivityTest extends AppTestBase {

    @Test
    public void theMineTabsHeaderOpensTheLogoAndMyDetails() throws Exception {
        signIn("token-boss-1001");
        // setup creates, starts and resumes the activity, so its fragments are attached before the
        // tab is clicked.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        click(main.findViewById(R.id.mine_layout));
        View tab = null;
        // Keeps the view of the last MineFragment found. If none is found, tab stays null and the
        // wait below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof MineFragment ? fragment.getView() : tab;
        }
        // Copied into an effectively final local so that the lambdas can capture it.
        View mineTab = tab;
        waitFor("the mine tab", () -> "王老板".equals(((TextView) mineTab.findViewById(R.id.name)).getText().toString()));

        click(mineTab.findViewById(R.id.image_header));
        Intent logo = nextStarted();
        assertEquals(MyHeaderImageActivity.class.getName(), logo.getComponent().getClassName());
        MyHeaderImageActivity header = launch(MyHeaderImageActivity.class, logo);
        click(header.findViewById(R.id.iv_back));
        // The back button finishes the logo screen.
        assertTrue(header.isFinishing());

        click(mineTab.findViewById(R.id.top_rl));
        Intent mine = nextStarted();
        assertEquals(MyDetailActivity.class.getName(), mine.getComponent().getClassName());
        MyDetailActivity detail = launch(MyDetailActivity.class, mine);
        // the loading dialog shows until 02011 answers
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // The fields are read only after the dialog closes, since they are filled from the answer.
        waitFor("02011", () -> !loading.isShowing());
        assertEquals("手机号：13800000001", ((TextView) detail.findViewById(R.id.phone)).getText().toString());
        assertEquals("王老板", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("电子邮箱：boss@example.com", ((TextView) detail.findViewById(R.id.address)).getText().toString());
        assertEquals("王老板", ((TextView) detail.findViewById(R.id.tv_header_title)).getText().toString());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anAnswerAfterBackLeavesTheClosedScreenAlone() throws Exception {
        signIn("token-boss-1001");
        MyDetailActivity detail;
        // while the test holds the backend, 02011 stays unanswered
        synchronized (backend) {
            detail = launch(MyDetailActivity.class);
            // Back is pressed inside the block, so the screen is already finishing before the
            // request can be answered.
            detail.findViewById(R.id.iv_back).performClick();
        }
        // settle runs after the lock is released, so the held answer can arrive. The log shows the
        // request was sent, and the empty name shows the closed screen was not filled.
        settle();
        assertTrue(backend.log.toString().contains("02011"));
        assertEquals("", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }
}

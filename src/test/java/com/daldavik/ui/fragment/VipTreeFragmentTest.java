/*
 * Robolectric tests of the member tab, a tree of member groups that expand to show their members.
 * openTab signs in, opens the main screen, switches to the tab and keeps its view in tree. shown()
 * lets pending work finish before looking up a label, so a null result means the text is not on
 * screen. The tests cover expanding groups, opening members and applications, hiding controls
 * without the member right, and adding, renaming and deleting groups through dialogs. They also
 * cover reloading after a refresh event.
 */
package com.daldavik.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.event.VipTreeFragmentEvent;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.business.message.MessageListActivity;
import com.daldavik.ui.activity.vip.MemberTestBase;
import com.daldavik.ui.activity.vip.VipApplyListActivity;
import com.daldavik.ui.activity.vip.VipDetailActivity;
import com.daldavik.ui.dialog.EditContentDialog;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipTreeFragmentTest extends MemberTestBase {

    /**
     * The member tab's root view, set by openTab and searched by every lookup.
     */
    private View tree;

    /** Opens the main screen's member tab signed in with the token. */
    private void openTab(String token) throws Exception {
        signIn(token);
        MainFragmentActivity main = launch(MainFragmentActivity.class);
        // Clicking vip_layout switches to the member tab; only then is a VipTreeFragment among the
        // fragments.
        main.findViewById(R.id.vip_layout).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VipTreeFragment) {
                tree = fragment.getView();
            }
        }
        settle();
    }

    /** The text shown in the tree once the app is quiet and laid out, or null. */
    private TextView shown(String text) throws Exception {
        settle();
        // After settling, the main looper is advanced a further 100 ms so that delayed updates to
        // the tree are also applied before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return withText(tree, text);
    }

    private void openGroup(String name) throws Exception {
        // A group expands when its header row is clicked, so the click goes to the
        // group_title_layout above the label.
        ancestor(shown(name), R.id.group_title_layout).performClick();
    }

    private View plusMenu() {
        tree.findViewById(R.id.iv_header_right).performClick();
        // The menu is a PopupWindow, so it is taken from the application's shadow, not from the
        // fragment's views.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    /** Types the name into the group name dialog, confirms and waits for the answer. */
    private void enterName(Dialog dialog, String name) throws Exception {
        // Guards against a different dialog having been opened, for example when the chosen row
        // was not present.
        assertTrue(dialog instanceof EditContentDialog);
        ((EditText) dialog.findViewById(R.id.dl_content)).setText(name);
        dialog.findViewById(R.id.right_button).performClick();
        // Settling lets the fake server's answer and the resulting toast or list update arrive
        // before the caller checks them.
        settle();
    }

    @Test
    public void showsTheGroupsWithTheirMembersAndOpensAMemberAndTheApplications() throws Exception {
        openTab("token-boss-1001");
        assertNotNull(shown("我的会员"));
        // Groups start collapsed, so a member is not shown until its group is opened.
        assertNull(shown("张哥"));

        openGroup("老客户");
        assertNotNull(shown("张哥"));
        assertNotNull(shown("高级会员"));
        // A member's car line joins brand, model and plate with two spaces between each part.
        assertNotNull(shown("大众  朗逸  苏A12345"));
        ancestor(shown("张哥"), R.id.item_layout).performClick();
        Intent detail = nextStarted();
        assertEquals(VipDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the member's accId and inst_ass_id as extras.
        assertEquals("u13900000001", detail.getStringExtra("accId"));
        assertEquals("5001", detail.getStringExtra("inst_ass_id"));

        ancestor(shown("新会员"), R.id.item_layout).performClick();
        assertEquals(VipApplyListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutTheMemberRightTheApplicationsAndGroupEditingAreHidden() throws Exception {
        openTab("token-li-1001");
        assertNotNull(shown("老客户"));
        // Without the member right, the 新会员 applications row is not shown at all.
        assertNull(shown("新会员"));

        ancestor(shown("老客户"), R.id.group_title_layout).performLongClick();
        // Long-pressing a group opens no dialog for this user, so groups cannot be renamed or
        // deleted.
        assertNull(ShadowDialog.getLatestDialog());

        View menu = plusMenu();
        assertNull(withText(menu, "添加会员组"));
        // 群发 is still offered to this user even though 添加会员组 is not.
        clickRow(menu, "群发");
        assertEquals(MessageListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addsAGroupFromThePlusMenu() throws Exception {
        openTab("token-boss-1001");
        clickRow(plusMenu(), "添加会员组");
        Dialog dialog = ShadowDialog.getLatestDialog();

        // A name of only a space counts as empty and is rejected with a toast.
        enterName(dialog, " ");
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());
        enterName(dialog, "老客户");
        assertEquals("群组名称已存在", ShadowToast.getTextOfLatestToast());
        // A rejected name leaves the dialog open so it can be corrected; only a successful add
        // closes it.
        assertTrue(dialog.isShowing());

        enterName(dialog, "洗车客户");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNotNull(shown("洗车客户"));
    }

    @Test
    public void renamesAndDeletesAGroupOnLongPress() throws Exception {
        openTab("token-boss-1001");
        ancestor(shown("我的会员"), R.id.group_title_layout).performLongClick();
        // 我的会员 offers no actions on a long press, unlike the other groups.
        assertNull(ShadowDialog.getLatestDialog());

        ancestor(shown("老客户"), R.id.group_title_layout).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改群组");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rename dialog opens filled in with the group's current name.
        assertEquals("老客户", ((EditText) dialog.findViewById(R.id.dl_content)).getText().toString());
        enterName(dialog, "老朋友");
        assertNotNull(shown("老朋友"));
        assertNull(shown("老客户"));

        ancestor(shown("老朋友"), R.id.group_title_layout).performLongClick();
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除群组");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting a group asks for confirmation in a second dialog, and its right button
        // confirms.
        assertTrue(confirm instanceof MessageAlertDialog);
        confirm.findViewById(R.id.right_button).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(shown("老朋友"));
        // its member is back in 我的会员
        openGroup("我的会员");
        assertNotNull(shown("张哥"));
        assertNotNull(shown("赵四"));
    }

    @Test
    public void theRefreshEventReloadsMembersAndGroups() throws Exception {
        openTab("token-boss-1001");
        openGroup("我的会员");
        // The member at index 1 of the backend list is renamed. Because shown() runs afterwards,
        // the screen can only show 四哥 if it reloads the members.
        JsonObject member = backend.list("members").get(1).getAsJsonObject();
        member.addProperty("name_nick", "四哥");
        JsonObject group = new JsonObject();
        group.addProperty("inst_id", "1001");
        group.addProperty("group_id", "7");
        group.addProperty("group_name", "新来的");
        backend.list("member_groups").add(group);
        // Changing the backend alone does not update the tab; the group appears only after the
        // event below.
        assertNull(shown("新来的"));

        VipTreeFragmentEvent event = new VipTreeFragmentEvent();
        event.setEvent(VipTreeFragmentEvent.Event.REFRESH_LIST);
        // The tab reloads both groups and members when a REFRESH_LIST event is posted on the
        // default EventBus.
        EventBus.getDefault().post(event);
        assertNotNull(shown("新来的"));
        assertNotNull(shown("四哥"));
    }
}

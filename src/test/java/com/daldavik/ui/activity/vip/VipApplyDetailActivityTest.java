/*
 * Tests the member application detail screen, launched with a VipApply built from the backend's
 * member_applies record. Approving and refusing both end in a done dialog. confirmDone closes that
 * dialog and checks that exactly one refresh event was posted and the screen finished, and each
 * test then checks the backend records. Other cases cover an application changed on the server
 * before it is approved, and an approved applicant whose message button opens a conversation.
 */
package com.daldavik.ui.activity.vip;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.event.VipTreeFragmentEvent;
import com.daldavik.model.vip.VipApply;
import com.daldavik.ui.activity.rong.ConversationActivity;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VipApplyDetailActivityTest extends MemberTestBase {

    /** The application screen for the applicant with this accid, as the list opens it. */
    private VipApplyDetailActivity open(String accid) {
        signIn("token-boss-1001");
        // Gson maps the stored JSON onto VipApply, which is passed as the same vipApply extra that
        // the list screen sends.
        VipApply apply = new Gson().fromJson(backend.find("member_applies", "accid", accid), VipApply.class);
        return launch(VipApplyDetailActivity.class, new Intent(app, VipApplyDetailActivity.class).putExtra("vipApply", apply));
    }

    /**
     * Returns the visibility of the view with this id, for comparing with View.GONE.
     */
    private static int shown(VipApplyDetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility();
    }

    /** Confirms the "操作成功" dialog. */
    private void confirmDone(VipApplyDetailActivity detail) throws Exception {
        // Waits until a MessageAlertDialog is the latest dialog, since it opens only after the
        // server answers.
        waitFor("the done dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageAlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("操作成功", ((TextView) done.findViewById(R.id.dl_title)).getText().toString());
        // Listening starts only now, so events holds just what the confirm click posts. A missing
        // or extra REFRESH_LIST fails the equality check.
        listen();
        done.findViewById(R.id.left_button).performClick();
        assertEquals(Collections.singletonList(VipTreeFragmentEvent.Event.REFRESH_LIST), events);
        // The same click also finishes the screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void approvingMakesTheApplicantAMember() throws Exception {
        VipApplyDetailActivity detail = open("u13900000003");
        assertEquals("钱五", ((TextView) detail.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("地址：南京市", ((TextView) detail.findViewById(R.id.address)).getText().toString());
        assertEquals("常来修车", ((TextView) detail.findViewById(R.id.info)).getText().toString());
        // The message button is hidden while this application is still pending.
        assertEquals(View.GONE, shown(detail, R.id.send_message));

        detail.findViewById(R.id.check_ok).performClick();
        confirmDone(detail);
        // Approval sets ret_state to 3 and adds a member in group 0, and the signed-in user's
        // record now lists the new name.
        assertEquals("3", backend.find("member_applies", "accid", "u13900000003").get("ret_state").getAsString());
        JsonObject member = backend.find("members", "accid", "u13900000003");
        assertEquals("0", member.get("group_id").getAsString());
        assertTrue(backend.user("token-boss-1001").contains("钱五"));
    }

    @Test
    public void refusingLeavesNoMemberAndARefusedApplicationOffersNothing() throws Exception {
        VipApplyDetailActivity detail = open("u13900000003");
        detail.findViewById(R.id.check_refuse).performClick();
        confirmDone(detail);
        // Refusal sets ret_state to 2 and creates no member.
        assertEquals("2", backend.find("member_applies", "accid", "u13900000003").get("ret_state").getAsString());
        assertNull(backend.find("members", "accid", "u13900000003"));

        // An application that was already refused opens with none of the three buttons shown.
        VipApplyDetailActivity refused = open("u13900000004");
        assertEquals(View.GONE, shown(refused, R.id.check_ok));
        assertEquals(View.GONE, shown(refused, R.id.check_refuse));
        assertEquals(View.GONE, shown(refused, R.id.send_message));
    }

    @Test
    public void anApplicationHandledMeanwhileIsRefusedByTheServer() throws Exception {
        VipApplyDetailActivity detail = open("u13900000003");
        // The stored record is set to the refused state after the screen opened, so the server
        // turns down the approval.
        backend.find("member_applies", "accid", "u13900000003").addProperty("ret_state", "2");
        detail.findViewById(R.id.check_ok).performClick();
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该申请已处理", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open and no member is created.
        assertFalse(detail.isFinishing());
        assertNull(backend.find("members", "accid", "u13900000003"));
    }

    @Test
    public void anApprovedApplicantCanBeMessaged() throws Exception {
        VipApplyDetailActivity detail = open("u13900000002");
        // Because this application is already approved, the approve button is hidden and messaging
        // is offered.
        assertEquals(View.GONE, shown(detail, R.id.check_ok));
        detail.findViewById(R.id.send_message).performClick();
        Intent chat = nextStarted();
        // The chat intent carries the target and the title as query parameters of its data uri.
        assertEquals("u13900000002", chat.getData().getQueryParameter("targetId"));
        assertEquals("赵四", chat.getData().getQueryParameter("title"));
        // The package manager must resolve the intent, and it must resolve to
        // ConversationActivity.
        assertNotNull(app.getPackageManager().resolveActivity(chat, 0));
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }
}

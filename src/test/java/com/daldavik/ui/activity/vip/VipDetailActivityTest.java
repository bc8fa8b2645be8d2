/*
 * Robolectric tests of the member detail screen. Each test signs in, caches the groups, launches
 * the screen for an account id and association id, and settles. It then checks the header and info
 * rows and the intents started by the info, group and chat rows. It also covers an uncached member
 * opened offline and deletion through the settings popup. The texts can only be asserted after
 * settle has let the detail load, so the helper keeps the order: sign in, cache, launch, settle.
 */
package com.daldavik.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.daldavik.R;
import com.daldavik.common.event.VipTreeFragmentEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipDetailActivityTest extends MemberTestBase {

    /** 张三's detail, opened from the member tab. */
    private VipDetailActivity open() throws Exception {
        signIn("token-boss-1001");
        cacheGroups();
        VipDetailActivity detail = launch(VipDetailActivity.class, new Intent(app, VipDetailActivity.class)
                .putExtra("accId", "u13900000001").putExtra("inst_ass_id", "5001"));
        // Settling lets the screen's loading finish, so the rows already hold the member's data
        // when the test reads them.
        settle();
        return detail;
    }

    @Test
    public void showsTheMemberAndOpensTheEditorTheGroupsAndTheChat() throws Exception {
        VipDetailActivity detail = open();
        assertEquals("张三", text(detail, R.id.tv_header_title));
        assertEquals("备注姓名：张哥", text(detail, R.id.real_name));
        assertEquals("手机号：13900000001", text(detail, R.id.phone));
        assertEquals("车牌号：苏A12345", text(detail, R.id.car_no));
        assertEquals("车辆品牌：大众  朗逸", text(detail, R.id.car_type));
        assertEquals("老客户", text(detail, R.id.group_name));

        // Each tap starts one activity, and nextStarted hands them back in order, so each check
        // must directly follow its own tap.
        click(detail.findViewById(R.id.layout_info));
        Intent edit = nextStarted();
        assertEquals(VipInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("u13900000001", edit.getStringExtra("accId"));

        click(detail.findViewById(R.id.group_layout));
        Intent groups = nextStarted();
        assertEquals(VipChoiceGroupActivity.class.getName(), groups.getComponent().getClassName());
        // The group picker is keyed by the member id from the loaded detail ("101"), not by the
        // account id in the launch intent.
        assertEquals("101", groups.getStringExtra("vipId"));

        click(detail.findViewById(R.id.send_message));
        Intent chat = nextStarted();
        // The chat opens through a URI whose query carries the account id as targetId and the
        // remark name, not the display name, as title.
        assertEquals("u13900000001", chat.getData().getQueryParameter("targetId"));
        assertEquals("张哥", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void offlineAMemberNotYetCachedOpensAndItsGroupRowWaits() throws Exception {
        signIn("token-boss-1001");
        cacheGroups();
        // Clearing the active network before launch makes the device offline, so the detail of
        // this uncached account cannot be fetched.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VipDetailActivity detail = launch(VipDetailActivity.class, new Intent(app, VipDetailActivity.class)
                .putExtra("accId", "u13900000099").putExtra("inst_ass_id", "5099"));
        // the screen opens (the group name stays unknown); the group row opens nothing
        click(detail.findViewById(R.id.group_layout));
        // With no group known, the tap starts nothing, so nextStarted returns null.
        assertNull(nextStarted());
    }

    @Test
    public void deletingFromTheSettingsRemovesTheMember() throws Exception {
        VipDetailActivity detail = open();
        // Collecting posted events starts before the deletion, so the single REFRESH_LIST checked
        // below can only come from it.
        listen();
        click(detail.findViewById(R.id.bt_setting));
        // The settings button shows a popup, and the delete row is found in its content view by
        // its text.
        clickRow(shadowOf(app).getLatestPopupWindow().getContentView(), "删除会员");
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(VipTreeFragmentEvent.Event.REFRESH_LIST), events);
        assertTrue(detail.isFinishing());
        // The deletion is checked in two places: the member record is gone, and the user's data no
        // longer names the member.
        assertNull(backend.find("members", "accid", "u13900000001"));
        assertFalse(backend.user("token-boss-1001").contains("张三"));
    }
}

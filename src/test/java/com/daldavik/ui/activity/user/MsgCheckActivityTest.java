/*
 * Tests the SMS code check that guards the password, pay password and phone changes, driven from
 * the settings screen against the test backend. The checked helper walks the settings row, the
 * code request, entry of the code taken from the backend's sms record and the commit. It then
 * returns the intent the check starts next, which the change tests launch and confirm through the
 * stored person. Other cases cover committing without a code or with a wrong one, a phone change
 * typed into the check screen, and the apply check while offline.
 */
package com.daldavik.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.common.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsgCheckActivityTest extends AppTestBase {

    /**
     * Reads one field of the stored person whose user_phone matches, so tests can confirm what the
     * backend kept.
     */
    private String person(String phone, String field) {
        return Backend.str(backend.find("people", "user_phone", phone), field);
    }

    /** From the settings row to the screen it opens, with the code checked (00001 then 00006). */
    private Intent checked(int row) throws Exception {
        signIn("token-boss-1001");
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.findViewById(row));
        // The intent started by the settings row is launched unchanged, so the type extra set by
        // the row travels through the check.
        MsgCheckActivity check = launch(MsgCheckActivity.class, nextStarted());
        // The phone field starts filled with the signed-in user's phone.
        assertEquals("13800000001", ((TextView) check.findViewById(R.id.et_phone_number)).getText().toString());
        click(check.findViewById(R.id.tv_get_msg));
        waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(R.id.et_msg_code)).setText(Backend.str(backend.list("sms").get(0).getAsJsonObject(), "sms_code"));
        // The typed code was read from the first sms record the backend stored, so the test does
        // not depend on how codes are generated.
        click(check.findViewById(R.id.commit));
        waitFor("the check", check::isFinishing);
        // The backend log must contain the check request, so finishing the screen alone does not
        // count as a passed check.
        assertTrue(backend.log.toString().contains("00006"));
        Intent next = nextStarted();
        // The next screen must receive an sms_id, expected here to be "1".
        assertEquals("1", next.getStringExtra("sms_id"));
        return next;
    }

    /**
     * Casts to EditText, so any other view throws. setText fires the field's text watchers, and
     * the pay password test relies on that with no click.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    @Test
    public void aCheckedCodeChangesTheLoginPassword() throws Exception {
        Intent modify = checked(R.id.modify_login_pwd);
        assertEquals(ModifyLoginPwdActivity.class.getName(), modify.getComponent().getClassName());
        // The settings row decides both the target class and the type extra that is carried
        // through the check.
        assertEquals(SettingActivity.TYPE_MODIFY_PWD, modify.getIntExtra("type", 0));

        ModifyLoginPwdActivity screen = launch(ModifyLoginPwdActivity.class, modify);
        type(screen.findViewById(R.id.et_pwd), "abc123");
        type(screen.findViewById(R.id.et_pwd_2), "abc123");
        click(screen.findViewById(R.id.commit));
        waitFor("the change", screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The backend now holds the new password exactly as typed.
        assertEquals("abc123", person("13800000001", "user_pwd"));
    }

    @Test
    public void thePayPasswordIsTypedTwiceAndAMismatchStartsAgain() throws Exception {
        Intent modify = checked(R.id.modify_pay_pwd);
        assertEquals(ModifyPayPwdActivity.class.getName(), modify.getComponent().getClassName());
        ModifyPayPwdActivity screen = launch(ModifyPayPwdActivity.class, modify);
        View pin = screen.findViewById(R.id.et_pwd);
        View again = screen.findViewById(R.id.et_pwd_2);

        // Typing into the first field reveals the second without any click.
        type(pin, "246810");
        assertEquals(View.VISIBLE, again.getVisibility());
        // A second entry that differs by one digit resets the screen: a toast, the first field
        // cleared and shown again, and commit hidden.
        type(again, "246811");
        assertEquals("两次输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) pin).getText().toString());
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.commit).getVisibility());

        // After the reset, both entries have to be typed again and match before commit is clicked.
        type(pin, "246810");
        type(again, "246810");
        click(screen.findViewById(R.id.commit));
        waitFor("the change", screen::isFinishing);
        assertEquals("246810", person("13800000001", "user_pwd_pay"));
    }

    @Test
    public void aWrongCodeOrNoneStopsTheCheck() throws Exception {
        signIn("token-boss-1001");
        // Launched directly with the type extra, so no code has been requested yet.
        MsgCheckActivity check = launch(MsgCheckActivity.class, new Intent(app, MsgCheckActivity.class)
                .putExtra("type", SettingActivity.TYPE_MODIFY_PWD));
        type(check.findViewById(R.id.et_msg_code), "1234");
        // Committing before a code was requested is stopped on the screen with a toast.
        click(check.findViewById(R.id.commit));
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        click(check.findViewById(R.id.tv_get_msg));
        waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = Backend.str(backend.list("sms").get(0).getAsJsonObject(), "sms_code");
        // Picks whichever of two fixed codes differs from the real one, so the typed code is wrong
        // whatever code was generated.
        type(check.findViewById(R.id.et_msg_code), code.equals("1234") ? "4321" : "1234");
        click(check.findViewById(R.id.commit));
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and starts nothing.
        assertFalse(check.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void aPhoneChangeChecksTheNewPhoneAndKeepsIt() throws Exception {
        signIn("token-boss-1001");
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.findViewById(R.id.modify_phone));
        MsgCheckActivity check = launch(MsgCheckActivity.class, nextStarted());
        // The new number is typed over the pre-filled one before the request, and the sms record
        // must carry that number.
        type(check.findViewById(R.id.et_phone_number), "13900000009");
        click(check.findViewById(R.id.tv_get_msg));
        waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000009", Backend.str(backend.list("sms").get(0).getAsJsonObject(), "user_phone"));
        type(check.findViewById(R.id.et_msg_code), Backend.str(backend.list("sms").get(0).getAsJsonObject(), "sms_code"));
        click(check.findViewById(R.id.commit));
        waitFor("the change", check::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success updates the cached user and the saved login phone. The backend record is then
        // found under the new number with its name kept.
        assertEquals("13900000009", MyApplication.preferences.getUser().getUser_phone());
        assertEquals("13900000009", MyApplication.preferences.getLoginPhone());
        assertEquals("王老板", person("13900000009", "user_name"));
    }

    @Test
    public void offlineTheApplyCheckCanAskForTheCodeAgain() throws Exception {
        // The applying phone is stored before the network is cleared, so the screen has a number
        // and only the request itself fails.
        MyApplication.preferences.setApplyingPhone("13900000009");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MsgCheckEditActivity check = launch(MsgCheckEditActivity.class, new Intent(app, MsgCheckEditActivity.class)
                .putExtra("type", MsgCheckEditActivity.TYPE_FACTORY_APPLY_CHECK_PHONE));
        click(check.findViewById(R.id.tv_get_msg));
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        // The get-code button stays enabled after the failure, so the user can ask again.
        assertTrue(check.findViewById(R.id.tv_get_msg).isEnabled());
    }
}

/*
 * Checks SMS sign-in. open launches the screen with a phone extra. askCode taps the get-code
 * button, waits for the success message and reads the newest code from the backend's sms list.
 * signInWith types a code into the password field and presses commit. The tests cover a successful
 * sign-in including the button's countdown state, and the local length checks that stop any
 * request. They also cover a wrong code, an expired code, and the links to the legal pages and to
 * password sign-in.
 */
package com.daldavik.ui.activity.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.common.AppDeclareSecretProtectionActivity;
import com.daldavik.ui.activity.common.AppDeclareUserAgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import push.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginMsgActivityTest extends AppTestBase {

    private LoginMsgActivity open(String phone) {
        return launch(LoginMsgActivity.class, new Intent(app, LoginMsgActivity.class).putExtra("phone", phone));
    }

    /** Asks for a code and gives the one the backend sent (its log has it too). */
    private String askCode(LoginMsgActivity login) throws Exception {
        click(login.findViewById(R.id.tv_get_msg));
        waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last record is taken so that repeated requests within one test still give the newest
        // code.
        return Backend.str(backend.list("sms").get(backend.list("sms").size() - 1).getAsJsonObject(), "sms_code");
    }

    private static void signInWith(LoginMsgActivity login, String code) {
        ((EditText) login.findViewById(R.id.password)).setText(code);
        click(login.findViewById(R.id.commit));
    }

    @Test
    public void aCodeSignsInTheOnlyAccountAndOpensTheMainScreen() throws Exception {
        LoginMsgActivity login = open("13800000001");
        String code = askCode(login);
        TextView getMsg = login.findViewById(R.id.tv_get_msg);
        // After sending, the button shows its countdown text and is disabled.
        assertTrue(getMsg.getText().toString().startsWith("已发送("));
        assertFalse(getMsg.isEnabled());
        // The send request carries mod_id 0003 in its JSON body.
        assertTrue(backend.log.toString().contains("\"mod_id\":\"0003\""));

        signInWith(login, code);
        // The wait ends once the screen finishes, and only then are the main screen's intent and
        // the stored user checked.
        waitFor("the main screen", login::isFinishing);
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("token-boss-1001", MyApplication.preferences.getUser().getApp_token());
        assertEquals("大鹿汽修", MyApplication.preferences.getUserInfo().getInst_name());
        assertEquals("token-boss-1001", PushService.getInstance(app).getAlias());
    }

    @Test
    public void phoneAndCodeLengthsAreCheckedBeforeAnyRequest() throws Exception {
        // A ten-digit phone is refused both when asking for a code and on commit, each time with
        // its own message.
        LoginMsgActivity login = open("1380000000");
        click(login.findViewById(R.id.tv_get_msg));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        signInWith(login, "1234");
        assertEquals("请填入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        // The phone is checked before the code, which is why 1234 above got the phone message;
        // with a valid phone, three digits fail the code check.
        signInWith(login, "123");
        assertEquals("请填入正确的验证码", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(backend.log.isEmpty());
    }

    @Test
    public void aWrongOrStaleCodeGetsTheBackendsMessage() throws Exception {
        LoginMsgActivity login = open("13800000001");
        String code = askCode(login);
        // Picking between 0000 and 0001 guarantees a code that differs from the one sent, whatever
        // that was.
        signInWith(login, code.equals("0000") ? "0001" : "0000");
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // eleven minutes later
        backend.list("sms").get(0).getAsJsonObject().addProperty("sent_at", System.currentTimeMillis() - 11 * 60 * 1000);
        signInWith(login, code);
        waitFor("the refusal", () -> "验证码已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        assertNull(MyApplication.preferences.getUser());
    }

    @Test
    public void theLegalPagesShowTheirTextAndPasswordSignInGoesBack() throws Exception {
        LoginMsgActivity login = open("13800000001");
        click(login.findViewById(R.id.to_declare_user_agree));
        Intent agreement = nextStarted();
        assertEquals(AppDeclareUserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        AppDeclareUserAgreementActivity page = launch(AppDeclareUserAgreementActivity.class, agreement);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(app.getString(R.string.declare_user_agreement), ((TextView) page.findViewById(R.id.tv_content)).getText().toString());

        click(login.findViewById(R.id.to_declare_secret_protection));
        Intent privacy = nextStarted();
        AppDeclareSecretProtectionActivity policy = launch(AppDeclareSecretProtectionActivity.class, privacy);
        assertEquals(app.getString(R.string.declare_secret_protection), ((TextView) policy.findViewById(R.id.tv_content)).getText().toString());

        // The switch to password sign-in goes through a bottom sheet, where item 0 opens
        // LoginActivity with the typed phone and closes this screen.
        click(login.findViewById(R.id.to_sms_login));
        tapSheetItem(0);
        Intent password = nextStarted();
        assertEquals(LoginActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("13800000001", password.getStringExtra("phone"));
        assertTrue(login.isFinishing());
    }
}

/*
 * Checks password sign-in: signIn types the phone and password and presses commit, and each test
 * waits for whatever follows. A phone with one account stores its token, push alias, chat user and
 * user info, then opens the main screen. A phone with several accounts stores the list, leaves no
 * user and opens the picker for result. Malformed input is refused locally with nothing logged,
 * while a wrong password comes back as the server's message.
 */
package com.daldavik.ui.activity.user;

import android.content.Intent;
import android.widget.EditText;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import push.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity signIn(String phone, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.commit).performClick();
        return login;
    }

    @Test
    public void oneAccountIsStoredWithItsPushAliasAndChatUserAndOpensTheMainScreen() throws Exception {
        LoginActivity login = signIn("13800000001", "123456");
        // peekNextStartedActivity does not consume the intent, so nextStarted below can still read
        // it.
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("token-boss-1001", MyApplication.preferences.getUser().getApp_token());
        assertEquals("13800000001", MyApplication.preferences.getLoginPhone());
        assertEquals("token-boss-1001", PushService.getInstance(app).getAlias());
        assertEquals("u13800000001", RongIMClient.getInstance().getCurrentUserId());
        assertEquals("大鹿汽修", MyApplication.preferences.getUserInfo().getInst_name());
        // The log's second entry holds call 02011, which is made after the sign-in request itself.
        assertTrue(backend.log.get(1).contains(" 02011 "));
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void severalAccountsOpenThePicker() throws Exception {
        LoginActivity login = signIn("13800000002", "654321");
        waitFor("the picker", () -> shadowOf(login).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginShoppingListActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(10086, picker.requestCode);
        assertEquals("13800000002", picker.intent.getStringExtra("phone"));
        assertEquals("654321", picker.intent.getStringExtra("pwd"));
        // Password sign-in passes type 1, whereas the SMS sign-in in LoginShoppingListActivityTest
        // passes 2.
        assertEquals(1, picker.intent.getIntExtra("type", 0));
        assertEquals(2, MyApplication.preferences.getUserList().size());
        // No single user is stored until one account has been picked.
        assertNull(MyApplication.preferences.getUser());

        // Once the picker returns RESULT_OK, the login screen finishes itself.
        shadowOf(login).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aShortPhoneOrPasswordIsRefusedHereAndAWrongPasswordByTheServer() throws Exception {
        // A ten-digit phone fails the local length check, and a five-digit password fails after
        // it.
        signIn("1380000000", "123456");
        assertEquals("请填入正确的手机号码", ShadowToast.getTextOfLatestToast());
        LoginActivity login = signIn("13800000001", "12345");
        assertEquals("请填入正确密码", ShadowToast.getTextOfLatestToast());
        settle();
        // An empty log after both refusals shows that neither reached the backend.
        assertTrue(backend.log.isEmpty());

        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.commit).performClick();
        waitFor("the server's message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MyApplication.preferences.getUser());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }
}

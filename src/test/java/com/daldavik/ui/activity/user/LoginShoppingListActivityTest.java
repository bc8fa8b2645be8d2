/*
 * Checks the institution picker that opens after sign-in or from shop management. row builds the
 * adapter's view for a position, and choose clicks that view as the list would. The first test
 * signs in by SMS for a phone with two accounts, picks the second institution, and checks the
 * stored user, the result code and that both screens finish. The other two tests open the picker
 * with type 5 and a token, which loads the list through call 02055 and marks the current
 * institution. Picking that institution again is refused. Picking another one either restarts the
 * main screen or, when the network drops, shows the error from the follow-up user info request.
 */
package com.daldavik.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginShoppingListActivityTest extends AppTestBase {

    private static View row(LoginShoppingListActivity list, int position) {
        ListView listView = list.findViewById(R.id.list_view);
        // Each call builds a fresh view with no recycled one, so the checks read what the adapter
        // draws for that position.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static void choose(LoginShoppingListActivity list, int position) {
        ListView listView = list.findViewById(R.id.list_view);
        // performItemClick takes the row view, position and id, and the position doubles as the id
        // here.
        listView.performItemClick(row(list, position), position, position);
    }

    @Test
    public void anSmsSignInWithSeveralAccountsChoosesTheInstitution() throws Exception {
        LoginMsgActivity login = launch(LoginMsgActivity.class, new Intent(app, LoginMsgActivity.class).putExtra("phone", "13800000002"));
        click(login.findViewById(R.id.tv_get_msg));
        waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.password)).setText(Backend.str(backend.list("sms").get(0).getAsJsonObject(), "sms_code"));
        click(login.findViewById(R.id.commit));
        waitFor("the institution list", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult choice = shadowOf(login).getNextStartedActivityForResult();
        // SMS sign-in opens the picker with type 2.
        assertEquals(2, choice.intent.getIntExtra("type", 0));

        LoginShoppingListActivity list = launch(LoginShoppingListActivity.class, choice.intent);
        assertEquals(2, ((ListView) list.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("小鹿洗车", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        choose(list, 1);
        waitFor("the main screen", list::isFinishing);
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The picker sets RESULT_OK before finishing, and feeding that result back is what closes
        // the login screen below.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("token-li-1002", MyApplication.preferences.getUser().getApp_token());
        assertEquals("小鹿洗车", MyApplication.preferences.getUserInfo().getInst_name());

        shadowOf(login).receiveResult(choice.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void switchingFromShopManagementSignsInThereAndRestartsTheMainScreen() throws Exception {
        signIn("token-li-1001");
        // A saved applying phone is set so the test can show that switching institution clears it.
        MyApplication.preferences.setApplyingPhone("13900000000");
        RongIMClient.getInstance().setCurrentUserInfo(null);
        // A running main screen is built first, because the switch has to finish it and start a
        // new one.
        MainFragmentActivity oldMain = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        settle();
        LoginShoppingListActivity list = launch(LoginShoppingListActivity.class, new Intent(app, LoginShoppingListActivity.class)
                .putExtra("type", 5).putExtra("token", "token-li-1001"));
        // The adapter appears only once the 02055 list has loaded, so the wait polls for it.
        waitFor("02055", () -> ((ListView) list.findViewById(R.id.list_view)).getAdapter() != null);
        // Only the current institution's row shows the choiced mark.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.choiced).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.choiced).getVisibility());

        choose(list, 0);
        // Choosing the institution already in use only shows a message, and the screen stays open.
        assertEquals("您已经在这个服务", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(list.isFinishing());

        choose(list, 1);
        waitFor("the main screen", list::isFinishing);
        assertTrue(oldMain.isFinishing());
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("token-li-1002", MyApplication.preferences.getUser().getApp_token());
        assertEquals("小鹿洗车", MyApplication.preferences.getUserInfo().getInst_name());
        assertEquals("", MyApplication.preferences.getApplyingPhone());
        assertEquals("u13800000002", RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void aFailedUserInfoRequestAfterTheSwitchIsShown() throws Exception {
        signIn("token-li-1001");
        LoginShoppingListActivity list = launch(LoginShoppingListActivity.class, new Intent(app, LoginShoppingListActivity.class)
                .putExtra("type", 5).putExtra("token", "token-li-1001"));
        waitFor("02055", () -> ((ListView) list.findViewById(R.id.list_view)).getAdapter() != null);
        choose(list, 1);
        // the connection drops once 02002 is sent
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        waitFor("02002", () -> "token-li-1002".equals(MyApplication.preferences.getUser().getApp_token()));
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }
}

package com.daldavik.common.utils.network;

import android.content.Intent;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.xutils.http.RequestParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyHttpUtils3Test extends AppTestBase {

    @Test
    public void anEndedSessionSeenByARequestWithoutAScreenAlsoSendsBackToLogin() throws Exception {
        signIn("token-boss-1001");
        backend.userByToken("token-boss-1001").addProperty("app_token", "token-other-device");
        // as the uploads send it: with the application's context
        RequestParams params = new RequestParams("https://api.example/worker/app");
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", "token-boss-1001");
        final boolean[] success = {false};
        new MyHttpUtils3().sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                success[0] = true;
            }

            @Override
            public void onHandleFailure(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
        waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(MyApplication.preferences.getUser());
        assertEquals(false, success[0]);
    }
}

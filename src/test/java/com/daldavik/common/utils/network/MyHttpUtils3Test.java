/*
 * Checks two outcomes of requests sent through MyHttpUtils3 without a loading dialog, against the
 * test backend. In the first, the server no longer recognises the token. That must clear the
 * stored user and start LoginActivity without calling the success handler. In the second, the
 * reply is an HTML page rather than JSON, and that must fail the request. Both tests pass in a
 * callback that records what it hears, then wait on a condition over that record or over the
 * started activities before asserting.
 */
package com.daldavik.common.utils.network;

import android.content.Intent;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyHttpUtils3Test extends AppTestBase {

    @Test
    public void anEndedSessionSeenByARequestWithoutAScreenAlsoSendsBackToLogin() throws Exception {
        signIn("token-boss-1001");
        // Giving the user a different app_token on the backend leaves the signed-in token
        // unmatched. That is how the session is ended from the server side.
        backend.userByToken("token-boss-1001").addProperty("app_token", "token-other-device");
        // as the uploads send it: with the application's context
        RequestParams params = new RequestParams("https://api.example/worker/app");
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", "token-boss-1001");
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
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
        // The check reads the application's shadow rather than an activity's, as no screen was
        // launched for this request.
        waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(MyApplication.preferences.getUser());
        // For an ended session the success handler must stay silent.
        assertEquals(false, success[0]);
    }

    @Test
    public void anAnswerThatIsNoJsonFailsTheRequestAndEachRequestFinishes() throws Exception {
        // a gateway's error page instead of the server's answer
        backend.route("/busy", (exchange, body) -> Backend.send(exchange, 200, "text/html", "<html>busy</html>".getBytes()));
        // Each callback method and the failure listener append a label, so the list records the
        // order of the calls.
        final List<String> heard = new ArrayList<>();
        MyHttpUtils3 utils = new MyHttpUtils3();
        // The failure listener is set on the shared utils instance, so it is expected to fire for
        // both requests below.
        utils.setOnFailure(() -> heard.add("failure listener"));
        MyHttpUtils3.HttpJavaCallBack callBack = new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                heard.add("success");
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                heard.add("failure " + errorMsg);
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        };
        RequestParams params = new RequestParams("https://api.example/busy");
        params.addBodyParameter("code", "02011");
        utils.sendJavaNoLoading(params, callBack);
        // The first request must finish before the second is sent, so the two sets of three labels
        // don't interleave.
        waitFor("the end of the request", () -> heard.contains("finish"));
        RequestParams file = new RequestParams("https://api.example/busy");
        file.addBodyParameter("code", "02011");
        utils.sendJavaFile(file, callBack);
        // Six entries means both requests produced their three calls each.
        waitFor("the end of the long request", () -> heard.size() == 6);

        // For each request the expected order is: the failure listener, then the callback's
        // failure with the generic network message, then finish. Success never appears.
        List<String> each = Arrays.asList("failure listener", "failure 网络连接异常", "finish");
        assertEquals(each, heard.subList(0, 3));
        assertEquals(each, heard.subList(3, 6));
    }
}

package com.daldavik;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.StartApp;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs in Robolectric against the stand-in backend, reset to
 * its data file before each test. Accounts of data.json: token-boss-1001 (13800000001, boss of
 * 1001), token-li-1001 (13800000002, staff of 1001), token-li-1002 (13800000002, boss of 1002).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final File STORAGE = storage();

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it read in a static cache; each test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // StringUtils.PHOTO_DIR is fixed when its class loads: one external storage for the JVM.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        // ButterKnife takes clicks again only after the main looper's next turn (a static flag,
        // which a test that ends right after a click would leave off for the next one).
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Runs what the test left on the main looper (a popup's layout, ButterKnife's re-enabling of
     * clicks) while its application is still there, not in the next test.
     */
    @After
    public void runLeftoverWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File storage() {
        try {
            return Files.createTempDirectory("robolectric-storage").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until the backend and the app are quiet. */
    protected void settle() throws Exception {
        StartApp.settle();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    /**
     * Starts signed in with the account of this token, as the sign-in screens leave it: the user
     * (02002) and the user info (02011) stored.
     */
    protected User signIn(String token) {
        Gson gson = new Gson();
        User user = gson.fromJson(backend.user(token), User.class);
        MyApplication.preferences.setUser(user);
        MyApplication.preferences.setLoginPhone(user.getUser_phone());
        MyApplication.preferences.setVipList(user.getAss_list());
        MyApplication.preferences.setUserInfo(gson.fromJson(backend.userInfo(token), UserInfo.class));
        return user;
    }

    /** A tap, then the main looper's turn, as on a device (ButterKnife takes the next tap only after it). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the item at this position of the action sheet on screen. */
    protected static void tapSheetItem(int position) {
        sheetList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, position, position);
    }

    private static ListView sheetList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = sheetList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}

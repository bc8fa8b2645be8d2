package com.daldavik.ui.activity.server.apply;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.ui.view.camrea.CaremaActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the application's screens need around them: the cached lists, permissions, the pickers. */
abstract class ApplyTestBase extends AppTestBase {

    /** The lists the start-up caches (00005: regions, H5 pages, trade types, repair items). */
    protected void cacheLists() throws Exception {
        answered(MyApplication::initCache);
    }

    /** Runs the action, waits until the backend has answered what it asks and the app is quiet. */
    protected void answered(Runnable action) throws Exception {
        int before = backend.served();
        action.run();
        waitFor("the backend's answer", () -> backend.served() > before);
        settle();
    }

    protected void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Goes through CaremaActivity as started with this intent: the system camera it hands on to
     * writes a picture to the file it names. Gives CaremaActivity's result.
     */
    protected Intent takePhoto(Intent toCamera) throws Exception {
        CaremaActivity camera = launch(CaremaActivity.class, toCamera);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the shared file, under the provider's "files" root
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("files", output.getPathSegments().get(0));
        File file = new File(app.getFilesDir(), output.getPath().substring("/files/".length()));
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        return shadowOf(camera).getResultIntent();
    }

    /** Turns the open picker's wheels to these rows, one after the other, and confirms. */
    protected static void pick(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker && wheel < rows.length) {
                NumberPicker picker = (NumberPicker) view;
                int old = picker.getValue();
                picker.setValue(rows[wheel++]);
                NumberPicker.OnValueChangeListener listener = shadowOf(picker).getOnValueChangeListener();
                if (listener != null) {
                    listener.onValueChange(picker, old, picker.getValue());
                }
            }
        }
        for (View view : views) {
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                click(view);
            }
        }
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}

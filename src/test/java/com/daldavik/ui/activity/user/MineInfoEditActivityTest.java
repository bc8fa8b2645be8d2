package com.daldavik.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineInfoEditActivityTest extends AppTestBase {

    private MineInfoEditActivity open() throws Exception {
        signIn("token-boss-1001");
        MineInfoEditActivity edit = launch(MineInfoEditActivity.class);
        settle();
        return edit;
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MineInfoEditActivity edit = open();

        edit.findViewById(R.id.header_layout).performClick();
        ListView sheet = findList(ShadowDialog.getLatestDialog());
        sheet.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(0, camera.requestCode);
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((android.net.Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(cropped.toPath(), picture);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // 00009, the put to the store, 00008 (the avatar, type 4), then the profile reloaded
        String url = "https://oss.example/hy_app/huayouchelian/img_user_head/" + cropped.getName();
        waitFor("the new avatar", () -> url.equals(MyApplication.preferences.getUser().getUser_img_url()));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, readAll(in));
        }
    }

    private static ListView findList(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static ListView find(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = find(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Drives the profile edit screen through Robolectric against the test backend, signed in with one
 * token. Each text row is tested by clicking it, launching the started EditTextActivity with the
 * captured intent, saving there, and handing its result back to the edit screen. The test then
 * waits for the shown value and checks the stored person record. The avatar tests grant storage
 * and camera permissions and walk the capture or album result, the crop request and the upload,
 * passing each result back by hand. Offline, the text rows start nothing.
 */
package com.daldavik.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.ui.activity.common.EditTextActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineInfoEditActivityTest extends AppTestBase {

    /**
     * Signs in, launches the screen and calls settle before returning, so every test starts after
     * the launch's pending work has run.
     */
    private MineInfoEditActivity open() throws Exception {
        signIn("token-boss-1001");
        MineInfoEditActivity edit = launch(MineInfoEditActivity.class);
        settle();
        return edit;
    }

    /** The row opens the editor with these extras; what is saved there comes back and is sent. */
    private Intent edited(MineInfoEditActivity edit, int row, String text) {
        // Clicking the row must start an activity for result. Otherwise
        // getNextStartedActivityForResult returns null and the next line throws.
        click(edit.findViewById(row));
        ShadowActivity.IntentForResult editor = shadowOf(edit).getNextStartedActivityForResult();
        EditTextActivity screen = launch(EditTextActivity.class, editor.intent);
        // The editor must show the title and the pre-filled content that the row put in its
        // extras, so renaming an extra key breaks these asserts.
        assertEquals(editor.intent.getStringExtra("title"), ((TextView) screen.findViewById(R.id.tv_header_title)).getText().toString());
        EditText field = screen.findViewById(R.id.et_content);
        assertEquals(editor.intent.getStringExtra("input_content"), field.getText().toString());
        field.setText(text);
        screen.findViewById(R.id.iv_header_right).performClick();
        // The result is handed back only when saving finished the editor. A blank input keeps the
        // editor open, so nothing is delivered and the caller checks the toast instead.
        if (screen.isFinishing()) {
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            shadowOf(edit).receiveResult(editor.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        }
        // Returns the request intent rather than the result, so callers can check extras such as
        // title and inputType.
        return editor.intent;
    }

    /**
     * Reads the text of a view by id. It throws ClassCastException if that view is not a TextView.
     */
    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nameEmailAndSexAreSavedAndReloaded() throws Exception {
        MineInfoEditActivity edit = open();
        assertEquals("王老板", shown(edit, R.id.name));
        assertEquals("boss@example.com", shown(edit, R.id.phone_number));

        // Two spaces count as empty: the editor refuses them with a toast and stays open, so the
        // shown name is unchanged.
        Intent name = edited(edit, R.id.name_layout, "  ");
        assertEquals("编辑名称", name.getStringExtra("title"));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        edited(edit, R.id.name_layout, "王总");
        // The new name is waited for rather than asserted at once, since it appears only after the
        // save request answers.
        waitFor("the new name", () -> shown(edit, R.id.name).equals("王总"));

        Intent email = edited(edit, R.id.rl_email, "wang@example.com");
        // The email row must ask the editor for the email input type. 0 is the default when the
        // extra is missing, so a missing extra fails here.
        assertEquals(EditTextActivity.INPUT_TYPE_EMAIL, email.getIntExtra("inputType", 0));
        waitFor("the new email", () -> shown(edit, R.id.phone_number).equals("wang@example.com"));

        click(edit.findViewById(R.id.sex_layout));
        // Picks the second sheet item. The screen shows a label while the backend stores a code,
        // checked below as "2".
        tapSheetItem(1);
        waitFor("the new sex", () -> shown(edit, R.id.sex).equals("女"));
        // Both values are read back from the stored person found by the signed-in phone, which
        // proves the edits reached the backend and not only the screen.
        assertEquals("2", Backend.str(backend.find("people", "user_phone", "13800000001"), "user_sex"));
        assertEquals("王总", Backend.str(backend.find("people", "user_phone", "13800000001"), "user_name"));
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        // Storage is set to mounted and the permissions are granted before the screen opens, so
        // the avatar flow runs with both already in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MineInfoEditActivity edit = open();

        click(edit.findViewById(R.id.header_layout));
        // The first sheet item is the camera. Its request code is asserted as 0, and the result
        // below is delivered against that same intent.
        tapSheetItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(0, camera.requestCode);
        // A null data intent is passed, so the screen has to start the crop step from its own
        // state.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent's EXTRA_OUTPUT uri gives the file path, so the test writes exactly where
        // the screen will read.
        File cropped = new File(((android.net.Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // These bytes are written as the cropper's output and are compared later with what the
        // upload URL serves back.
        Files.write(cropped.toPath(), picture);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // 00009, the put to the store, 00008 (the avatar, type 4), then the profile reloaded
        String url = "https://oss.example/hy_app/huayouchelian/img_user_head/" + cropped.getName();
        // The expected URL joins the store's image prefix with the cropped file's name. The wait
        // ends only when the cached user carries that URL.
        waitFor("the new avatar", () -> url.equals(MyApplication.preferences.getUser().getUser_img_url()));
        // Reading the URL back returns what the store holds, so equal bytes prove the cropped file
        // was uploaded unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, readAll(in));
        }
    }

    @Test
    public void anAlbumPictureWithoutACropperOnlySaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MineInfoEditActivity edit = open();
        click(edit.findViewById(R.id.header_layout));
        // The second sheet item opens the album.
        tapSheetItem(1);
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // the device has no app that crops
        shadowOf(app).checkActivities(true);
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheNameAndEmailRowsWaitForTheProfile() throws Exception {
        // Clearing the active network before the screen opens leaves it offline, so the profile
        // the rows depend on is not there when they are clicked.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MineInfoEditActivity edit = open();
        click(edit.findViewById(R.id.name_layout));
        click(edit.findViewById(R.id.rl_email));
        // Neither click started an editor, so the next activity started for result is null.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    /**
     * Copies the stream in 1024-byte chunks until read reports no more bytes.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

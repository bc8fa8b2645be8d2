/*
 * Checks step two of the application, where the front and back of the manager's identity card are
 * each captured, uploaded and recorded in the draft. The front comes from a camera screen launched
 * for result with a card type extra. The back comes from the album, passes through a crop intent
 * whose output file the test writes, and is then sent. Both URLs are awaited because the upload
 * completes only after the result has been handed back. The backend's upload list keeps the images
 * in the order they were sent.
 */
package com.daldavik.ui.activity.server.apply;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.server.FactoryInApply;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FactoryInSecondActivityTest extends ApplyTestBase {

    /**
     * Every card image URL in the draft is this prefix followed by the local file name, so the
     * expected URL can be rebuilt from the file.
     */
    private static final String CARDS = "https://oss.example/hy_app/huayouchelian/inst_card/user_id_card/";

    @Test
    public void theFrontFromTheCameraAndTheCroppedBackFromTheAlbumFillTheDraft() throws Exception {
        // The crop output is expected in the external cache directory, so storage is reported as
        // mounted before the screen is launched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantAll();
        FactoryInSecondActivity second = launch(FactoryInSecondActivity.class);

        click(second, R.id.up);
        tapSheetItem(0);
        ShadowActivity.IntentForResult toCamera = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(29292, toCamera.intent.getIntExtra("cardType", 0));
        assertEquals(123456, toCamera.requestCode);
        // takePhoto answers the camera intent with a data intent whose "path" extra names the
        // saved picture, and that file name ends the expected front URL.
        Intent photo = takePhoto(toCamera.intent);
        shadowOf(second).receiveResult(toCamera.intent, Activity.RESULT_OK, photo);
        waitFor("the front", () -> !MyApplication.preferences.getFactoryInApply().getManager_card_img_z_url().isEmpty());
        assertEquals(CARDS + new File(photo.getStringExtra("path")).getName(),
                MyApplication.preferences.getFactoryInApply().getManager_card_img_z_url());
        assertEquals("成功", toast());

        click(second, R.id.down);
        tapSheetItem(1);
        ShadowActivity.IntentForResult toAlbum = shadowOf(second).getNextStartedActivityForResult();
        shadowOf(second).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // An album picture is not uploaded at once: the screen first starts a crop for result, and
        // only the crop's answer leads to the upload.
        ShadowActivity.IntentForResult crop = shadowOf(second).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // These five bytes give the crop output a JPEG start marker and end marker, so the file
        // exists and has content before the result is returned.
        Files.write(cropped.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
        shadowOf(second).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor("the back", () -> !MyApplication.preferences.getFactoryInApply().getManager_card_img_f_url().isEmpty());
        FactoryInApply draft = MyApplication.preferences.getFactoryInApply();
        assertEquals(CARDS + cropped.getName(), draft.getManager_card_img_f_url());
        // the cropped card is kept in the app's own storage, and only until it is sent
        assertEquals(app.getExternalCacheDir(), cropped.getParentFile());
        // The crop file is gone once the back URL is set, which shows the screen deletes it after
        // sending.
        assertFalse(cropped.exists());
        // what the stand-in cannot read from a picture stays empty
        assertEquals("", draft.getManager_name() + draft.getManager_card_num() + draft.getManager_card_end_time());
        // the upload record: 1 front, 2 back
        assertEquals("1", backend.list("uploads").get(0).getAsJsonObject().get("file_type").getAsString());
        assertEquals("2", backend.list("uploads").get(1).getAsJsonObject().get("file_type").getAsString());

        // With both sides done, the title bar's right button moves on to step three.
        click(second, R.id.tv_right);
        assertEquals(FactoryInThirdActivity.class.getName(),
                shadowOf(second).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

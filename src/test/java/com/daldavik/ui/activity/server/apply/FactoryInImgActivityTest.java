/*
 * Tests the application's picture step. A picture from the camera or the album is uploaded, and
 * its address is written into the draft held in preferences; the next button requires the
 * door-face picture. The first test takes a camera picture through takePhoto, which writes a small
 * file where the camera intent says, then picks an album picture written as a real 8x8 JPEG; each
 * upload is awaited by polling the draft. The second test shows that next is refused when only the
 * other picture is set.
 */
package com.daldavik.ui.activity.server.apply;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.tools.oss.OssUploadFile;
import com.daldavik.model.server.FactoryInApply;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FactoryInImgActivityTest extends ApplyTestBase {

    @Test
    public void theDoorFaceFromTheCameraAndAnotherFromTheAlbumAreUploadedIntoTheDraft() throws Exception {
        grantAll();
        FactoryInImgActivity img = launch(FactoryInImgActivity.class);
        click(img, R.id.rl_face);
        // The sheet's first item opens the camera; the second, used below, opens the album.
        tapSheetItem(0);
        ShadowActivity.IntentForResult toCamera = shadowOf(img).getNextStartedActivityForResult();
        Intent photo = takePhoto(toCamera.intent);
        shadowOf(img).receiveResult(toCamera.intent, Activity.RESULT_OK, photo);
        waitFor("the door face", () -> !MyApplication.preferences.getFactoryInApply().getInst_face_url().isEmpty());
        String face = MyApplication.preferences.getFactoryInApply().getInst_face_url();
        // The address is built from the storage host, the door-face folder constant and the photo
        // file's name, and the backend holds an object at that path.
        assertEquals("https://oss.example/" + OssUploadFile.COCN_IMG_DOOR_FACE + new File(photo.getStringExtra("path")).getName(), face);
        assertNotNull(backend.find("objects", "path", Uri.parse(face).getPath()));

        click(img, R.id.rl_other);
        tapSheetItem(1);
        ShadowActivity.IntentForResult toAlbum = shadowOf(img).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toAlbum.intent.getAction());
        File picked = new File(app.getCacheDir(), "shop.jpg");
        // ImageIO writes an actual 8x8 JPEG, and its file URI comes back as the album pick's data.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(img).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("the other picture", () -> !MyApplication.preferences.getFactoryInApply().getInst_other_url().isEmpty());
        // Only the prefix is checked, because the uploaded file's name is not known to the test.
        assertTrue(MyApplication.preferences.getFactoryInApply().getInst_other_url().startsWith("https://oss.example/" + OssUploadFile.COCN_OTHER_IMG));

        click(img, R.id.tv_right);
        assertEquals(FactoryInSecondActivity.class.getName(),
                shadowOf(img).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withoutTheDoorFaceThePhotoStepStays() throws Exception {
        FactoryInApply draft = MyApplication.preferences.getFactoryInApply();
        // Only the other picture is set, so the door face is the one thing missing.
        draft.setInst_other_url("https://oss.example/other.jpg");
        FactoryInImgActivity img = launch(FactoryInImgActivity.class);
        click(img, R.id.tv_right);
        assertEquals("请上传门头照片", toast());
        // A null here means no next step was started.
        assertEquals(null, shadowOf(img).getNextStartedActivityForResult());
    }
}

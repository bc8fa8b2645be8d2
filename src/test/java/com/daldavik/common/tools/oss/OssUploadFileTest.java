/*
 * Checks that both uploaders, OssUploadFile and OssUploadFileNoNotifyServer, report failure to
 * their listener in two cases: when the backend gives no credentials, and when the object store's
 * endpoint can't be reached. Each callback goes into heard, tagged when it ran off the main
 * thread. The final comparison therefore proves four failures, no success, and that every callback
 * came on the main looper.
 */
package com.daldavik.common.tools.oss;

import android.app.Activity;
import android.os.Looper;

import com.daldavik.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class OssUploadFileTest extends AppTestBase {

    private final List<String> heard = new ArrayList<>();

    private void heard(String what) {
        // The suffix is added only off the main looper, so one callback on a worker thread breaks
        // the expected list.
        heard.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
    }

    private void uploadWithBoth(Activity screen, String path) {
        // Each uploader gets its own object name, a.jpg or b.jpg, under the same prefix.
        new OssUploadFile(screen).upload(OssUploadFile.COCN_OTHER_IMG + "a.jpg", path, "0", new OssUploadFile.OssUploadFileListener() {
            @Override
            public void onSuccess(String response) {
                heard("success");
            }

            @Override
            public void onFailure(String response) {
                heard("failure");
            }
        });
        new OssUploadFileNoNotifyServer(screen).upload(OssUploadFile.COCN_OTHER_IMG + "b.jpg", path, "0", new OssUploadFileNoNotifyServer.OssUploadFileListener() {
            @Override
            public void onSuccess(String url) {
                heard("success");
            }

            @Override
            public void onFailure(String msg) {
                heard("failure");
            }
        });
    }

    @Test
    public void aRefusedCredentialOrAFailedPutReachesTheCaller() throws Exception {
        signIn("token-boss-1001");
        // A bare Activity is enough as the uploaders' host screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(app.getFilesDir(), "a.jpg");
        // Any existing, non-empty file will do; a real file means a failure can't come from a
        // missing file.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        // the server gives no credentials
        backend.state.add("stored oss", backend.state.remove("oss"));
        // Both uploads start at once; their answers may come in either order, which the equal
        // failure strings tolerate.
        uploadWithBoth(screen, picture.getPath());
        // waitFor idles the main looper, which delivers the posted callbacks; 2 means one answer
        // from each uploader.
        waitFor("both answers", () -> heard.size() == 2);
        // the object store can't be reached
        backend.state.add("oss", backend.state.remove("stored oss"));
        // Credentials are back; a reserved .example host never resolves, so the PUT itself fails.
        backend.state.getAsJsonObject("oss").addProperty("endpoint", "https://nowhere.example");
        uploadWithBoth(screen, picture.getPath());
        // The count keeps growing from the first round, so 4 means two more answers.
        waitFor("both answers", () -> heard.size() == 4);

        assertEquals(Arrays.asList("failure", "failure", "failure", "failure"), heard);
    }
}

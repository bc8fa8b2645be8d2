/*
 * Covers the code scanner. Opened from the chat menu, it reads the frame and returns the text, and
 * the chat then shows that text as a QR code. A picture with no code gives no result, and without
 * the camera permission the scanner says so and closes. inFrontOfCamera writes the frame as a PNG
 * at files/camera/frame.png, where the scanner reads it in this environment. menu finds the popup
 * list among all window roots, because the popup is not part of the activity's view tree.
 */
package com.daldavik.ui.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.activity.rong.ConversationActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanBarCodeActivityTest extends AppTestBase {

    /** Puts the picture in front of the camera stand-in. */
    private void inFrontOfCamera(Bitmap picture) throws Exception {
        File dir = new File(app.getFilesDir(), "camera");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "frame.png"))) {
            // PNG is lossless, so the code's pixels reach the scanner unchanged; the quality value
            // of 100 has no effect for PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The list of the menu window that is showing. */
    private static ListView menu() {
        // Checks every window root, since a popup has a window of its own.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View list = window.findViewById(R.id.lv_menu);
            if (list != null) {
                return (ListView) list;
            }
        }
        // Thrown when no window shows the menu, which fails the test with this message.
        throw new AssertionError("no menu shows");
    }

    @Test
    public void theChatMenuScansTheCodeAndTheChatShowsWhatWasRead() throws Exception {
        signIn("token-boss-1001");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A 300 by 300 code with no logo.
        inFrontOfCamera(CodeUtils.createImage("ORDER-20240501-7788", 300, 300, null));
        // A view intent on this conversation URI opens a private chat with the target id and title
        // taken from its query.
        ConversationActivity chat = launch(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.daldavik/conversation/private?targetId=u13800000002&title=x")));

        chat.findViewById(R.id.iv_header_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first menu entry is the scan; the request code 111 confirms it started the scanner.
        menu().performItemClick(null, 0, 0);
        IntentForResult scan = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(111, scan.requestCode);

        ScanBarCodeActivity scanner = launch(ScanBarCodeActivity.class, scan.intent);
        // Decoding runs in the background and the scanner finishes itself, so the test polls until
        // it is finishing.
        waitFor("the code read", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("ORDER-20240501-7788", result.getStringExtra(CodeUtils.RESULT_STRING));

        // Delivers the scan result to the chat under the original request, as the system would.
        shadowOf(chat).receiveResult(scan.intent, Activity.RESULT_OK, result);
        Intent shown = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("ORDER-20240501-7788", shown.getStringExtra("image_url"));
    }

    @Test
    public void aPictureWithNoCodeGivesNoResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        inFrontOfCamera(blank);
        ScanBarCodeActivity scanner = launch(ScanBarCodeActivity.class);

        // Advances main-thread time by three seconds, so the scanner gets repeated tries at the
        // frame; none finds a code, so the scanner stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(scanner.isFinishing());
        assertNull(shadowOf(scanner).getResultIntent());
        // back closes it without a result
        scanner.findViewById(R.id.iv_header_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        // The scanner never set a result, so the code stays at the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    @Test
    public void withoutTheCameraPermissionItSaysSoAndCloses() throws Exception {
        // A readable code is in front of the camera, but without the permission the scanner never
        // gets to it.
        inFrontOfCamera(CodeUtils.createImage("ORDER-1", 300, 300, null));
        ScanBarCodeActivity scanner = launch(ScanBarCodeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("无法打开相机，请允许使用相机", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertNull(shadowOf(scanner).getResultIntent());
    }
}

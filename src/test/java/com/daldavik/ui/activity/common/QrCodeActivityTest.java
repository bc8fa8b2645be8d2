/*
 * Checks that tapping the scanner's header title starts QrCodeActivity for a result, and that the
 * screen it opens shows a QR code with fixed text. The camera permission is granted first, because
 * without it the scanner closes at once.
 */
package com.daldavik.ui.activity.common;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.daldavik.AppTestBase;
import com.daldavik.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class QrCodeActivityTest extends AppTestBase {

    @Test
    public void theScannersTitleOpensTheQrCodeDemo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanBarCodeActivity scanner = launch(ScanBarCodeActivity.class);
        scanner.findViewById(R.id.tv_header_title).performClick();
        // Runs the work the click posted to the main thread before the test looks at the started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
        Intent demo = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeActivity.class.getName(), demo.getComponent().getClassName());

        QrCodeActivity activity = launch(QrCodeActivity.class, demo);
        assertEquals("baidu.com", ImageActivityTest.read((ImageView) activity.findViewById(R.id.qr_img)));
    }
}

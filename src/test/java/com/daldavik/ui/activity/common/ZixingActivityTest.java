/*
 * Checks the screen that shows a score gift or the member code as a QR code together with the
 * shop's name. open starts the screen with a type, a value of 100 and the PIN 123456 encrypted by
 * NumberPwd.encryption, and then waits until both the code and the shop name have arrived. code
 * decodes the shown bitmap and gives "" while no image is set, so the polling can keep going.
 * Refreshing a gift goes back to the PIN check and closes the screen, leaving and returning keeps
 * the gift code, and the member code's button draws a new code.
 */
package com.daldavik.ui.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.common.utils.NumberPwd;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ZixingActivityTest extends AppTestBase {

    private ActivityController<ZixingActivity> open(int type) throws Exception {
        signIn("token-boss-1001");
        ActivityController<ZixingActivity> controller = Robolectric.buildActivity(ZixingActivity.class, new Intent(app, ZixingActivity.class)
                .putExtra("type", type).putExtra("value", "100").putExtra("pwd", NumberPwd.encryption("123456"))).setup();
        ZixingActivity screen = controller.get();
        // The code and the shop name arrive asynchronously, so the test polls for both before it
        // returns.
        waitFor("the code and the shop", () -> !code(screen).isEmpty() && text(screen, R.id.name).length() > 0);
        return controller;
    }

    /** The text of the QR code the screen shows, "" while none. */
    private static String code(ZixingActivity screen) throws Exception {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_content)).getDrawable();
        // No drawable is set until the code arrives, and "" lets waitFor keep polling instead of
        // failing.
        if (drawable == null) {
            return "";
        }
        Bitmap bitmap = drawable.getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // QRCodeReader reads only QR codes and throws when none is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void aGiftShowsTheShopAndItsCodeAndARefreshAsksForThePinAgain() throws Exception {
        ZixingActivity screen = open(ZixingActivity.TYPE_SHARE_SCORE).get();
        assertEquals("赠送华钻", text(screen, R.id.tv_header_title));
        assertEquals("100华钻", text(screen, R.id.score));
        assertEquals("大鹿汽修", text(screen, R.id.name));
        assertEquals("gift-1001-1-1", code(screen));

        // For a gift the refresh does not draw a new code: it starts the PIN check again with the
        // same type and value and closes this screen.
        screen.findViewById(R.id.product_share_btn).performClick();
        settle();
        Intent again = nextStarted();
        assertEquals(CheckPayPwdActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("type", 0));
        assertEquals("100", again.getStringExtra("value"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGiftLeftAndReturnedToKeepsItsCode() throws Exception {
        ActivityController<ZixingActivity> controller = open(ZixingActivity.TYPE_SHARE_SCORE);
        // Runs the whole leave-and-return cycle on the same instance; the sleep and settle give
        // any delayed work time to run.
        controller.pause().stop().restart().start().resume();
        Thread.sleep(1000);
        settle();
        assertFalse(controller.get().isFinishing());
        // Returning starts no other screen, and the code is the one drawn first.
        assertNull(nextStarted());
        assertEquals("gift-1001-1-1", code(controller.get()));
    }

    @Test
    public void myQrCodeIsTheMemberCodeAndItsButtonDrawsANewOne() throws Exception {
        ZixingActivity screen = open(ZixingActivity.TYPE_MINE_QRCODE).get();
        assertEquals("我的二维码", text(screen, R.id.tv_header_title));
        assertEquals("扫码成为会员", text(screen, R.id.score_name));
        assertEquals(View.GONE, screen.findViewById(R.id.score).getVisibility());
        assertEquals("member-1001-1-1", code(screen));

        screen.findViewById(R.id.product_share_btn).performClick();
        // The new code differs from the first only in its last number, going from 1 to 2.
        waitFor("a new code", () -> code(screen).equals("member-1001-1-2"));
    }
}

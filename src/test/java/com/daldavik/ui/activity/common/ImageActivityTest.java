/*
 * ImageActivity takes the string in the "image_url" extra and shows it as a QR code under the
 * header title. read turns the image view's bitmap back into text with ZXing, and
 * QrCodeActivityTest reuses it.
 */
package com.daldavik.ui.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ImageActivityTest extends AppTestBase {

    /** The text of the QR code the image view shows. */
    static String read(ImageView view) throws Exception {
        // Works only when the view holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // Copies the ARGB pixels row by row, with the image width as the stride, into the array
        // RGBLuminanceSource expects.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // MultiFormatReader tries every barcode format it knows and throws when it finds no code,
        // which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    @Test
    public void showsTheStringAsAQrCode() throws Exception {
        // Despite the extra's name, its value is plain text, and that text is what the code must
        // hold.
        ImageActivity activity = launch(ImageActivity.class,
                new Intent(app, ImageActivity.class).putExtra("image_url", "ORDER-20240501-7788"));

        assertEquals("二维码", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("ORDER-20240501-7788", read((ImageView) activity.findViewById(R.id.my_header)));
    }
}

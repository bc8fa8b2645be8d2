/*
 * Draws a QR code for a text and, when a label is given, adds a white strip under it with that
 * label.
 */
package com.daldavik.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 二维码生成：二维码下方写上说明文字
 */
public class QRCodeUtil {

    private static final int QR_SIZE = 500;
    private static final int LABEL_TEXT_SIZE = 36;

    /**
     * A 500px QR code of content with label written, centred, under it. An empty label gives the
     * bare code; empty content gives null.
     */
    public static Bitmap createImage(String content, String label) {
        Bitmap qrCode = CodeUtils.createImage(content, QR_SIZE, QR_SIZE, null);
        if (qrCode == null || StringUtils.isEmpty(label)) {
            return qrCode;
        }
        // The strip is twice the text size, 72px, which makes the picture 500x572.
        int labelHeight = LABEL_TEXT_SIZE * 2;
        Bitmap image = Bitmap.createBitmap(QR_SIZE, QR_SIZE + labelHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qrCode, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(LABEL_TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        // x is 250, the horizontal centre; the baseline is at 500 + 36 + 12 = 548, a third of the
        // text size below the strip's middle, which roughly centres the text vertically.
        canvas.drawText(label, QR_SIZE / 2f, QR_SIZE + labelHeight / 2f + LABEL_TEXT_SIZE / 3f, paint);
        return image;
    }
}

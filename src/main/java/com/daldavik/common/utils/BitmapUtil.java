package com.daldavik.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldavik.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Saves the bitmap as a JPEG named by the current milliseconds in the app's picture folder
     * (external files, else internal files) and gives that file.
     */
    public static File saveBitmapAsFile(Bitmap bitmap) throws IOException {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("图片保存失败");
            }
        }
        return file;
    }
}

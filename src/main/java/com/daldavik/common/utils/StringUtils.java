/*
 * Null-safe string checks plus the camera photo folder under external storage. Unlike Str.isEmpty,
 * this isEmpty does not trim, and it treats the literal text "null" as empty.
 */
package com.daldavik.common.utils;

import android.os.Environment;

import java.io.File;

public class StringUtils {

    /**
     * 拍照的照片存储位置
     */
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    /**
     * Null, "" and "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        // "  " is not empty here, but "null" is.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null and "" are not.
        return a == null ? b == null : a.equals(b);
    }
}

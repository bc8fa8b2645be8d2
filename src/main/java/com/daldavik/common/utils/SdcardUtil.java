package com.daldavik.common.utils;

import android.os.Environment;

/**
 * Tells whether external storage can be written.
 */
public class SdcardUtil {

    private static SdcardUtil instance;

    public static SdcardUtil getInstance() {
        if (instance == null) {
            instance = new SdcardUtil();
        }
        return instance;
    }

    /**
     * True when external storage is mounted read-write.
     */
    public boolean isEabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

package com.daldavik.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.daldavik.common.config.IntentConstant;

import java.io.File;

/**
 * Opens the system camera to take one photo into a given file.
 */
public class CameraUtil {

    private static CameraUtil instance;

    public static CameraUtil getIntance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    /**
     * The result comes back to the activity under IntentConstant.REQUEST_CODE_TAKE_PHOTO (0); the
     * photo is then in file.
     */
    public void getSystemCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android 7 a file:// Uri may not leave the app, so the file goes through the
        // FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.daldavik.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            activity.startActivityForResult(intent, IntentConstant.REQUEST_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            new ToastUtil().Toast("无法打开相机", activity);
        }
    }
}

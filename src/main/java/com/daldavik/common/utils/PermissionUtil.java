package com.daldavik.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for a permission when the activity does not hold it yet. Each apply method returns true when
 * it had to ask, so the caller stops and the user tries again once it is granted.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE_CAMERA = 2001;
    public static final int REQUEST_CODE_READ_SDCARD = 2002;

    private Activity mActivity;

    public PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 拍照需要相机和写存储权限
     */
    public boolean applyCamera() {
        return apply(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_CAMERA);
    }

    /**
     * 相册需要读存储权限
     */
    public boolean applyReadSDCard() {
        return apply(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_SDCARD);
    }

    private boolean apply(String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
                return true;
            }
        }
        return false;
    }
}

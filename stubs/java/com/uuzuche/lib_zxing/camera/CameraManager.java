/*
 * Stand-in for the phone's camera, the device that lib_zxing's scanner films through; a build has
 * no camera. What is "in front of the lens" is the picture file <files dir>/camera/frame.png (or
 * frame.jpg), whoever put it there; with no such file the camera sees nothing readable.
 */
package com.uuzuche.lib_zxing.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class CameraManager {

    private CameraManager() {
    }

    /** The camera opens only for an app holding the CAMERA permission, as on a phone. */
    public static boolean open(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** The current picture, or null when nothing is in front of the camera. */
    public static Bitmap takePicture(Context context) {
        File dir = new File(context.getFilesDir(), "camera");
        for (String name : new String[]{"frame.png", "frame.jpg"}) {
            File frame = new File(dir, name);
            if (frame.isFile()) {
                Bitmap picture = BitmapFactory.decodeFile(frame.getAbsolutePath());
                if (picture != null) {
                    return picture;
                }
            }
        }
        return null;
    }
}

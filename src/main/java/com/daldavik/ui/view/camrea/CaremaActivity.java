package com.daldavik.ui.view.camrea;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.daldavik.common.utils.ToastUtil;
import com.daldavik.ui.activity.base.BaseActivity;

import java.io.File;

/**
 * Takes one photo of an ID card front (cardType 29292), back (29293) or business licence (29294)
 * and returns RESULT_OK with the JPEG's local path in the "path" extra. The camera is a device:
 * this screen hands on to the system camera app (MediaStore.ACTION_IMAGE_CAPTURE) writing to a
 * file among the app's files, and shows what to shoot as a hint.
 */
public class CaremaActivity extends BaseActivity {

    public static final int TYPE_ID_CARD_UP = 29292;
    public static final int TYPE_ID_CARD_DOWN = 29293;
    public static final int TYPE_LICENCE = 29294;

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PATH = "path";

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera app was in front: keep waiting for its result.
            path = savedInstanceState.getString(STATE_PATH);
            return;
        }
        int cardType = getIntent().getIntExtra("cardType", 0);
        String prefix;
        String hint;
        switch (cardType) {
            case TYPE_ID_CARD_UP:
                prefix = "id_card_up_";
                hint = "请拍摄身份证人像面";
                break;
            case TYPE_ID_CARD_DOWN:
                prefix = "id_card_down_";
                hint = "请拍摄身份证国徽面";
                break;
            case TYPE_LICENCE:
                prefix = "licence_";
                hint = "请拍摄营业执照";
                break;
            default:
                prefix = "IMG_";
                hint = "";
                break;
        }
        // The app's own files, which the FileProvider shares with the camera app for this shot.
        File dir = new File(getFilesDir(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        path = file.getPath();
        try {
            Uri uri = FileProvider.getUriForFile(this, "com.daldavik.provider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
            new ToastUtil().Toast(hint, this);
        } catch (ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
            new ToastUtil().Toast("无法打开相机", this);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File file = path == null ? null : new File(path);
        if (resultCode == RESULT_OK && file != null && file.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("path", path));
        } else {
            if (file != null) {
                file.delete();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

/*
 * Fills two picture slots of the draft application held in MyApplication.preferences. A frame tap
 * records the slot in which, checks runtime permissions, then offers camera or album in an action
 * sheet. onActivityResult turns the returned picture into a local file path, and upload sends that
 * file to OSS under a key built from the slot's prefix. On success the address goes into the draft
 * and initView redraws both frames from it. The next button opens the following step only after
 * the door face address is set.
 */
package com.daldavik.ui.activity.server.apply;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.tools.oss.OssUploadFile;
import com.daldavik.common.tools.oss.OssUploadFileNoNotifyServer;
import com.daldavik.common.utils.BitmapUtil;
import com.daldavik.common.utils.FileUtils;
import com.daldavik.common.utils.ImageUtil;
import com.daldavik.common.utils.PermissionUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.view.camrea.CaremaActivity;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.io.IOException;

/**
 * Photo step of the shop application, between step one and the ID card step: the door face
 * picture (required) and one other picture of the shop (optional). Each photo is uploaded to OSS
 * under COCN_IMG_DOOR_FACE or COCN_OTHER_IMG and its address is kept in the draft
 * (inst_face_url / inst_other_url), which 02018/02019 send. Result code 6666666 from the next
 * steps is passed up, closing the chain.
 */
public class FactoryInImgActivity extends BaseActivity implements View.OnClickListener {

    private static final String FACE = "face";
    private static final String OTHER = "other";
    /**
     * REQUEST_ALBUM and REQUEST_CAMERA select the branch in onActivityResult; REQUEST_NEXT is only
     * sent, since the next step's reply is recognised by its result code alone.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_NEXT = 3;

    private Context mContext;
    private ToastUtil toastUtil;
    private PermissionUtil permissionUtil;
    private ImageView ivFace;
    private ImageView ivOther;
    private ActionSheetDialog dialog;
    /**
     * The picture being taken, FACE or OTHER; set when its frame is tapped.
     */
    private String which = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_in_img);
        mContext = this;
        toastUtil = new ToastUtil();
        permissionUtil = new PermissionUtil(this);
        View topRl = findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        ivFace = (ImageView) findViewById(R.id.iv_face);
        ivOther = (ImageView) findViewById(R.id.iv_other);
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.rl_face).setOnClickListener(this);
        findViewById(R.id.rl_other).setOnClickListener(this);
        initView();
    }

    /**
     * Re-reads the draft on every call and is the one place that turns stored addresses into
     * images; an empty address leaves that frame as it is rather than clearing it.
     */
    private void initView() {
        FactoryInApply factoryInApply = MyApplication.preferences.getFactoryInApply();
        showPicture(factoryInApply.getInst_face_url(), ivFace);
        showPicture(factoryInApply.getInst_other_url(), ivOther);
    }

    private void showPicture(String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(mContext, 6)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(url).apply(options).into(imageView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_right:
                // The door face address is the only required field of this step; the other picture
                // may stay empty.
                if (StringUtils.isEmpty(MyApplication.preferences.getFactoryInApply().getInst_face_url())) {
                    toastUtil.Toast("请上传门头照片", mContext);
                } else {
                    startActivityForResult(new Intent(mContext, FactoryInSecondActivity.class), REQUEST_NEXT);
                }
                break;
            case R.id.rl_face:
                choosePicture(FACE);
                break;
            case R.id.rl_other:
                choosePicture(OTHER);
                break;
        }
    }

    /**
     * Without the storage, camera and phone-state permissions (the upload sends the IMEI) this
     * tap only asks for them; the user taps again once they are granted.
     */
    private void choosePicture(String picture) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission returns 0 when a permission is granted and -1 when it is denied,
            // so the sum is 0 only when all four are granted. For example, camera and phone state
            // denied gives -2, which leads to the request.
            int permission = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    + mContext.checkSelfPermission(Manifest.permission.CAMERA)
                    + mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permission != 0) {
                // Asks for all four even if only some are missing; which is not set, so no picture
                // flow starts from this tap.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
                return;
            }
        }
        // Set before the dialog so that upload, which may run much later, knows which frame the
        // returned picture belongs to.
        which = picture;
        showDialog();
    }

    private void showDialog() {
        dialog = new ActionSheetDialog(this, new String[]{"拍照", "从手机相册中选取"}, null);
        dialog.titleTextColor(Color.parseColor("#000000"))
                .itemTextColor(Color.parseColor("#0076ff"))
                .cornerRadius(5)
                .show();
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The camera screen opens only when applyCamera returns false; otherwise
                        // the tap ends here and the sheet still closes.
                        if (!permissionUtil.applyCamera()) {
                            startActivityForResult(new Intent(mContext, CaremaActivity.class), REQUEST_CAMERA);
                        }
                        break;
                    case 1:
                        if (!permissionUtil.applyReadSDCard()) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, REQUEST_ALBUM);
                            } catch (ActivityNotFoundException e) {
                                toastUtil.Toast("内存卡不可用", mContext);
                            }
                        }
                        break;
                }
                // Dismissed for both items, including when a permission check stopped the launch.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The last step finished the application: close this step as well and tell step one.
        if (resultCode == 6666666) {
            setResult(6666666);
            finish();
            return;
        }
        // Cancelled or empty results stop here. A RESULT_OK from the next step that carries data
        // still reaches the switch, which has no REQUEST_NEXT case.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                try {
                    // The album returns a Uri, so the picture is decoded into a Bitmap and saved
                    // as a file to give upload a filesystem path.
                    upload(BitmapUtil.saveBitmapAsFile(ImageUtil.getBitmapFormUri((Activity) mContext, data.getData())).getPath());
                } catch (IOException e) {
                    toastUtil.Toast("图片读取失败", mContext);
                }
                break;
            case REQUEST_CAMERA:
                // The camera screen returns its saved file in the "path" extra; if that extra is
                // missing, upload's empty check ends the flow.
                upload(data.getStringExtra("path"));
                break;
        }
    }

    /**
     * Uploads the picture and, once OSS has it, stores its address in the draft and shows it.
     * The OSS callback runs off the main thread, so the result is handed to it.
     */
    private void upload(String path) {
        // An empty path ends silently, with no toast.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        // Copied into a final local because the callback needs it, and reading the field later
        // would pick up a frame tapped during the upload.
        final String picture = which;
        // The slot chooses the OSS prefix; anything but FACE, including an empty which, goes under
        // COCN_OTHER_IMG.
        String objectKey = (FACE.equals(picture) ? OssUploadFile.COCN_IMG_DOOR_FACE : OssUploadFile.COCN_OTHER_IMG)
                + FileUtils.getFileName(path);
        new OssUploadFileNoNotifyServer(mContext).upload(objectKey, path, "0", new OssUploadFileNoNotifyServer.OssUploadFileListener() {
            @Override
            public void onSuccess(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes into the draft object returned by preferences and redraws from
                        // it, so both the shown picture and the next-step check see the new
                        // address.
                        if (FACE.equals(picture)) {
                            MyApplication.preferences.getFactoryInApply().setInst_face_url(url);
                        } else {
                            MyApplication.preferences.getFactoryInApply().setInst_other_url(url);
                        }
                        initView();
                        toastUtil.Toast("上传成功", mContext);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The frame keeps its previous picture, if any, and the draft is left
                        // untouched.
                        toastUtil.Toast(msg, mContext);
                    }
                });
            }
        });
    }
}

/*
 * Loads the signed-in user's profile from the server, shows the name, email, sex, avatar and
 * account id, and lets the user change each one. Name and email edits open EditTextActivity and
 * come back through onActivityResult, and sex comes from SexDialog; each change is posted by
 * updateUserInfo, which on success reloads the profile through initUserInfo and then refreshView.
 * The avatar path runs camera or album, then a system crop writing to a temp file, then an upload
 * whose success again reloads the profile. Fields carry state between these asynchronous steps:
 * userInfo, mCurrentPhotoFile, tempUri, tempFile and tempFileName.
 */
package com.daldavik.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.common.tools.oss.OssUploadFile;
import com.daldavik.common.utils.CameraUtil;
import com.daldavik.common.utils.PermissionUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.SdcardUtil;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.EditTextActivity;
import com.daldavik.ui.dialog.SexDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.xutils.http.RequestParams;

/**
 * 编辑个人信息页面
 */
public class MineInfoEditActivity extends BaseActivity {
    @BindView(R.id.image_header)
    ImageView imageHeader;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.register_time)
    TextView registerTime;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.accid)
    TextView accid;
    /**
     * Set to this in onCreate and used as the context for requests, dialogs, toasts and Glide.
     */
    private Context mContext;
    private ActionSheetDialog dialog;
    private File file;
    private Bitmap savebitmap;
    private Uri tempUri;
    private File tempFile;
    private String tempFileName;
    private static File mCurrentPhotoFile;
    ToastUtil toastUtil;
    MyHttpUtils3 myHttpUtils3;
    UserInfo userInfo;
    Gson gson;
    private PermissionUtil permissionUtil;
    /**
     * Records the last action-sheet choice: -1 before any choice, 0 for camera, 1 for album; it is
     * set before the permission helper is asked.
     */
    private int isCameraToSD = -1;

    /**
     * Matched in onActivityResult, where the returned text is sent with update type "1" for the
     * name and "4" for the email.
     */
    private final int REQUEST_CODE_EDIT_NAME = 654654;//编辑名称
    private final int REQUEST_CODE_EDIT_EMAIL = 654655;//编辑邮箱
    private final int COMMIT_TYPE_PHOTO = 9878;//修改图片
    private final int COMMIT_TYPE_COMMIT = 98798;//修改信息请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info_edit);
        mContext = this;
        // bind must follow setContentView, because it looks views up in the inflated layout, and
        // must come before topRl is read below, which would be null otherwise.
        ButterKnife.bind(this);
        // The top margin equals the status bar height, so the header row sits below the status
        // bar; setMargins changes the existing params object in place.
        int height = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        vl.setMargins(0, height, 0, 0);
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();
        permissionUtil = new PermissionUtil(MineInfoEditActivity.this);
        // The profile loads once here; later reloads come only from successful updates and avatar
        // uploads.
        initUserInfo();
    }

    /**
     * Requests the profile with the stored user's token and inst_id, with no loading indicator; on
     * msg_code "0000" the first list element becomes userInfo, on any other code the server
     * message is toasted, and transport failures are ignored.
     */
    private void initUserInfo() {
        User user = MyApplication.preferences.getUser();
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02011");
        requestParams.addBodyParameter("token", user.getApp_token());
        requestParams.addBodyParameter("inst_id", user.getInst_id());
        myHttpUtils3.sendJavaNoLoading(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<UserInfo> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<UserInfo>>() {
                }.getType());
                String code = bean.getMsg_code();
                if (code.equals("0000")) {
                    userInfo = bean.getData().get(0);
                    if (userInfo != null) {
                        //设置头像
                        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(user.getAccid(), user.getUser_name(), Uri.parse(userInfo.getInst_logo_url())));
                        // Re-reads the stored user and writes back the new avatar URL, so other
                        // readers of preferences see it.
                        User local_user = MyApplication.preferences.getUser();
                        local_user.setUser_img_url(userInfo.getUser_img_url());
                        MyApplication.preferences.setUser(local_user);
                        refreshView();
                    }
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String fail) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Needs userInfo to be non-null, which initUserInfo checks before calling; a sex code of "1"
     * shows 男, and any other value shows 女.
     */
    private void refreshView() {
        phoneNumber.setText(userInfo.getUser_email());
        name.setText(userInfo.getUser_name());
        sex.setText(userInfo.getUser_sex().equals("1") ? "男" : "女");
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 20f));
        // CenterCrop runs before RoundedCorners, so the image is first cropped to the view and the
        // 20 dp corners are cut from that result; in the reverse order the crop would cut the
        // rounded edges away.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), roundedCorners)
                .placeholder(R.color.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(userInfo.getUser_img_url()).apply(options).into(imageHeader);
        // The account id comes from the stored user, not from the fetched profile.
        accid.setText("accid:" + MyApplication.preferences.getUser().getAccid());
    }

    /**
     * One handler serves the six clickable views that the binding class wires up.
     */
    @OnClick({R.id.header_layout, R.id.iv_back, R.id.name_layout, R.id.rl_email, R.id.sex_layout, R.id.commit})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_email:
                // Until the profile has loaded there is nothing to edit.
                if (userInfo == null) {
                    break;
                }
                intent = new Intent(mContext, EditTextActivity.class);
                intent.putExtra("title", "编辑邮箱");
                intent.putExtra("inputLength", 20);
                intent.putExtra("inputType", EditTextActivity.INPUT_TYPE_EMAIL);
                intent.putExtra("input_content", userInfo.getUser_email());
                startActivityForResult(intent, REQUEST_CODE_EDIT_EMAIL);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                break;
            case R.id.header_layout:
                // Runtime permission checks exist only from API 23; on older versions the sheet
                // opens straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int REQUEST_CODE_ASK_PERMISSIONS = 1;
                    int readStoragePermission = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    int cameraPermission = mContext.checkSelfPermission(Manifest.permission.CAMERA);
                    int writeStoragePermission = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int phoneStatePermission = mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    // checkSelfPermission returns 0 when granted and -1 when denied, so the sum is
                    // non-zero once any of the four is denied; camera and write denied, for
                    // example, gives -2. The request dialog is then shown instead of the sheet,
                    // and the user has to tap again after granting.
                    if (readStoragePermission + cameraPermission + writeStoragePermission +
                            phoneStatePermission != 0) {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]
                                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS);
                    } else {
                        showDialog();
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.name_layout:
                if (userInfo == null) {
                    break;
                }
                intent = new Intent(mContext, EditTextActivity.class);
                intent.putExtra("title", "编辑名称");
                intent.putExtra("inputLength", 20);
                intent.putExtra("input_content", userInfo.getUser_name());
                intent.putExtra("allowNull", false);
                startActivityForResult(intent, REQUEST_CODE_EDIT_NAME);
                break;
            case R.id.sex_layout:
                // The dialog passes back the chosen label; "男" is sent as "1", any other label as
                // "2", both with update type "2".
                SexDialog sexDialog = new SexDialog(mContext, new SexDialog.SexListener() {
                    @Override
                    public void click(String string) {
                        String value = "";
                        if (string.equals("男")) {
                            value = "1";
                        } else {
                            value = "2";
                        }
                        updateUserInfo("2", value);
                    }
                });
                sexDialog.showPopWindow();
                break;
        }
    }

    /**
     * Posts one field change: type picks the field ("1" name, "2" sex, "4" email, as called in
     * this class) and text is the new value. On msg_code "0000" it reloads the whole profile
     * instead of patching userInfo, so the screen shows what the server stored; on other codes the
     * server message is toasted.
     */
    private void updateUserInfo(String type, String text) {
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02012");
        requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        requestParams.addBodyParameter("update_type", type);
        requestParams.addBodyParameter("update_text", text);
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // Read as the raw type because only the code and message are used.
                ResponseListBaseBean bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                String code = bean.getMsg_code();
                if (code.equals("0000")) {
                    initUserInfo();
                } else {
                    String return_message = bean.getMsg();
                    toastUtil.Toast(return_message, mContext);
                }
            }

            @Override
            public void onHandleFailure(String fail) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showDialog() {
        // Item position 0 is the camera and 1 is the album, matching the switch below.
        dialog = new ActionSheetDialog(this, new String[]{"拍照", "从手机相册中选取"}, null);
        dialog.titleTextColor(Color.parseColor("#000000"))
                .itemTextColor(Color.parseColor("#0076ff"))
                .cornerRadius(5)
                .show();
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        isCameraToSD = 0;
                        // 拍照
                        if (!permissionUtil.applyCamera()) {
                            getPicFromCapture();
                        }
                        break;
                    case 1:
                        isCameraToSD = 1;
                        if (!permissionUtil.applyReadSDCard()) {
                            getPicFromContent();
                        }
                        break;
                }
                // Runs for either item, after the capture or pick has been started.
                dialog.dismiss();
            }
        });
    }

    //调用系统相机
    private void getPicFromCapture() {
        if (SdcardUtil.getInstance().isEabled()) {
            // 指定调用相机拍照后照片的储存路径
            StringUtils.PHOTO_DIR.mkdirs();
            // The file is static because onActivityResult reads it under REQUEST_CODE_TAKE_PHOTO
            // when the camera returns. Names have one-second resolution, so two shots in the same
            // second share a file.
            mCurrentPhotoFile = new File(StringUtils.PHOTO_DIR, getPhotoFileName());
            CameraUtil.getIntance().getSystemCamera(this, mCurrentPhotoFile);
        } else {
            toastUtil.Toast("内存卡不可用", this);
        }
    }

    /**
     * 从相册中获取
     */
    private void getPicFromContent() {
        try {
            // The picked image's Uri comes back in data.getData() under
            // REQUEST_CODE_GET_PIC_FROM_ALBUM; if no app handles the pick, the catch shows a
            // toast.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "内存卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // A photo taken at 09:05:07 gets a name ending in _090507.jpg after the IMG_ and date
        // part; java.sql.Date is a java.util.Date subclass, so the time fields format as well.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning on any result other than RESULT_OK lets the branches below assume data and the
        // temp files come from a finished step.
        if (resultCode != RESULT_OK) { //取消选择等,直接return不继续了
            return;
        }
        Intent intent;
        switch (requestCode) {
            case REQUEST_CODE_EDIT_NAME:
                updateUserInfo("1", data.getStringExtra("edit"));
                break;
            case REQUEST_CODE_EDIT_EMAIL:
                updateUserInfo("4", data.getStringExtra("edit"));
                break;
            // The camera was given mCurrentPhotoFile as its output path, so the photo is read from
            // there and the result Intent is not used.
            case IntentConstant.REQUEST_CODE_TAKE_PHOTO:
                doCropPhoto(mCurrentPhotoFile);
                break;
            case IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM:
                try {
                    // The picked Uri goes straight to the crop step; getCropImageIntent also
                    // creates the new temp output file.
                    intent = getCropImageIntent(data.getData());
                    startActivityForResult(intent, IntentConstant.REQUEST_CODE_CROP_IMAGE);
                } catch (ActivityNotFoundException e) {
                    toastUtil.Toast("失败", mContext);
                }
                break;
            // The crop result. It uploads the file that the last getCropImageIntent call created,
            // then reloads the profile; upload failure is ignored.
            case IntentConstant.REQUEST_CODE_CROP_IMAGE:
                OssUploadFile ossUploadFile = new OssUploadFile(mContext);
                // The object key is the fixed folder followed by tempFileName, and the local path
                // is that of tempFile.
                ossUploadFile.upload("hy_app/huayouchelian/img_user_head/" + tempFileName, tempFile.getPath(), "4", new OssUploadFile.OssUploadFileListener() {
                    @Override
                    public void onSuccess(String pic_url) {
                        initUserInfo();
                    }

                    @Override
                    public void onFailure(String fail) {

                    }
                });
                break;
        }
    }

    /**
     * 调用系统相机后的图片处理
     */
    protected void doCropPhoto(File photoFile) {
        try {
            Uri uri = FileProvider.getUriForFile(mContext, "com.daldavik.provider", photoFile);
            Intent intent = getCropImageIntent(uri);
            startActivityForResult(intent, IntentConstant.REQUEST_CODE_CROP_IMAGE);
        } catch (Exception err) {
            String return_message = "失败";
            toastUtil.Toast(return_message, mContext);
        }
    }

    /**
     * Side effect: each call replaces tempUri, tempFile and tempFileName, which the
     * REQUEST_CODE_CROP_IMAGE branch reads. The grant flags let the crop app open a content source
     * Uri.
     */
    public Intent getCropImageIntent(Uri uri) {
        tempUri = getTempUri();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", "true");
        // An aspect of 300:300 asks for a square crop, and outputX and outputY ask for 300 by 300
        // pixels.
        intent.putExtra("aspectX", 300);
        intent.putExtra("aspectY", 300);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false and EXTRA_OUTPUT set, the crop app writes the image to tempUri
        // instead of returning a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        return intent;
    }

    /**
     * A file Uri of a freshly created temp file; it also updates tempFile and tempFileName.
     */
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * When storage is mounted, it names a file in the external storage root after the current
     * milliseconds (1234567890123 gives 1234567890123.jpg), sets both fields, creates the empty
     * file and returns it even if createNewFile threw. Otherwise it returns null and leaves the
     * fields unchanged.
     */
    private File getTempFile() {
        if (isSDCARDMounted()) {
            tempFileName = Long.valueOf(System.currentTimeMillis()).toString() + ".jpg";
            tempFile = new File(Environment.getExternalStorageDirectory(), tempFileName);
            try {
                tempFile.createNewFile();
            } catch (IOException exception) {
            }
            return tempFile;
        } else {
            return null;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as available; a read-only mount returns false.
     */
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}

/*
 * Collects the business-licence step of an application: nine text fields and one licence photo,
 * all mirrored into the shared FactoryInApply object returned by
 * MyApplication.preferences.getFactoryInApply(). Typing reaches that object through one shared
 * TextWatcher. A picked or photographed image is sent by ossUploadPic, and the licence fields in
 * its response are merged into the same object before initView repaints the views from it. Tapping
 * tv_right either submits at once through commit, or first opens FactoryApplyMsgCheckActivity with
 * CHECK_PHONE, whose result onActivityResult passes to commit. A successful submit clears the
 * stored application, saves the returned H5ID, opens WebViewActivity and finishes this screen.
 */
package com.daldavik.ui.activity.server.apply;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.common.tools.oss.OssUploadFile;
import com.daldavik.common.utils.BitmapUtil;
import com.daldavik.common.utils.CameraUtil;
import com.daldavik.common.utils.FileUtils;
import com.daldavik.common.utils.ImageUtil;
import com.daldavik.common.utils.PermissionUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.SdcardUtil;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.H5ID;
import com.daldavik.model.common.Licence;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.daldavik.ui.view.camrea.CaremaActivity;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.http.RequestParams;

public class FactoryInThirdActivity extends BaseActivity {
    @BindView(R.id.company_name)
    EditText companyName;
    @BindView(R.id.license_credit_code)
    EditText licenseCreditCode;

    @BindView(R.id.license_type)
    EditText licenseType;
    @BindView(R.id.license_addr)
    EditText licenseAddr;
    @BindView(R.id.license_owner_name)
    EditText licenseOwnerName;
    @BindView(R.id.license_money)
    EditText licenseMoney;
    /**
     * Unlike the other fields this is a TextView, filled from the time picker built in
     * initTimePicker rather than by typing; the shared watcher still fires on each setText.
     */
    @BindView(R.id.license_begin_time)
    TextView licenseBeginTime;
    @BindView(R.id.license_end_time)
    EditText licenseEndTime;
    @BindView(R.id.license_scope)
    EditText licenseScope;
    @BindView(R.id.license_img)
    ImageView licenseImg;
    @BindView(R.id.rl_license_img)
    RelativeLayout rlLicenseImg;
    @BindView(R.id.top_rl)
    LinearLayout topRl;
    /**
     * Bound to the tv_right view; onClick routes taps on it to submission.
     */
    @BindView(R.id.tv_right)
    TextView commit;
    /**
     * Made visible from initView once a stored licence image has finished loading.
     */
    @BindView(R.id.tip)
    TextView tip;
    /**
     * Built by initTimePicker during declareView; onClick shows it for the begin-time field, so it
     * must exist before the first click.
     */
    private TimePickerView pvTime;

    /**
     * 临时缓存的图片文件
     */
    private File tempFileUp;
    private File tempFileDown;

    /**
     * 临时缓存的图片Uri
     */
    private Uri tempUriUP;
    private Uri tempUriDown;


    /**
     * 临时图片的文件名
     */
    private String tempPhotoFileUP;
    private String tempPhotoFileDown;

    /**
     * Chooses which temp output file getCropImageIntent attaches: onClick sets it to UP before
     * showDialog, and while it stays empty no EXTRA_OUTPUT is added.
     */
    private String updown = "";
    private String UP = "up", DOWN = "down";

    //已经上传的图片
    private boolean upIsOk = false;
    private boolean downIsOk = false;
    private Context mContext;
    /**
     * Screen width in pixels, read in onCreate and used only to size the licence image area.
     */
    private int screemWidth;
    Gson gson;
    ToastUtil toastUtil;
    /**
     * Its applyCamera and applyReadSDCard results decide whether the two action-sheet choices go
     * ahead.
     */
    private PermissionUtil permissionUtil;
    /**
     * Held in a field so the item listener created in showDialog can dismiss the sheet.
     */
    private ActionSheetDialog dialog;


    /**
     * Request code for FactoryApplyMsgCheckActivity; onActivityResult matches it to read the sms
     * and phone extras and submit.
     */
    public static final int CHECK_PHONE = 10086;//手机号验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_in_third);
        ButterKnife.bind(this);
        mContext = this;
        gson = new Gson();
        permissionUtil = new PermissionUtil(this);
        // The top bar gets a top margin equal to the status bar height; the existing params object
        // is changed in place.
        int statusbar_height = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        params.setMargins(0, statusbar_height, 0, 0);
        screemWidth = ScreenUtils.getScreenWidth(mContext);
        toastUtil = new ToastUtil();
        // Image box: half the screen wide, and 0.625 of the screen width minus 40dp high. Example
        // on a 1080px screen at density 3: dp20 is 60, so the width is 540 and the height is (1080
        // - 120) * 0.625 = 600.
        ViewGroup.LayoutParams rl_layoutParams = rlLicenseImg.getLayoutParams();
        rl_layoutParams.width = (int) (screemWidth * 0.5);
        int dp20 = ScreenUtils.dp2px(mContext, 20);
        rl_layoutParams.height = (int) ((screemWidth - 2 * dp20) * 0.625);
        rlLicenseImg.setLayoutParams(rl_layoutParams);
        // declareView runs first so the picker and the text watcher exist before initView fills
        // the fields.
        declareView();
        initView();
    }

    private void initView() {
        // Copies stored values into the views; a field whose stored value is empty keeps whatever
        // text the view already shows. ossUploadPic calls this again after merging a recognised
        // licence into the shared object.
        FactoryInApply factoryInApply = MyApplication.preferences.getFactoryInApply();
        if (!StringUtils.isEmpty(factoryInApply.getLicense_name())) {
            companyName.setText(factoryInApply.getLicense_name());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_credit_code())) {
            licenseCreditCode.setText(factoryInApply.getLicense_credit_code());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_type())) {
            licenseType.setText(factoryInApply.getLicense_type());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_addr())) {
            licenseAddr.setText(factoryInApply.getLicense_addr());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_owner_name())) {
            licenseOwnerName.setText(factoryInApply.getLicense_owner_name());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_money())) {
            licenseMoney.setText(factoryInApply.getLicense_money());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_begin_time())) {
            licenseBeginTime.setText(factoryInApply.getLicense_begin_time());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_end_time())) {
            licenseEndTime.setText(factoryInApply.getLicense_end_time());
        }
        if (!StringUtils.isEmpty(factoryInApply.getLicense_scope())) {
            licenseScope.setText(factoryInApply.getLicense_scope());
        }
        // Loads the stored image URL center-cropped with 5dp rounded corners at 648 by 405 pixels
        // (540 + 108, 337 + 68); only when the resource is ready are upIsOk set and the tip shown.
        if (!StringUtils.isEmpty(factoryInApply.getLicense_img_url())) {
            Glide.with(this).load(factoryInApply.getLicense_img_url())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(mContext, 5)))
                            .override(540 + 108, 337 + 68))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            licenseImg.setImageDrawable(resource);
                            upIsOk = true;
                            tip.setVisibility(View.VISIBLE);
                        }
                    });
        }

    }

    private void declareView() {
        initTimePicker();
        // One watcher instance is shared by all nine fields; only afterTextChanged does any work.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Each change in any field writes all nine field texts back to the shared object,
                // so after an edit it holds exactly what the views show, including empty strings.
                MyApplication.preferences.getFactoryInApply().setLicense_name(companyName.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_credit_code(licenseCreditCode.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_type(licenseType.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_addr(licenseAddr.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_owner_name(licenseOwnerName.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_money(licenseMoney.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_begin_time(licenseBeginTime.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_end_time(licenseEndTime.getText().toString());
                MyApplication.preferences.getFactoryInApply().setLicense_scope(licenseScope.getText().toString());
            }
        };
        companyName.addTextChangedListener(textWatcher);
        licenseCreditCode.addTextChangedListener(textWatcher);
        licenseType.addTextChangedListener(textWatcher);
        licenseAddr.addTextChangedListener(textWatcher);
        licenseOwnerName.addTextChangedListener(textWatcher);
        licenseMoney.addTextChangedListener(textWatcher);
        // The begin-time TextView is watched too, so a value set by the time picker is stored the
        // same way as typed text.
        licenseBeginTime.addTextChangedListener(textWatcher);
        licenseEndTime.addTextChangedListener(textWatcher);
        licenseScope.addTextChangedListener(textWatcher);

    }

    private void checkCommit() {
        int companyNameLength = companyName.getText().length();
        int licenseCreditCodeLength = licenseCreditCode.getText().length();
        int licenseTypeLength = licenseType.getText().length();
        int licenseAddrLength = licenseAddr.getText().length();
        int licenseOwnerNameLength = licenseOwnerName.getText().length();
        int licenseMoneyLength = licenseMoney.getText().length();
        int licenseBeginTimeLength = licenseBeginTime.getText().length();
        int licenseEndTimeLength = licenseEndTime.getText().length();
        int licenseScopeLength = licenseScope.getText().length();


        if (companyNameLength > 0 && licenseCreditCodeLength > 0 && licenseTypeLength > 0
                && licenseAddrLength > 0 && licenseOwnerNameLength > 0 && licenseMoneyLength > 0
                && licenseBeginTimeLength > 0 && licenseEndTimeLength > 0 && licenseScopeLength > 0) {
            commit.setVisibility(View.VISIBLE);
        } else {
            commit.setVisibility(View.GONE);
        }
    }

    /**
     * Action sheet with two items: position 0 opens the in-app camera, position 1 the gallery
     * picker. The sheet is shown before isTitleShow and the item listener are set on it.
     */
    private void showDialog() {
        dialog = new ActionSheetDialog(this, new String[]{"拍照", "从手机相册中选取"}, null);
        dialog.titleTextColor(Color.parseColor("#000000"))//
                .itemTextColor(Color.parseColor("#0076ff"))//
                .cornerRadius(5)
                .show();
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The camera activity starts only when applyCamera() returns false; its
                        // result comes back under request code 123456 with the saved file path in
                        // the "path" extra.
                        if (!permissionUtil.applyCamera()) {
                            startActivityForResult(new Intent(FactoryInThirdActivity.this, CaremaActivity.class).putExtra("cardType", CaremaActivity.TYPE_LICENCE), 123456);
                        }
                        break;
                    case 1:
                        // Same pattern for the gallery: getPicFromContent runs only when
                        // applyReadSDCard() returns false.
                        if (!permissionUtil.applyReadSDCard()) {
                            getPicFromContent();
                        }
                        break;
                }
                // The sheet is dismissed after either choice, even when the permission check
                // stopped the action.
                dialog.dismiss();
            }
        });
    }

    /**
     * Static, so the file reference outlives this activity instance; the REQUEST_CODE_TAKE_PHOTO
     * result crops whatever file it holds.
     */
    private static File mCurrentPhotoFile;

    /**
     * 从相机获取
     */
    private void getPicFromCapture() {
        if (SdcardUtil.getInstance().isEabled()) {
            StringUtils.PHOTO_DIR.mkdirs();// 创建照片的存储目录
            mCurrentPhotoFile = new File(StringUtils.PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            CameraUtil.getIntance().getSystemCamera(FactoryInThirdActivity.this, mCurrentPhotoFile);
        } else {
            toastUtil.Toast("内存卡不可用", this);
        }
    }

    /**
     * 从相册获取
     */
    private void getPicFromContent() {
        // Starts ACTION_PICK for any image type; the chosen URI comes back under
        // REQUEST_CODE_GET_PIC_FROM_ALBUM. If no app handles the intent, ActivityNotFoundException
        // is caught and a toast is shown instead.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(FactoryInThirdActivity.this, "内存卡不可用", Toast.LENGTH_LONG)
                    .show();
        }
    }

    // 用当前时间给取得的图片命名
    private String getPhotoFileName() {
        // java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it. The quoted IMG is
        // literal, giving IMG_, an eight-digit date, an underscore, a six-digit time and .jpg; two
        // calls within the same second produce the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is dropped here, so the cases below run only on
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case IntentConstant.REQUEST_CODE_TAKE_PHOTO:// 拍照
                // The photo file is handed to the crop flow, whose result returns as
                // REQUEST_CODE_CROP_IMAGE.
                doCropPhoto(mCurrentPhotoFile);
                break;
            case IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM:// 从相册中选择
                Uri uri = data.getData();
                try {
                    // The picked URI is decoded to a bitmap and saved to a file, and that file's
                    // path is uploaded; an IOException from these steps shows a toast and uploads
                    // nothing.
                    ossUploadPic(BitmapUtil.saveBitmapAsFile(ImageUtil.getBitmapFormUri(FactoryInThirdActivity.this, uri)).getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    toastUtil.Toast("失败", mContext);
                }
                break;
            case IntentConstant.REQUEST_CODE_CROP_IMAGE://截取后的
                // The cropper writes into the EXTRA_OUTPUT file set in getCropImageIntent, which
                // for UP is tempFileUp, so that path is uploaded.
                ossUploadPic(tempFileUp.getPath());
                break;
            case CHECK_PHONE://验证码
                // Extras put by FactoryApplyMsgCheckActivity; they reach commit in the order
                // phone, sms_id, sms_code, inst_id, not the order they are read here.
                String sms_id = data.getStringExtra("sms_id");
                String sms_code = data.getStringExtra("sms_code");
                String phone = data.getStringExtra("phone");
                String inst_id = data.getStringExtra("inst_id");
                commit(phone, sms_id, sms_code, inst_id);
                break;
            case 123456:
                // Result of the in-app camera started from showDialog; the saved photo path is
                // uploaded directly, without cropping.
                String path = data.getStringExtra("path");
                ossUploadPic(path);
                break;
        }
    }

    /**
     * Uploads a local image and merges the licence details the server returns into the shared
     * application object, then refreshes the views.
     */
    private void ossUploadPic(String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The remote key is the fixed folder prefix plus the local file name from
                // FileUtils.getFileName, so two files with the same name yield the same key.
                new OssUploadFile(mContext).upload("hy_app/huayouchelian/inst_card/business_licence_card/" + FileUtils.getFileName(path), path,"3", new OssUploadFile.OssUploadFileListener() {
                    @Override
                    public void onSuccess(String msg) {
                        // The body is parsed as a list response of Licence; a msg_code other than
                        // "0000" only shows the server message.
                        ResponseListBaseBean<Licence> response = gson.fromJson(msg, new TypeToken<ResponseListBaseBean<Licence>>() {
                        }.getType());
                        if (response.getMsg_code().equals("0000")) {
                            // Only the first Licence in the list is used; each of its fields
                            // overwrites the stored one only when non-empty, so a blank recognised
                            // value leaves the user's entry in place.
                            Licence licence = response.getData().get(0);
                            if (!StringUtils.isEmpty(licence.getLicense_img_url())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_img_url(licence.getLicense_img_url());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_scope())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_scope(licence.getLicense_scope());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_end_time())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_end_time(licence.getLicense_end_time());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_begin_time())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_begin_time(licence.getLicense_begin_time());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_money())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_money(licence.getLicense_money());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_addr())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_addr(licence.getLicense_addr());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_name())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_name(licence.getLicense_name());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_credit_code())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_credit_code(licence.getLicense_credit_code());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_owner_name())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_owner_name(licence.getLicense_owner_name());
                            }
                            if (!StringUtils.isEmpty(licence.getLicense_type())) {
                                MyApplication.preferences.getFactoryInApply().setLicense_type(licence.getLicense_type());
                            }
                            // initView then pushes the merged values and the new image URL into
                            // the views and reloads the image.
                            initView();
                            toastUtil.Toast(response.getMsg(), mContext);

                        } else {
                            toastUtil.Toast(response.getMsg(), mContext);
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure text from OssUploadFile is shown as is; the stored
                        // application is left unchanged.
                        toastUtil.Toast(msg, mContext);
                    }
                });
            }
        }).run();
    }

    private void uploadUpPic(File file) {
        RequestParams params = new RequestParams("https://api.example/msg/upload");
        params.addBodyParameter("file", file);
        params.addBodyParameter("sys_type", "2");
        params.addBodyParameter("up_type", "5");
        new MyHttpUtils3(mContext).sendJavaFile(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String msg) {
                ResponseListBaseBean<Licence> response = gson.fromJson(msg, new TypeToken<ResponseListBaseBean<Licence>>() {
                }.getType());
                if (response.getMsg_code().equals("0000")) {
                    Licence licence = response.getData().get(0);
                    if (!StringUtils.isEmpty(licence.getLicense_img_url())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_img_url(licence.getLicense_img_url());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_scope())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_scope(licence.getLicense_scope());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_end_time())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_end_time(licence.getLicense_end_time());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_begin_time())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_begin_time(licence.getLicense_begin_time());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_money())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_money(licence.getLicense_money());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_addr())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_addr(licence.getLicense_addr());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_name())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_name(licence.getLicense_name());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_credit_code())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_credit_code(licence.getLicense_credit_code());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_owner_name())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_owner_name(licence.getLicense_owner_name());
                    }
                    if (!StringUtils.isEmpty(licence.getLicense_type())) {
                        MyApplication.preferences.getFactoryInApply().setLicense_type(licence.getLicense_type());
                    }
                    initView();
                    toastUtil.Toast(response.getMsg(), mContext);
                } else {
                    toastUtil.Toast(response.getMsg(), mContext);
                }

            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 裁剪图片方法实现
     */
    protected void doCropPhoto(File file) {
        // FileProvider turns the file into a content URI under the given authority; it throws if
        // the file lies outside the provider's configured paths. Any exception, including no app
        // handling the crop intent, ends in a toast.
        try {
            Uri contentUri = FileProvider.getUriForFile(mContext,
                    "com.daldavik.provider", file);
            startActivityForResult(getCropImageIntent(contentUri), IntentConstant.REQUEST_CODE_CROP_IMAGE);
        } catch (Exception e) {

            toastUtil.Toast("失败", mContext);
        }
    }

    /**
     * 调用图片剪辑程序
     */
    public Intent getCropImageIntent(Uri uri) {
        // Builds the implicit crop intent with read and write grants on the content URI, a 1:1
        // aspect and a 650 by 650 output.
        Intent lIntent = new Intent("com.android.camera.action.CROP");
        lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        lIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        lIntent.setDataAndType(uri, "image/*");
        lIntent.putExtra("scale", "true");
        lIntent.putExtra("aspectX", 650);
        lIntent.putExtra("aspectY", 650);
        lIntent.putExtra("outputX", 650);
        lIntent.putExtra("outputY", 650);
        // With return-data false the cropped image is not put in the result intent; it is written
        // to the EXTRA_OUTPUT URI, which the REQUEST_CODE_CROP_IMAGE case reads back through
        // tempFileUp.
        lIntent.putExtra("return-data", false);
        // UP and DOWN each create a new temp file and point EXTRA_OUTPUT at it; an empty updown
        // adds no output target.
        if (updown.equals(UP)) {
            tempUriUP = getTempUriUP();
            lIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriUP);

        } else if (updown.equals(DOWN)) {
            tempUriDown = getTempUriDown();
            lIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriDown);

        }
        return lIntent;
    }

    /**
     * One handler, bound by ButterKnife, for the back, begin-time, licence-image and tv_right
     * taps.
     */
    @OnClick({R.id.left_back, R.id.license_begin_time, R.id.rl_license_img, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.license_begin_time:
                pvTime.show(view);
                break;
            case R.id.rl_license_img:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkSelfPermission returns 0 for granted and -1 for denied, so the sum of
                    // the four checks is 0 only when all four are granted. Example: camera denied
                    // and the rest granted gives -1, so all four permissions are requested again.
                    int recheck = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            + mContext.checkSelfPermission(Manifest.permission.CAMERA) + mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            + mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    if (recheck != 0) {
                        // In that case the sheet is not shown on this tap; the request uses
                        // request code 1.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        updown = UP;
                        showDialog();
                    }
                } else {
                    // Below Android M permissions are granted at install time, so the sheet opens
                    // directly.
                    updown = UP;
                    showDialog();
                }
                break;
            case R.id.tv_right:
                // When applyIsEdit() is true, commit runs with four empty strings, which selects
                // its ask_id branch; otherwise the phone check activity runs first and its result
                // calls commit.
                if (MyApplication.preferences.applyIsEdit()) {
                    commit("", "", "", "");
                } else {
                    startActivityForResult(new Intent(this, FactoryApplyMsgCheckActivity.class).putExtra("type", FactoryApplyMsgCheckActivity.TYPE_FACTORY_APPLY_CHECK_PHONE), CHECK_PHONE);
                }
                break;
        }
    }

    /**
     * Sends the whole application, built from earlier steps plus this screen, in one request. The
     * four arguments come from the phone check result or are all empty.
     */
    private void commit(String phone, String sms_id, String sms_code, String inst_id) {
        // Fields are copied from the views again so the request sends the current text even if no
        // watcher has fired since.
        MyApplication.preferences.getFactoryInApply().setLicense_name(companyName.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_credit_code(licenseCreditCode.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_type(licenseType.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_addr(licenseAddr.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_owner_name(licenseOwnerName.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_money(licenseMoney.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_begin_time(licenseBeginTime.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_end_time(licenseEndTime.getText().toString());
        MyApplication.preferences.getFactoryInApply().setLicense_scope(licenseScope.getText().toString());
        FactoryInApply factoryInApply = MyApplication.preferences.getFactoryInApply();

        RequestParams params = new RequestParams("https://api.example/worker/app/first");

        // Both sms_id and sms_code empty selects the "02019" request with ask_id and
        // manager_phone; if either is non-empty the "02018" request with the sms values is sent
        // instead.
        if (StringUtils.isEmpty(sms_id) && StringUtils.isEmpty(sms_code)) {
            params.addBodyParameter("code", "02019");
            params.addBodyParameter("ask_id", MyApplication.preferences.getFactoryInApply().getAsk_id());
            params.addBodyParameter("manager_phone", MyApplication.preferences.getFactoryInApply().getManager_phone());
        } else {
            params.addBodyParameter("code", "02018");
            params.addBodyParameter("sms_id", sms_id);
            params.addBodyParameter("sms_code", sms_code);
        }


        // The remaining parameters are copied from the shared object as stored, including values
        // set on earlier screens.
        params.addBodyParameter("ask_worker_name", factoryInApply.getAsk_worker_name());
        params.addBodyParameter("province_id", factoryInApply.getProvince_id());
        params.addBodyParameter("province_name", factoryInApply.getProvince_name());
        params.addBodyParameter("trade_type", factoryInApply.getTrade_type());
        params.addBodyParameter("city_id", factoryInApply.getCity_id());
        params.addBodyParameter("city_name", factoryInApply.getCity_name());
        params.addBodyParameter("area_id", factoryInApply.getArea_id());
        params.addBodyParameter("area_name", factoryInApply.getArea_name());
        params.addBodyParameter("addr", factoryInApply.getAddr());
        params.addBodyParameter("manager_name", factoryInApply.getManager_name());
        params.addBodyParameter("manager_sex", factoryInApply.getManager_sex());
        params.addBodyParameter("manager_area", factoryInApply.getManager_area());
        params.addBodyParameter("manager_card_num", factoryInApply.getManager_card_num());
        params.addBodyParameter("manager_card_end_time", factoryInApply.getManager_card_end_time());
        params.addBodyParameter("manager_card_img_z_url", factoryInApply.getManager_card_img_z_url());
        params.addBodyParameter("manager_card_img_f_url", factoryInApply.getManager_card_img_f_url());
        params.addBodyParameter("license_name", factoryInApply.getLicense_name());
        params.addBodyParameter("license_credit_code", factoryInApply.getLicense_credit_code());
        params.addBodyParameter("license_type", factoryInApply.getLicense_type());
        params.addBodyParameter("license_addr", factoryInApply.getLicense_addr());
        params.addBodyParameter("license_owner_name", factoryInApply.getLicense_owner_name());
        params.addBodyParameter("license_money", factoryInApply.getLicense_money());
        params.addBodyParameter("license_begin_time", factoryInApply.getLicense_begin_time());
        params.addBodyParameter("license_end_time", factoryInApply.getLicense_end_time());
        params.addBodyParameter("license_scope", factoryInApply.getLicense_scope());
        params.addBodyParameter("license_img_url", factoryInApply.getLicense_img_url());
        // Sent in both branches; it is empty when commit was called from the edit path.
        params.addBodyParameter("inst_id", inst_id);
        params.addBodyParameter("trade_type_bigcar", factoryInApply.getTrade_type_bigcar());
        params.addBodyParameter("trade_type_smallcar", factoryInApply.getTrade_type_smallcar());
        params.addBodyParameter("car_repair_project", factoryInApply.getCar_repair_project());
        params.addBodyParameter("inst_face_url", factoryInApply.getInst_face_url());
        params.addBodyParameter("inst_other_url", factoryInApply.getInst_other_url());

        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String msg) {
                ResponseListBaseBean<H5ID> response = gson.fromJson(msg, new TypeToken<ResponseListBaseBean<H5ID>>() {
                }.getType());
                // On "0000" the stored application is cleared before the response list is read, so
                // the fields entered here are no longer held in preferences.
                if (response.getMsg_code().equals("0000")) {
                    MyApplication.preferences.setFactoryInApply(null);
                    toastUtil.Toast(response.getMsg(), mContext);
                    List<H5ID> h5IDList = response.getData();
                    if (h5IDList != null && h5IDList.size() > 0) {
                        // Only the first H5ID is used; the phone (empty on the edit path) and the
                        // current time in milliseconds are stored with it.
                        H5ID h5ID = h5IDList.get(0);
                        h5ID.setPhone(phone);
                        h5ID.setTime("" + System.currentTimeMillis());
                        MyApplication.preferences.setH5ID(h5ID);
                        Intent lIntent = new Intent(mContext, WebViewActivity.class);
                        // The page URL is getH5Url(5) followed by a slash and the returned h5_id.
                        lIntent.putExtra("url", MyApplication.preferences.getH5Url(5)+"/"+h5ID.getH5_id());
                        startActivity(lIntent);
                    }
                    // The applying phone is stored only when commit came through the phone check.
                    if (!StringUtils.isEmpty(phone)) {
                        MyApplication.preferences.setApplyingPhone(phone);
                    }
                    // The result code is set before finish so the caller receives it; the web view
                    // has already been started before this screen closes.
                    setResult(6666666);
                    finish();
                } else {
                    // Any other msg_code keeps the screen and the stored data and only shows the
                    // message.
                    toastUtil.Toast(response.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Makes a file in the external storage root named by the current epoch milliseconds plus .jpg,
     * keeping the name in tempPhotoFileUP and the file in tempFileUp. It returns null when storage
     * is not mounted. An IOException from createNewFile is ignored and the File is still returned.
     */
    private File getTempFileUp() {
        // 判断内存卡是否可用，可用的话就将图片文件存储到SD卡的相应目录下
        if (isSDCARDMounted()) {
            tempPhotoFileUP = Long.valueOf(System.currentTimeMillis())
                    .toString() + ".jpg";
            tempFileUp = new File(Environment.getExternalStorageDirectory(),
                    tempPhotoFileUP);
            try {
                tempFileUp.createNewFile();
            } catch (IOException e) {
            }
            return tempFileUp;
        } else {
            return null;
        }
    }

    /**
     * Same steps as getTempFileUp, but the name and file are kept in tempPhotoFileDown and
     * tempFileDown.
     */
    private File getTempFileDown() {
        // 判断内存卡是否可用，可用的话就将图片文件存储到SD卡的相应目录下
        if (isSDCARDMounted()) {
            tempPhotoFileDown = Long.valueOf(System.currentTimeMillis())
                    .toString() + ".jpg";
            tempFileDown = new File(Environment.getExternalStorageDirectory(),
                    tempPhotoFileDown);
            try {
                tempFileDown.createNewFile();
            } catch (IOException e) {
            }
            return tempFileDown;
        } else {
            return null;
        }
    }

    /**
     * 判断SD卡是否可用
     */
    private boolean isSDCARDMounted() {

        // Only MEDIA_MOUNTED counts; read-only, removed or unmounted states return false.
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Wraps getTempFileUp in a file URI; each call creates a new file and replaces tempFileUp.
     */
    private Uri getTempUriUP() {
        return Uri.fromFile(getTempFileUp());
    }

    private Uri getTempUriDown() {
        return Uri.fromFile(getTempFileDown());
    }

    /**
     * Builds the picker as a dialog with all six columns, year through seconds, shown; a selection
     * is formatted by getTime and written into the begin-time view, which the text watcher then
     * stores.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(java.util.Date date, View v) {//选中事件回调
                licenseBeginTime.setText(getTime(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(java.util.Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();

        // When the picker runs as a dialog, its container is stretched to full width and anchored
        // at the bottom, and its window gets the slide animation, bottom gravity and a 0.1 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * Formats in the device's default locale and time zone as year-month-day hour:minute:second,
     * with zero-padded two-digit parts and a 24-hour clock.
     */
    private String getTime(java.util.Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}

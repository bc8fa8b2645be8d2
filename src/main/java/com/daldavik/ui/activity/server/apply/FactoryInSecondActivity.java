/*
 * Collects the two sides of an identity card for an application held in MyApplication.preferences
 * and shows the fields read back from them. Tapping a card image records the side in updown. An
 * action sheet then offers a custom camera screen or the system gallery, and gallery picks pass
 * through the system crop activity into a temp file. onActivityResult routes each result by
 * request code to ossUploadPic, whose success handler copies the returned fields into the shared
 * FactoryInApply and calls initView to redraw text and images. updown must stay set across these
 * round trips, because both the crop output file and the upload type are chosen from it.
 */
package com.daldavik.ui.activity.server.apply;

import android.Manifest;
import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.common.tools.oss.OssUploadFile;
import com.daldavik.common.utils.CameraUtil;
import com.daldavik.common.utils.FileUtils;
import com.daldavik.common.utils.PermissionUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.SdcardUtil;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.IdCardDown;
import com.daldavik.model.common.IdCardUp;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.ui.activity.base.BaseActivity;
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

public class FactoryInSecondActivity extends BaseActivity {
    @BindView(R.id.name)
    TextView name;//姓名
    @BindView(R.id.sex)
    TextView sex;//性别
    @BindView(R.id.country)
    TextView country;//国籍
    @BindView(R.id.card_id)
    TextView cardId;//身份证号
    @BindView(R.id.card_end_time)
    TextView cardEndTime;//身份证有效期
    @BindView(R.id.up)
    ImageView up;//身份证正面图片
    @BindView(R.id.down)
    ImageView down;//身份证反面图片
    @BindView(R.id.rl_pic_up)
    RelativeLayout rlPicUp;
    @BindView(R.id.rl_pic_down)
    RelativeLayout rlPicDown;
    private Context mContext;
    private int screemWidth = 0;
    private ActionSheetDialog dialog;
    /**
     * Side being captured: UP, DOWN, or empty before the first tap. onClick sets it before opening
     * the dialog, and getCropImageIntent and onActivityResult read it later to pick the temp file
     * and the upload type. If it is still empty when a result arrives, neither the crop nor the
     * upload branch does anything.
     */
    private String updown = "";
    private String UP = "up";
    private String DOWN = "down";
    /**
     * Only initView's image callbacks set these, once a loaded drawable is shown; nothing in this
     * class sets them back to false.
     */
    private boolean upIsOk = false;//身份证正面是否拍照成功
    private boolean downIsOk = false;//身份证反面是否拍照成功
    private PermissionUtil permissionUtil;
    ToastUtil toastUtil;
    /**
     * Static, so the file reference outlives this instance while another app is in front.
     * getPicFromCapture sets it, and the REQUEST_CODE_TAKE_PHOTO branch crops it.
     */
    private static File mCurrentPhotoFile;// 照相机拍照得到的图片
    Gson gson;
    /**
     * Name and file of the current front-side crop target. Each getTempFileUp call replaces both,
     * and the crop branch of onActivityResult uploads tempFileUp's path.
     */
    private String tempPhotoFileUP;
    private File tempFileUp;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.top_rl)
    LinearLayout topRl;
    @BindView(R.id.tv_right)
    TextView commit;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_in_second);
        ButterKnife.bind(this);
        mContext = this;
        gson = new Gson();
        permissionUtil = new PermissionUtil(this);
        // 顶部布局下移状态栏高度
        int statuesHegit = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams mypram = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        mypram.setMargins(0, statuesHegit, 0, 0);
        screemWidth = ScreenUtils.getScreenWidth(mContext);
        toastUtil = new ToastUtil();
        ViewGroup.LayoutParams layoutParams = rlPicUp.getLayoutParams();
        // Each card frame is half the screen wide.
        layoutParams.width = (int) (screemWidth * 0.5);
        int px20_1 = ScreenUtils.dp2px(mContext, 20);
        int px20_2 = ScreenUtils.dp2px(mContext, 20);
        // Height is the screen width minus three 20dp gaps, scaled by 0.625 (405/648, the crop
        // ratio) and halved. For example, a 1080px screen where 20dp is 60px gives (1080 - 180) *
        // 0.625 * 0.5 = 281px, against a 540px width.
        layoutParams.height = (int) ((screemWidth - (px20_1 + px20_2 + px20_1)) * 0.625 * 0.5);
        rlPicUp.setLayoutParams(layoutParams);

        // The back frame takes the same size as the front, so the two sides line up.
        ViewGroup.LayoutParams layoutParams2 = rlPicDown.getLayoutParams();
        layoutParams2.width = (int) (screemWidth * 0.5);
        layoutParams2.height = (int) ((screemWidth - (px20_1 + px20_2 + px20_1)) * 0.625 * 0.5);
        rlPicDown.setLayoutParams(layoutParams2);
        declareView();
        initView();
    }

    private void initView() {
        // The upload handlers write through getFactoryInApply() and then call this method, so it
        // serves both for the first fill and for every redraw after an upload.
        FactoryInApply factoryInApply = MyApplication.preferences.getFactoryInApply();
        name.setText(factoryInApply.getManager_name());
        sex.setText(factoryInApply.getManager_sex());
        country.setText(factoryInApply.getManager_area());
        cardId.setText(factoryInApply.getManager_card_num());
        cardEndTime.setText(factoryInApply.getManager_card_end_time());
        // f_url feeds the back image (down) and z_url the front image (up). Each image loads only
        // when its URL is non-empty.
        if (!StringUtils.isEmpty(factoryInApply.getManager_card_img_f_url())) {
            int px6 = ScreenUtils.dp2px(mContext, 6);
            RoundedCorners roundedCorners = new RoundedCorners(px6);
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), roundedCorners).diskCacheStrategy(DiskCacheStrategy.ALL);
            // A SimpleTarget lets the callback mark the side as done and reveal the tip only once
            // the drawable has actually arrived. A failed load never reaches onResourceReady, so
            // the flag and the tip stay as they were.
            Glide.with(this).load(factoryInApply.getManager_card_img_f_url()).apply(new RequestOptions().transforms(roundedCorners)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    down.setImageDrawable(resource);
                    downIsOk = true;
                    tip.setVisibility(View.VISIBLE);
                }
            });
        }
        if (!StringUtils.isEmpty(factoryInApply.getManager_card_img_z_url())) {
            int px6 = ScreenUtils.dp2px(mContext, 6);
            RoundedCorners roundedCorners = new RoundedCorners(px6);
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), roundedCorners).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(factoryInApply.getManager_card_img_z_url()).apply(new RequestOptions().transforms(roundedCorners)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    up.setImageDrawable(resource);
                    upIsOk = true;
                    tip.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void declareView() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        name.addTextChangedListener(textWatcher);
        sex.addTextChangedListener(textWatcher);
        country.addTextChangedListener(textWatcher);
        cardId.addTextChangedListener(textWatcher);
        cardEndTime.addTextChangedListener(textWatcher);
    }

    private void showDialog() {
        // Index 0 is the camera and index 1 the gallery; the switch in the click listener relies
        // on this order.
        String[] mStringItems = new String[]{"拍照", "从手机相册中选取"};
        dialog = new ActionSheetDialog(this, mStringItems, null);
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
                        //拍照
                        if (!permissionUtil.applyCamera()) {
                            // Reached only when applyCamera() returns false. The custom camera
                            // receives the side as cardType and answers under request code 123456,
                            // which onActivityResult handles by reading the path extra.
                            if (updown.equals(UP)) {
                                startActivityForResult(new Intent(FactoryInSecondActivity.this, CaremaActivity.class).putExtra("cardType", CaremaActivity.TYPE_ID_CARD_UP), 123456);
                            } else {
                                startActivityForResult(new Intent(FactoryInSecondActivity.this, CaremaActivity.class).putExtra("cardType", CaremaActivity.TYPE_ID_CARD_DOWN), 123456);
                            }
                        }
                        break;
                    case 1:
                        // The gallery opens only when applyReadSDCard() returns false.
                        if (!permissionUtil.applyReadSDCard()) {
                            // 内容选择图片
                            getPicFromContent();
                        }
                        break;
                    default:
                        break;
                }
                // The sheet is dismissed for every position, including the default branch.
                dialog.dismiss();
            }
        });
    }

    private void getPicFromCapture() {
        // When storage is unavailable, no file is created and mCurrentPhotoFile keeps its previous
        // value.
        if (SdcardUtil.getInstance().isEabled()) {
            StringUtils.PHOTO_DIR.mkdirs();// 创建照片的存储目录
            // getPhotoFileName gives a timestamped name, and the file is kept in the static field
            // so the crop step can find it after the camera returns.
            mCurrentPhotoFile = new File(StringUtils.PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            CameraUtil.getIntance().getSystemCamera(this, mCurrentPhotoFile);
        } else {
            toastUtil.Toast("内存卡不可用", this);
        }
    }

    private void getPicFromContent() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // ACTION_PICK with an image MIME type lets any image provider answer. If none exists,
            // the catch shows the same card-unavailable toast used elsewhere.
            startActivityForResult(intent, IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "内存卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names read IMG_ followed by the date in yyyyMMdd, an
        // underscore, the time in HHmmss, and .jpg. Two captures in the same second get the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 6666666 from a child screen is passed to this screen's caller, and this
        // screen finishes. Because that code is not RESULT_OK, the check below then returns at
        // once.
        if (resultCode == 6666666) {//下一步的resultCode
            setResult(6666666);
            finish();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IntentConstant.REQUEST_CODE_TAKE_PHOTO: // 拍照获取图片
                // The camera output is cropped from mCurrentPhotoFile through a FileProvider
                // content uri built in doCropPhoto.
                doCropPhoto(mCurrentPhotoFile);
                break;
            case IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM:
                // Gallery pick goes to crop. Crop writes to the temp file that getCropImageIntent
                // created for the current side, which needs the card.
                if (!isSDCARDMounted()) {
                    toastUtil.Toast("内存卡不可用", mContext);
                    break;
                }
                startActivityForResult(getCropImageIntent(data.getData()), IntentConstant.REQUEST_CODE_CROP_IMAGE);
                break;
            case IntentConstant.REQUEST_CODE_CROP_IMAGE:
                // The crop wrote into the temp file chosen by updown. The second argument marks
                // the side for ossUploadPic: "1" for the front and "2" for the back.
                if (updown.equals(UP)) {
                    ossUploadPic(tempFileUp.getPath(), "1");
                } else if (updown.equals(DOWN)) {
                    ossUploadPic(tempFileDown.getPath(), "2");
                }
                break;
            // 123456 is the request code showDialog uses for the custom camera, which returns the
            // saved image path in the path extra. That image skips cropping and is uploaded as it
            // is.
            case 123456:
                String path = data.getStringExtra("path");
                if (updown.equals(UP)) {
                    ossUploadPic(path, "1");
                } else if (updown.equals(DOWN)) {
                    ossUploadPic(path, "2");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the back-side file as a multipart body with up_type 4 (the front uses 3). When
     * msg_code is 0000, it copies the back image URL and the expiry date from the first list
     * element into the application and redraws. Any other code, or a transport failure, only shows
     * a toast.
     */
    private void uploadDownPic(File file) {
        RequestParams params = new RequestParams("https://api.example/msg/upload");
        params.addBodyParameter("file", file);
        params.addBodyParameter("sys_type", "2");
        params.addBodyParameter("up_type", "4");
        MyHttpUtils3 httpUtils3 = new MyHttpUtils3(mContext);
        httpUtils3.sendJavaFile(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // The TypeToken makes Gson fill data with IdCardDown objects. data.get(0) needs at
                // least one element in a successful reply.
                ResponseListBaseBean resp = gson.fromJson(result, new TypeToken<ResponseListBaseBean<IdCardDown>>() {
                }.getType());
                if (resp.getMsg_code().equals("0000")) {
                    List<IdCardDown> data = resp.getData();
                    IdCardDown idCardDown = data.get(0);
                    MyApplication.preferences.getFactoryInApply().setManager_card_img_f_url(idCardDown.getManager_card_img_f_url());
                    MyApplication.preferences.getFactoryInApply().setManager_card_end_time(idCardDown.getManager_card_end_time());
                    initView();
                    toastUtil.Toast(resp.getMsg(), mContext);
                } else {
                    toastUtil.Toast(resp.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String error) {
                toastUtil.Toast(error, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Same request as uploadDownPic but with up_type 3. A 0000 reply fills name, sex, area, card
     * number and front image URL from the first IdCardUp, then calls initView.
     */
    private void uploadUpPic(File file) {
        RequestParams params = new RequestParams("https://api.example/msg/upload");
        params.addBodyParameter("file", file);
        params.addBodyParameter("sys_type", "2");
        params.addBodyParameter("up_type", "3");
        MyHttpUtils3 httpUtils3 = new MyHttpUtils3(mContext);
        httpUtils3.sendJavaFile(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean resp = gson.fromJson(result, new TypeToken<ResponseListBaseBean<IdCardUp>>() {
                }.getType());
                if (resp.getMsg_code().equals("0000")) {
                    List<IdCardUp> data = resp.getData();
                    IdCardUp idCardUp = data.get(0);
                    MyApplication.preferences.getFactoryInApply().setManager_name(idCardUp.getManager_name());
                    MyApplication.preferences.getFactoryInApply().setManager_sex(idCardUp.getManager_sex());
                    MyApplication.preferences.getFactoryInApply().setManager_area(idCardUp.getManager_area());
                    MyApplication.preferences.getFactoryInApply().setManager_card_num(idCardUp.getManager_card_num());
                    MyApplication.preferences.getFactoryInApply().setManager_card_img_z_url(idCardUp.getManager_card_img_z_url());
                    initView();
                    toastUtil.Toast(resp.getMsg(), mContext);
                } else {
                    toastUtil.Toast(resp.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String error) {
                toastUtil.Toast(error, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shows the next button only when all five text fields are non-empty, and hides it otherwise.
     */
    private void checkCommit() {
        int nameLength = name.getText().length();
        int sexLength = sex.getText().length();
        int countryLength = country.getText().length();
        int cardIdLength = cardId.getText().length();
        int endTimeLength = cardEndTime.getText().length();
        if (nameLength > 0 && sexLength > 0 && countryLength > 0 && cardIdLength > 0 && endTimeLength > 0) {
            commit.setVisibility(View.VISIBLE);
        } else {
            commit.setVisibility(View.GONE);
        }
    }

    protected void doCropPhoto(File file) {
        try {
            // The authority string must match the FileProvider the app declares. Any exception
            // from building the uri or starting the crop only shows a failure toast.
            Uri inputUri = FileProvider.getUriForFile(mContext, "com.daldavik.provider", file);// 通过FileProvider创建一个content类型的Uri;
            startActivityForResult(getCropImageIntent(inputUri), IntentConstant.REQUEST_CODE_CROP_IMAGE);
        } catch (Exception e) {
            toastUtil.Toast("失败", mContext);
        }
    }

    public Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //增加权限访问
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("scale", "true");
        // The fixed 648 by 405 output gives a ratio of 1.6, which matches the 0.625 frame height
        // factor in onCreate.
        int height = 405;
        int width = 648;
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // With return-data false the crop writes to EXTRA_OUTPUT and returns no bitmap. Each call
        // creates a fresh temp file for the current side. When updown is neither side, no output
        // is set.
        intent.putExtra("return-data", false);
        if (updown.equals(UP)) {
            tempUriUP = getTempUriUP();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriUP); // 专入目标文件
        } else if (updown.equals(DOWN)) {
            tempUriDown = getTempUriDown();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriDown); // 专入目标文件
        }
        return intent;
    }

    /**
     * Output uris of the latest crop requests, one per side.
     */
    private Uri tempUriUP;
    private Uri tempUriDown;

    @OnClick({R.id.up, R.id.down, R.id.left_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_right:
                //下一步
                Intent intent = new Intent(this, FactoryInThirdActivity.class);
                // Request code 0 matches no case in onActivityResult; only a 6666666 result code
                // from this child has an effect.
                startActivityForResult(intent, 0);
                break;
            case R.id.up:
                //身份证正面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkSelfPermission returns 0 when granted and -1 when denied, so the sum is
                    // 0 only when all four are granted. For example, a denied camera alone makes
                    // it -1. The front side also checks phone state, which the back side does not.
                    int permission = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) + mContext.checkSelfPermission(Manifest.permission.CAMERA) + mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    if (permission != 0) {
                        // When anything is missing, this tap only requests permissions with code 1
                        // and the dialog is not shown, so the user has to tap again after
                        // granting.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1);
                    } else {
                        updown = UP;
                        showDialog();
                    }
                } else {
                    updown = UP;
                    showDialog();
                }
                break;
            case R.id.down:
                //身份证反面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The back side checks three permissions with the same zero-sum test.
                    int permission = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) + mContext.checkSelfPermission(Manifest.permission.CAMERA) + mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != 0) {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1);
                    } else {
                        updown = DOWN;
                        showDialog();
                    }
                } else {
                    updown = DOWN;
                    showDialog();
                }
                break;
        }
    }

    private File tempFileDown;
    private String tempPhotoFileDown;

    /**
     * Returns null when external storage is not mounted. Otherwise it returns the file even if
     * createNewFile threw, because the IOException is ignored.
     */
    private File getTempFileUp() {
        if (isSDCARDMounted()) {
            // The temp name is the current time in milliseconds plus ".jpg", created in the app's
            // own cache on the external storage; ossUploadPic deletes it once it has been sent.
            tempPhotoFileUP = Long.valueOf(System.currentTimeMillis()).toString()
                    + ".jpg";
            tempFileUp = new File(getExternalCacheDir(),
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
     * Back-side twin of getTempFileUp: it writes tempPhotoFileDown and tempFileDown under the same
     * rules.
     */
    private File getTempFileDown() {
        if (isSDCARDMounted()) {
            tempPhotoFileDown = Long.valueOf(System.currentTimeMillis()).toString()
                    + ".jpg";
            tempFileDown = new File(getExternalCacheDir(),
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
     * True only for MEDIA_MOUNTED, so a read-only mount counts as unavailable.
     */
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private Uri getTempUriUP() {
        // Uri.fromFile yields a file uri for the crop output, whereas doCropPhoto builds a content
        // uri for the input.
        return Uri.fromFile(getTempFileUp());
    }

    private Uri getTempUriDown() {
        return Uri.fromFile(getTempFileDown());
    }

    /**
     * oss上传图片
     */
    private void ossUploadPic(String path, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OssUploadFile ossUploadFile = new OssUploadFile(mContext);
                // The object key is a fixed folder prefix plus the file name taken from path, so
                // two files with the same name map to the same key.
                String filename = "hy_app/huayouchelian/inst_card/user_id_card/" + FileUtils.getFileName(path);
                ossUploadFile.upload(filename, path, type, new OssUploadFile.OssUploadFileListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The local file is removed on success and on failure alike, including an
                        // image path returned by the custom camera.
                        new File(path).delete();
                        // A type of "1" is parsed as the front reply (IdCardUp); any other type is
                        // parsed as the back reply (IdCardDown).
                        if (type.equals("1")) {
                            ResponseListBaseBean resp = gson.fromJson(result, new TypeToken<ResponseListBaseBean<IdCardUp>>() {
                            }.getType());
                            if (resp.getMsg_code().equals("0000")) {
                                List<IdCardUp> data = resp.getData();
                                // Only the first data element is used. A 0000 reply copies the
                                // front fields, and initView then redraws text and the front
                                // image.
                                IdCardUp idCardUp = data.get(0);
                                MyApplication.preferences.getFactoryInApply().setManager_name(idCardUp.getManager_name());
                                MyApplication.preferences.getFactoryInApply().setManager_sex(idCardUp.getManager_sex());
                                MyApplication.preferences.getFactoryInApply().setManager_area(idCardUp.getManager_area());
                                MyApplication.preferences.getFactoryInApply().setManager_card_num(idCardUp.getManager_card_num());
                                MyApplication.preferences.getFactoryInApply().setManager_card_img_z_url(idCardUp.getManager_card_img_z_url());
                                initView();
                                toastUtil.Toast(resp.getMsg(), mContext);
                            } else {
                                toastUtil.Toast(resp.getMsg(), mContext);
                            }
                        } else {
                            ResponseListBaseBean resp = gson.fromJson(result, new TypeToken<ResponseListBaseBean<IdCardDown>>() {
                            }.getType());
                            if (resp.getMsg_code().equals("0000")) {
                                List<IdCardDown> data = resp.getData();
                                // A back reply carries only the back image URL and the expiry
                                // date; the other fields stay as they were.
                                IdCardDown idCardDown = data.get(0);
                                MyApplication.preferences.getFactoryInApply().setManager_card_img_f_url(idCardDown.getManager_card_img_f_url());
                                MyApplication.preferences.getFactoryInApply().setManager_card_end_time(idCardDown.getManager_card_end_time());
                                initView();
                                toastUtil.Toast(resp.getMsg(), mContext);
                            } else {
                                toastUtil.Toast(resp.getMsg(), mContext);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // The error text from the uploader is shown as it is, and the preferences
                        // are left unchanged.
                        new File(path).delete();
                        toastUtil.Toast(error, mContext);
                    }
                });
            }
        }).run();
    }
}

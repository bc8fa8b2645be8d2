/*
 * Lets the shop edit its introduction: onCreate fills the title, text and image grid from the
 * server, and the commit button validates the form, uploads the chosen images and then posts the
 * text with the resulting image URLs. selectList is the state they share: loadInfo and the picker
 * result each replace it and hand it to the grid adapter, the picker gets it as its preselection,
 * and save hands it to the uploader. The loading dialog spans both upload and post and is closed
 * by whichever step ends the save.
 */
package com.daldavik.ui.activity.business.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.tools.oss.OssUploadPictures;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.common.utils.picture.selecter.FullyGridLayoutManager;
import com.daldavik.common.utils.picture.selecter.adapter.GridImageAdapter;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.message.FactoryInfo;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 店铺介绍编辑：标题、介绍内容和图片
 */
public class FactoryEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only in the counter label, so 15 typed characters read "15/2000".
     */
    private static final int CONTENT_MAX_LENGTH = 2000;

    private Context mContext;
    private User user;
    private Gson gson;
    private ToastUtil toastUtil;
    private LoadingDialog loadingDialog;

    private EditText title;
    private EditText content;
    private TextView contentLabel;
    private RecyclerView recyclerView;

    //图片部分
    private GridImageAdapter adapter;
    /**
     * Grid contents; entries loaded from the server carry their remote URL as path.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Passed to both the grid adapter and the picker as their upper limit.
     */
    private int maxSelectNum = 6;

    /**
     * Time in ms of the last save click that got past the two-second guard; 0 lets the first click
     * through.
     */
    private Long mExitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_edit);
        mContext = this;
        // Its token goes into both requests and its inst id names the upload folder.
        user = MyApplication.preferences.getUser();
        gson = new Gson();
        toastUtil = new ToastUtil();
        loadingDialog = LoadingDialog.createDialog(mContext);
        //顶部留出状态栏高度
        View topRl = findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.tv_header_title)).setText("店铺介绍");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        title = (EditText) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        contentLabel = (TextView) findViewById(R.id.content_label);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs when loadInfo sets the text, so the count matches the loaded
                // introduction.
                contentLabel.setText(s.length() + "/" + CONTENT_MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // initPhotoView must come first: loadInfo's callback calls adapter.setList, which would
        // fail on a null adapter.
        initPhotoView();
        loadInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is taken; a cancelled picker leaves the grid as it was. The picker
        // was opened with selectList as its preselection, and its result replaces the list
        // outright.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // The adapter is given the new list because selectList now points to a different
            // object than the one it held.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载店铺介绍
     */
    private void loadInfo() {
        RequestParams params = new RequestParams("https://api.example/worker/app");
        params.addBodyParameter("code", "02013");
        params.addBodyParameter("token", user.getApp_token());
        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<FactoryInfo> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<FactoryInfo>>() {
                }.getType());
                // Any code but "0000" is an error: its message is shown and the form is left as it
                // is.
                if (!bean.getMsg_code().equals("0000")) {
                    toastUtil.Toast(bean.getMsg(), mContext);
                    return;
                }
                // No saved introduction yet, so the form stays empty for a first entry.
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    return;
                }
                // Only the first entry is used.
                FactoryInfo info = bean.getData().get(0);
                title.setText(info.getNotify_title());
                content.setText(info.getNotify_detail());
                // Each stored image URL becomes a LocalMedia whose path is that URL, so the grid
                // can show it and a later save passes it to the uploader again.
                selectList = new ArrayList<>();
                if (info.getNotify_img() != null) {
                    for (com.daldavik.model.message.Message.URL img : info.getNotify_img()) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(img.getUrl());
                        selectList.add(media);
                    }
                }
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                toastUtil.Toast(errorMsg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void save() {
        //禁止2秒内重复点击
        if ((System.currentTimeMillis() - mExitTime) < 2000) return;
        // The time is recorded before validation, so a click rejected for an empty field also
        // starts the window: clicks at 0 ms and 1500 ms save once, and a third at 2100 ms is
        // accepted.
        mExitTime = System.currentTimeMillis();
        // A title of only spaces counts as empty.
        if (StringUtils.isEmpty(title.getText().toString().trim())) {
            toastUtil.Toast("请填写标题", mContext);
            return;
        }
        if (StringUtils.isEmpty(content.getText().toString().trim())) {
            toastUtil.Toast("请填写店铺介绍", mContext);
            return;
        }
        // Closed in the upload's onFailure or in either commit callback, never in onFinish.
        dialogShow();
        // Uploads the images into a folder named after the shop's inst id; on success the returned
        // URLs go to commit.
        new OssUploadPictures(mContext, "hy_app/huayouchelian/inst_introduce/" + user.getInst_id(), selectList, new OssUploadPictures.OssUploadPicturesListener() {
            @Override
            public void onSuccess(List<String> urls) {
                commit(urls);
            }

            @Override
            public void onFailure() {
                dialogDismiss();
                toastUtil.Toast("图片上传失败", mContext);
            }
        }).start();
    }

    private void commit(List<String> imgUrlList) {
        RequestParams params = new RequestParams("https://api.example/worker/app");
        params.addBodyParameter("code", "02014");
        params.addBodyParameter("token", user.getApp_token());
        // The title is sent trimmed, the detail exactly as typed.
        params.addBodyParameter("notify_title", title.getText().toString().trim());
        params.addBodyParameter("notify_detail", content.getText().toString());
        // URLs are joined with commas: two images give "u1,u2", none gives an empty string.
        params.addBodyParameter("notify_img", TextUtils.join(",", imgUrlList));
        // Both callbacks close the dialog that save opened before the upload.
        new MyHttpUtils3(mContext).sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                dialogDismiss();
                ResponseListBaseBean bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // On "0000" the screen closes; otherwise the server's message is shown and the
                // form stays open for another try.
                if (bean.getMsg_code().equals("0000")) {
                    toastUtil.Toast("保存成功", mContext);
                    finish();
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                dialogDismiss();
                toastUtil.Toast(errorMsg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initPhotoView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, the same as the picker's imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is an instance field initialized at construction, so it is already
        // set when onCreate gets here.
        adapter = new GridImageAdapter(mContext, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        // A tapped image opens a preview of the whole selectList starting at its position.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览图片
                PictureSelector.create(FactoryEditActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the image gallery with camera, compression and the current selectList
            // preselected, allowing between 1 and maxSelectNum images; the result arrives in
            // onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(FactoryEditActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .compress(true)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    private void dialogShow() {
        if (loadingDialog != null) {
            // mContext is this activity, so the cast holds.
            loadingDialog.showDialog((Activity) mContext);
        }
    }

    private void dialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog((Activity) mContext);
        }
    }
}

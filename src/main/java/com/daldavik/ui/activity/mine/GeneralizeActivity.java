/*
 * Shows one QR code, for one of two uses chosen once in onCreate from the optional "qrStr" extra.
 * With the extra, the text is drawn at once and the commit button is hidden. Without it, a request
 * carrying the stored user's token and inst_id fetches the shop's code, and the commit button
 * starts the pay-password check. Both paths end in showQrCode, which draws into the single
 * imageContent view. The shop's name and logo come from the stored UserInfo in both modes.
 */
package com.daldavik.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.QrCode;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.user.CheckPayPwdActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.xutils.http.RequestParams;

/**
 * 推广客户端：显示本店的二维码，客户扫码成为会员；"邀请好友"经支付密码确认后换成邀请码。
 * Opened with the extra "qrStr" (from CheckPayPwdActivity's invite), it shows that code instead.
 */
public class GeneralizeActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ToastUtil toastUtil;
    private ImageView imageContent;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize);
        mContext = this;
        toastUtil = new ToastUtil();
        // Must be set before loadQrCode runs further down, which reads the token and inst_id from
        // it.
        user = MyApplication.preferences.getUser();

        TextView title = (TextView) findViewById(R.id.tv_header_title);
        TextView tip = (TextView) findViewById(R.id.tip);
        View commit = findViewById(R.id.commit);
        imageContent = (ImageView) findViewById(R.id.image_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        commit.setOnClickListener(this);

        UserInfo userInfo = MyApplication.preferences.getUserInfo();
        // Without stored UserInfo the name and logo views keep their layout defaults; the QR code
        // is still shown.
        if (userInfo != null) {
            ((TextView) findViewById(R.id.name)).setText(userInfo.getInst_name());
            RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 40));
            // Center-crops the logo, then rounds it with a 40 dp radius in pixels; white shows
            // while loading, and Glide caches both the source and the transformed image on disk.
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(userInfo.getInst_logo_url()).apply(options)
                    .into((ImageView) findViewById(R.id.image_header));
        }

        String qrStr = getIntent().getStringExtra("qrStr");
        // Any extra that StringUtils.isEmpty rejects leads to the shop's own code, just as when no
        // extra was passed.
        if (!StringUtils.isEmpty(qrStr)) {
            title.setText("邀请好友");
            tip.setText("扫码接受邀请");
            // Hiding the button means the pay-password check cannot be started again from the
            // invite view.
            commit.setVisibility(View.GONE);
            showQrCode(qrStr);
        } else {
            title.setText("推广客户端");
            tip.setText("扫码下载客户端，成为本店会员");
            commit.setVisibility(View.VISIBLE);
            loadQrCode();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                // Started without asking for a result, and this class has no onActivityResult, so
                // this screen does not change after the check; an invite code arrives only through
                // a new launch that carries qrStr.
                startActivity(new Intent(mContext, CheckPayPwdActivity.class)
                        .putExtra("type", CheckPayPwdActivity.TYPE_INVITE_FRIEND));
                break;
        }
    }

    /**
     * The shop's member code (02021, type "0111").
     */
    private void loadQrCode() {
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02021");
        requestParams.addBodyParameter("token", user.getApp_token());
        requestParams.addBodyParameter("type", "0111");
        requestParams.addBodyParameter("inst_id", user.getInst_id());
        new MyHttpUtils3(mContext).sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // Only the code of the first QrCode in the list is drawn; further elements are
                // ignored.
                ResponseListBaseBean<QrCode> qrCode = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<QrCode>>() {
                }.getType());
                // A "0000" reply with a null or empty list counts as an error and toasts the
                // server's message.
                if (qrCode.getMsg_code().equals("0000") && qrCode.getData() != null && qrCode.getData().size() > 0) {
                    showQrCode(qrCode.getData().get(0).getCode());
                } else {
                    toastUtil.Toast(qrCode.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                // The image stays blank when the request itself fails.
                toastUtil.Toast(result, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showQrCode(String qrStr) {
        // A square 70% of the screen width.
        int width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.7);
        Bitmap bitmap = CodeUtils.createImage(qrStr, width, width, null);
        imageContent.setImageBitmap(bitmap);
    }
}

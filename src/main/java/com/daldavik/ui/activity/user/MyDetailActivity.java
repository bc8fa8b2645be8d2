/*
 * Shows the signed-in user's profile. onCreate sets the layout and the status-bar offset, then
 * initUserInfo posts the stored user's token and inst_id to the server. On msg_code "0000" the
 * first returned UserInfo is kept, and refreshView fills the phone, name, email and title texts
 * and loads the logo with Glide. Other codes show the server message as a toast. The back button
 * finishes the screen and the title click does nothing.
 */
package com.daldavik.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;

public class MyDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.header)
    ImageView header;
    private Context mContext;
    MyHttpUtils3 myHttpUtils3;
    ToastUtil toastUtil;
    User user;
    /**
     * Set only from a successful response; refreshView needs it to be non-null.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        int height = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        margin.setMargins(0, height, 0, 0);
        user = MyApplication.preferences.getUser();
        initUserInfo();
    }

    private void initUserInfo() {
        // Needs a stored user, since its token and inst_id are read from it directly.
        User user = MyApplication.preferences.getUser();
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://app.example/worker/app");
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_id", user.getInst_id());
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                // The user may have left before the answer came.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                final ResponseListBaseBean<UserInfo> response = new Gson().fromJson(json, new TypeToken<ResponseListBaseBean<UserInfo>>() {
                }.getType());
                if (response.getMsg_code().equals("0000")) {
                    // Only the first element is used; a "0000" response is expected to carry at
                    // least one.
                    userInfo = response.getData().get(0);
                    refreshView();
                } else {
                    toastUtil.Toast(response.getMsg(), mContext);
                }
            }

            @Override
            public void onFinish() {

            }

            // Failure and finish are ignored, so a network error leaves the texts as they are in
            // the layout.
            @Override
            public void onHandleFailure(String result) {

            }
        });
    }

    private void refreshView() {
        phone.setText("手机号：" + userInfo.getUser_phone_show());
        name.setText(userInfo.getUser_name());
        address.setText("电子邮箱：" + userInfo.getUser_email());
        tvHeaderTitle.setText(userInfo.getUser_name());
        //加载图片
        // 指定Options
        RoundedCorners transformation = new RoundedCorners(ScreenUtils.dp2px(mContext, 40.0F));
        // Center-crops and then rounds the corners with a 40 dp radius converted to pixels. The
        // transparent placeholder shows while the image loads, and DiskCacheStrategy.ALL caches
        // both the source and the transformed image.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), transformation)
                .placeholder(R.color.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with on this activity ties the load to its lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(mContext).load(userInfo.getInst_logo_url()).apply(options).into(header);
    }

    @OnClick({R.id.iv_back, R.id.tv_header_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The title is bound for clicks but its case does nothing.
            case R.id.tv_header_title:
                break;
        }
    }
}

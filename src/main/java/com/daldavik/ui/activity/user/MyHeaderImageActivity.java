/*
 * Shows a single image screen: onCreate inflates the layout, binds the views, pushes the top bar
 * below the status bar and loads the logo URL from the stored user info into the image view with
 * Glide, while the back button closes the activity.
 */
package com.daldavik.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;

public class MyHeaderImageActivity extends BaseActivity   {


    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.my_header)
    ImageView myHeader;
    private Context mContext;
    MyHttpUtils3 myHttpUtils3;
    ToastUtil toastUtil;
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_header_image);
        // Binding must come after setContentView, because the views it looks up come from that
        // layout.
        ButterKnife.bind(this);
        mContext = MyHeaderImageActivity.this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();

        int topStatusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        // The existing params object is changed in place before the first layout pass, so the top
        // margin equals the status bar height; a 24 px status bar gives a 24 px gap.
        layoutParams.setMargins(0, topStatusBarHeight, 0, 0);

        user = MyApplication.preferences.getUser();
        Glide.with(mContext).load(MyApplication.preferences.getUserInfo().getInst_logo_url()).into(myHeader);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only iv_back is routed here, so any other id falls through with no action.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}

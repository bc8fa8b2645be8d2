/*
 * Turns the string passed in the "image_url" extra into a QR code bitmap and shows it under a
 * fixed title. onCreate does all the work: it binds views, moves the header below the status bar,
 * builds a square bitmap at 80 percent of screen width and sets it on myHeader. The back button is
 * the only control.
 */
package com.daldavik.ui.activity.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ImageActivity extends BaseActivity {


    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.my_header)
    ImageView myHeader;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);

        this.mContext = this;
        this.myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();

        // Same status bar offset as the other screens: the header's top margin equals the bar
        // height.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);

        this.user = MyApplication.preferences.getUser();

        this.imageUrl = getIntent().getStringExtra("image_url");

        // The extra's text itself is encoded into the code; no image is downloaded from it.
        String content = imageUrl;
        double zoom = 0.8;
        // 二维码的宽度
        int widthPix = (int) (ScreenUtils.getScreenWidth(mContext) * zoom);
        // 二维码图片较为方形 所以高度和宽度相等
        int heightPix = (int) (ScreenUtils.getScreenWidth(mContext) * zoom);

        // For a 1080 px wide screen, zoom 0.8 gives an 864 by 864 px bitmap; no logo bitmap is
        // passed.
        Bitmap image = CodeUtils.createImage(content, widthPix, heightPix, null);

        myHeader.setImageBitmap(image);
        tvHeaderTitle.setText("二维码");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only iv_back is bound, so the switch has one case.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    ToastUtil toastUtil;

    User user;

    private Context mContext;

    MyHttpUtils3 myHttpUtils3;


    String imageUrl;

}

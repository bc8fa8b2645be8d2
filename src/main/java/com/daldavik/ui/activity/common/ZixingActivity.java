/*
 * Shows a QR code screen in one of two modes, chosen by the "type" intent extra. Each mode asks
 * the server for a code string and draws it as a square bitmap into imageContent. A Timer started
 * on the first resume posts to a main-thread Handler, which calls RefreshQRCODE, and the share
 * button calls it directly. In score-share mode only the first refresh requests a code, and later
 * ones hand off to CheckPayPwdActivity and close this screen. Every resume also reloads the
 * institution name, and onDestroy cancels the timer.
 */
package com.daldavik.ui.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

public class ZixingActivity extends BaseActivity {

    /**
     * Compared against the "type" intent extra, whose default 0 matches neither constant, so
     * RefreshQRCODE then does nothing.
     */
    public static final int TYPE_MINE_QRCODE = 0x49;//我的二维码
    public static final int TYPE_SHARE_SCORE = 0x4a;//赠送华钻

    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.image_content)
    ImageView imageContent;
    @BindView(R.id.image_header)
    ImageView imageHeader;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.score_name)
    TextView scoreName;

    /**
     * Stays null until onResume schedules it, and onResume uses it as the flag against scheduling
     * a second time.
     */
    private TimerTask task;
    User user;
    UserInfo userInfo;
    /**
     * Amount from the "value" intent extra, shown in the score text and passed on to
     * CheckPayPwdActivity.
     */
    String value;
    private ToastUtil toastUtil;
    private MyHttpUtils3 myHttpUtils3;
    private Context mContext;
    private Gson gson;

    String smsId = "";//短信id
    String smsCode = "";//验证码

    int type = 0;

    /**
     * Counts refreshes in share mode: the 500 ms tick sees 0 and requests a code, then the count
     * becomes 1, so the next button press or 5-minute tick opens CheckPayPwdActivity.
     */
    int refreshTimes = 0;

    /**
     * Called from both the timer's Handler and the share button, so both paths advance
     * refreshTimes in share mode.
     */
    private void RefreshQRCODE() {//刷新二维码
        switch (type) {
            case TYPE_MINE_QRCODE:
                mineQrCode();
                break;
            case TYPE_SHARE_SCORE:
                if (refreshTimes < 1) {
                    scoreShare();
                } else {
                    startActivity(new Intent(mContext, CheckPayPwdActivity.class).putExtra("type", CheckPayPwdActivity.TYPE_SHARE_SCORE).putExtra("value",value));
                    // The current amount goes along with the new screen, and this one is closed.
                    finish();
                }
                refreshTimes++;
                break;
        }
    }

    /**
     * Runs the TimerTask on its own background thread, which is why refreshes go through the
     * Handler.
     */
    private final Timer timer = new Timer();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RefreshQRCODE();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixing);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();

        // Must be read before the first timer tick, because RefreshQRCODE switches on it.
        type = getIntent().getIntExtra("type", 0);
        int statusBar = ScreenUtils.getStatusBarHeight(this);

        // Pushes the top bar down by the status bar height by changing the margins on its existing
        // layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();//重新设置状态栏高度
        layoutParams.setMargins(0, statusBar, 0, 0);

        // user supplies the token and inst_id for every request below.
        user = MyApplication.preferences.getUser();
        userInfo = MyApplication.preferences.getUserInfo();

        value = getIntent().getStringExtra("value");

        // The 40 dp radius is converted to pixels, and CenterCrop runs before rounding so the
        // corners land on the cropped image.
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 40));// 圆角
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(userInfo.getInst_logo_url()).apply(options).into(imageHeader);

        String qrStr = getIntent().getStringExtra("qrStr");
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUserInfo();
        // The task is scheduled on the first resume only; a return to the screen keeps it.
        if (task != null) {
            return;
        }
        //  定时器延时刷新
        task = new TimerTask() {
            @Override
            public void run() {// run()在新线程中运行
                // Any message triggers a refresh, so the what value only labels it.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // First refresh comes 500 ms after the first resume, then one every 300000 ms (5 minutes).
        timer.schedule(task, 500, 300000); // 500毫秒后启动第一个task，之后每5分钟刷新一次
    }

    /**
     * Requests the user info list and, when the call succeeds, shows the first entry's inst_name;
     * it runs on every resume.
     */
    private void initUserInfo() {
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02011");
        requestParams.addBodyParameter("token", user.getApp_token());
        requestParams.addBodyParameter("inst_id", user.getInst_id());
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<UserInfo> userInfoList = gson.fromJson(result, new TypeToken<ResponseListBaseBean<UserInfo>>() {
                }.getType());
                // Only "0000" counts as success, and any other code or a failure leaves the texts
                // unchanged.
                if (userInfoList.getMsg_code().equals("0000")) {
                    UserInfo info = userInfoList.getData().get(0);
                    companyName.setText("地址");
                    name.setText(info.getInst_name());
                }
            }

            @Override
            public void onHandleFailure(String error_msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks for good, since a cancelled Timer cannot be rescheduled.
        timer.cancel();//定时刷新删除
        super.onDestroy();
    }

    /**
     * Four views are bound, but only back and share have a case; taps on the title and the right
     * header button fall through.
     */
    @OnClick({R.id.product_share_btn, R.id.iv_back, R.id.tv_header_title, R.id.iv_header_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.product_share_btn:
                RefreshQRCODE();
                break;
        }
    }

    /**
     * Switches the header and score texts to share mode, then requests a share code for the amount
     * and draws it.
     */
    private void scoreShare() {
        tvHeaderTitle.setText("赠送华钻");
        // Shows value followed by a unit suffix, or just "0" when value is null or empty.
        score.setText(StringUtils.isEmpty(value) ? "0" : value + "华钻");
        scoreName.setText("赠送：");
        score.setVisibility(View.VISIBLE);
        scoreName.setVisibility(View.VISIBLE);

        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02021");
        requestParams.addBodyParameter("token", user.getApp_token());
        requestParams.addBodyParameter("type", "0112");
        requestParams.addBodyParameter("inst_id", user.getInst_id());
        // Both values are read fresh from the intent extras "value" and "pwd".
        requestParams.addBodyParameter("val_1", getIntent().getStringExtra("value"));
        requestParams.addBodyParameter("val_2", getIntent().getStringExtra("pwd"));
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<QrCode> qrCode = gson.fromJson(result, new TypeToken<ResponseListBaseBean<QrCode>>() {
                }.getType());
                if (qrCode.getMsg_code().equals("0000")) {
                    String qrStr = qrCode.getData().get(0).getCode();
                    // The bitmap is square at 80% of the screen width; for example, 1080 px gives
                    // 864 px.
                    int width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
                    Bitmap bitmap = CodeUtils.createImage(qrStr, width, width, null);
                    imageContent.setImageBitmap(bitmap);
                } else {
                    // Shows the server's message when the code is not "0000".
                    toastUtil.Toast(qrCode.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String error_msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Same request and drawing as scoreShare, but with a different type and no amount or password,
     * and with the score hidden.
     */
    private void mineQrCode() {
        tvHeaderTitle.setText("我的二维码");
        score.setVisibility(View.GONE);
        scoreName.setVisibility(View.VISIBLE);
        scoreName.setText("扫码成为会员");
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02021");
        requestParams.addBodyParameter("token", user.getApp_token());
        requestParams.addBodyParameter("type", "0111");
        requestParams.addBodyParameter("inst_id", user.getInst_id());
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<QrCode> qrCode = gson.fromJson(result, new TypeToken<ResponseListBaseBean<QrCode>>() {
                }.getType());
                if (qrCode.getMsg_code().equals("0000")) {
                    String qrStr = qrCode.getData().get(0).getCode();
                    int width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
                    Bitmap bitmap = CodeUtils.createImage(qrStr, width, width, null);
                    imageContent.setImageBitmap(bitmap);
                } else {
                    toastUtil.Toast(qrCode.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String error_msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

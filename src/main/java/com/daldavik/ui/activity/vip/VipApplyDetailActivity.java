/*
 * Shows one VIP application passed in the intent and lets the signed-in user accept or refuse it.
 * onCreate binds views, offsets the top bar for the status bar, and calls initView only when the
 * "vipApply" extra is present. initView picks which action panels to show by comparing the
 * applicant's accid with the user's, then fills the avatar, name, address and accid. The accept
 * and refuse panels call checkOk, which posts the decision and, on a success code, shows a dialog
 * whose button broadcasts a list refresh on EventBus and closes the screen.
 */
package com.daldavik.ui.activity.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daldavik.common.event.VipTreeFragmentEvent;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.vip.VipApply;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import org.xutils.http.RequestParams;

public class VipApplyDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.accid)
    TextView accid;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.send_message)
    LinearLayout sendMessage;
    @BindView(R.id.check_ok)
    LinearLayout checkOk;
    @BindView(R.id.check_refuse)
    LinearLayout checkRefuse;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    private Context mContext;
    MyHttpUtils3 myHttpUtils3;
    ToastUtil toastUtil;
    User user;

    /**
     * Null when the intent has no "vipApply" extra, in which case initView is skipped and the
     * views keep their layout defaults.
     */
    VipApply vipApplyDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_apply_detail);
        ButterKnife.bind(this);
        mContext = VipApplyDetailActivity.this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();

        int topStatusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        layoutParams.setMargins(0, topStatusBarHeight, 0, 0);

        user = MyApplication.preferences.getUser();

        vipApplyDetail = (VipApply) getIntent().getSerializableExtra("vipApply");
        if (vipApplyDetail != null){
            initView();
        }
    }

    private void initView(){
        // Action panels are only set here for someone else's application; the user's own
        // application skips this block.
        if (!vipApplyDetail.getAccid().equals(MyApplication.preferences.getUser().getAccid())){
            // A ret_state of "1" shows both the accept and refuse panels, and "3" shows the
            // send-message panel; any other value leaves them as the layout sets them.
            if (vipApplyDetail.getRet_state().equals("1")){
                checkOk.setVisibility(View.VISIBLE);
                checkRefuse.setVisibility(View.VISIBLE);
            }else if (vipApplyDetail.getRet_state().equals("3")){
                sendMessage.setVisibility(View.VISIBLE);
            }
            // The info panel is shown only when ret_text has content, and hidden otherwise.
            if (!StringUtils.isEmpty(vipApplyDetail.getRet_text())){
                infoLayout.setVisibility(View.VISIBLE);
                info.setText(vipApplyDetail.getRet_text());
            }else {
                infoLayout.setVisibility(View.GONE);
            }
        }
        //处理圆角图片
        int corner = ScreenUtils.dp2px(mContext, 5);
        RoundedCorners r = new RoundedCorners(corner);
        // CenterCrop runs before RoundedCorners, so the image is first cropped to fill the view
        // and then gets corners of 5 dp converted to pixels; the white placeholder shows while the
        // image loads.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(),r)
                .placeholder(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(vipApplyDetail.getUser_img_url()).apply(options).into(header);
        // Name and header title are set or cleared together, so both show the same text.
        if (!StringUtils.isEmpty(vipApplyDetail.getUser_name())){
            name.setText(vipApplyDetail.getUser_name());
            tvHeaderTitle.setText(vipApplyDetail.getUser_name());
        }else {
            name.setText("");
            tvHeaderTitle.setText("");
        }
        address.setText("地址：" + vipApplyDetail.getCity_name());
        accid.setText("ACCID：" + vipApplyDetail.getAccid());
        // This second accid check repeats the own-application test and hides every action and info
        // panel, overriding the layout defaults.
        if (vipApplyDetail.getAccid().equals(MyApplication.preferences.getUser().getAccid())){
            infoLayout.setVisibility(View.GONE);
            sendMessage.setVisibility(View.GONE);
            checkOk.setVisibility(View.GONE);
            checkRefuse.setVisibility(View.GONE);
        }
    }

    /**
     * One handler covers four ids; accept and refuse share checkOk and differ only in the type
     * they send, "1" versus "2".
     */
    @OnClick({R.id.check_ok, R.id.send_message, R.id.check_refuse, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_ok:
                checkOk("1");
                break;
            case R.id.send_message:
                // Opens a RongIM private chat with the applicant, using their accid as the target
                // id and their user name as the title.
                RongIM.getInstance().startPrivateChat(mContext, vipApplyDetail.getAccid(), vipApplyDetail.getUser_name());
                break;
            case R.id.check_refuse:
                checkOk("2");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Sends the applicant's accid and of_user_id, the user's token and the type as form body
     * parameters through MyHttpUtils3.sendJava, and handles the reply in the callbacks below.
     */
    private void checkOk(final String type){
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://api.example/worker/app/associator");
        requestParams.addBodyParameter("code", "02038");
        requestParams.addBodyParameter("token",MyApplication.preferences.getUser().getApp_token());
        requestParams.addBodyParameter("accid",vipApplyDetail.getAccid());
        requestParams.addBodyParameter("of_user_id",vipApplyDetail.getOf_user_id());
        requestParams.addBodyParameter("type",type);
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                Gson gson = new Gson();
                ResponseListBaseBean responseBaseBean = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // Only msg_code "0000" counts as success; any other code shows the server's msg as
                // a toast and keeps the screen open.
                if (responseBaseBean.getMsg_code().equals("0000")) {
                    new MessageAlertDialog(mContext).setTitle("操作成功").setImageHeader(R.drawable.tips_icon_tanhao).setLeftButton("确定", new MessageAlertDialog.onDialogClickListener() {
                        @Override
                        public void onClick() {
                            // Posting REFRESH_LIST before finish lets subscribers of
                            // VipTreeFragmentEvent reload their list, and the screen closes only
                            // after the user confirms the dialog.
                            VipTreeFragmentEvent vipTreeFragmentEvent = new VipTreeFragmentEvent();
                            vipTreeFragmentEvent.setEvent(VipTreeFragmentEvent.Event.REFRESH_LIST);
                            EventBus.getDefault().post(vipTreeFragmentEvent);
                            finish();
                        }
                    }).show();
                } else {
                    toastUtil.Toast(responseBaseBean.getMsg(), mContext);
                }

            }

            @Override
            public void onHandleFailure(String errorInfo) {
                // A failed request shows errorInfo as a toast and leaves the screen open.
                toastUtil.Toast(errorInfo,mContext);

            }

            @Override
            public void onFinish() {

            }
        });
    }
}

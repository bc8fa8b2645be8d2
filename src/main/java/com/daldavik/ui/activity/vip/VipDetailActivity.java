/*
 * Shows one member's detail screen for the accid passed in the intent. onCreate reads the intent
 * extras and hides the message button when the member is the logged-in user. Each onResume posts a
 * request for that member's detail, caches the first record returned and fills the views through
 * initView. initGroupInfo fills the group name from cached lists without waiting for that request.
 * onViewClicked relies on vipInfoDetail, which stays null until the first successful response, and
 * the frommsg extra turns the message button into a plain close.
 */
package com.daldavik.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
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
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.vip.Group;
import com.daldavik.model.vip.VipInfo;
import com.daldavik.model.vip.VipInfoDetail;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.dialog.DelVipPopwindowAdd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 车主详情
 */

public class VipDetailActivity extends BaseActivity {
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.car_no)
    TextView carNo;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.send_message)
    LinearLayout sendMessage;
    @BindView(R.id.set_remark)
    TextView setRemark;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.edit)
    RelativeLayout edit;
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;

    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.car_type)
    TextView carType;

    /**
     * The activity itself, set in onCreate. It is reused for the HTTP helper, Glide, chat launches
     * and intents.
     */
    private Context mContext;
    String accId;
    String instAssId;
    MyHttpUtils3 myHttpUtils3;
    User user;
    ToastUtil toastUtil;
    VipInfo vipInfo;
    VipInfoDetail vipInfoDetail;
    /**
     * Set from the "frommsg" extra. When true, the message button closes this screen instead of
     * opening a chat.
     */
    boolean frommsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        ButterKnife.bind(this);
        frommsg = getIntent().getBooleanExtra("frommsg", false);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        // Adds a top margin equal to the status bar height so the header sits below the status
        // bar. The cast requires topRl's layout params to be MarginLayoutParams, or it throws
        // ClassCastException.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        user = MyApplication.preferences.getUser();
        accId = getIntent().getStringExtra("accId");
        instAssId = getIntent().getStringExtra("inst_ass_id");
        // A member cannot message themselves, so the send-message row is removed when accId is the
        // logged-in user's accid.
        if (accId.equals(MyApplication.preferences.getUser().getAccid())) {
            sendMessage.setVisibility(View.GONE);
        }
    }

    /**
     * The request runs on every resume, not only in onCreate, so returning from the edit or group
     * screens reloads fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RequestParams requestParams = new RequestParams("https://app.example/worker/app/associator");
        requestParams.addBodyParameter("code", "02032");
        requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        requestParams.addBodyParameter("accid", accId);
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        myHttpUtils3.sendJavaNoLoading(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds VipInfoDetail items
                // instead of generic maps.
                ResponseListBaseBean responseMLBaseBean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<VipInfoDetail>>() {
                }.getType());

                // Only msg_code "0000" with a non-empty list updates the screen. Any other code,
                // or an empty or null list, leaves the views as they were.
                if (responseMLBaseBean.getMsg_code().equals("0000")) {
                    List<VipInfoDetail> list = responseMLBaseBean.getData();
                    if (list != null && list.size() > 0) {
                        // The cached member list gets the fresh record before it is shown. Only
                        // the first element is used.
                        MyApplication.preferences.updateVipList(list.get(0));
                        vipInfoDetail = list.get(0);
                        initView();
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            // Failures are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onHandleFailure(String msg) {
            }
        });
        // This reads the cache as it is now, before the request above returns. A group change made
        // by this response shows on the next resume.
        initGroupInfo();
    }

    /**
     * Finds this accId in the cached member list, then shows the name of the group whose id
     * matches. If the member is not cached or no group matches, groupName keeps whatever text it
     * had.
     */
    private void initGroupInfo() {
        List<VipInfo> list = MyApplication.preferences.getVipList();
        // The loop does not stop at a match, so with duplicate accids the last one wins. When
        // nothing matches, the field keeps its value from an earlier resume. The check below uses
        // that field, because the loop variable is out of scope there.
        for (VipInfo vipInfo : list) {
            if (vipInfo.getAccid().equals(accId)) {
                this.vipInfo = vipInfo;
            }
        }
        List<Group> groups = MyApplication.preferences.getGroupList();
        for (Group group : groups) {
            if (vipInfo != null && vipInfo.getGroup_id().equals(group.getGroup_id())) {
                groupName.setText(group.getGroup_name());
            }
        }
    }

    /**
     * Fills the views from vipInfoDetail. It is only called after a successful response has set
     * that field.
     */
    private void initView() {
        infoLayout.setVisibility(View.GONE);
        // The corner radius is 5 dp converted to pixels. CenterCrop runs first, so the corners are
        // rounded on the cropped image.
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 5));
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), roundedCorners)
                .placeholder(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(vipInfoDetail.getUser_img_url()).apply(requestOptions).into(header);
        // The remark line is shown only when name_nick is non-empty. Otherwise it is hidden
        // instead of showing a bare label.
        if (!StringUtils.isEmpty(vipInfoDetail.getName_nick())) {
            realName.setText("备注姓名：" + vipInfoDetail.getName_nick());
            realName.setVisibility(View.VISIBLE);
        } else {
            realName.setVisibility(View.GONE);
        }

        // The page title mirrors the user name. Both are cleared to "" when the name is empty.
        if (!StringUtils.isEmpty(vipInfoDetail.getUser_name())) {
            name.setText(vipInfoDetail.getUser_name());
            tvHeaderTitle.setText(vipInfoDetail.getUser_name());
        } else {
            name.setText("");
            tvHeaderTitle.setText("");
        }
        phone.setText("手机号：" + vipInfoDetail.getUser_phone());
        carNo.setText("车牌号：" + vipInfoDetail.getUser_car_code());
        carType.setText("车辆品牌：" + vipInfoDetail.getCar_brand_name());
    }


    /**
     * One handler serves all six bound click targets, chosen by view id.
     */
    @OnClick({R.id.bt_setting, R.id.layout_info, R.id.set_remark, R.id.send_message, R.id.group_layout, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_info:
                // The edit screen receives only accId. Its changes show here on return, because
                // onResume reloads.
                Intent intent = new Intent(this, VipInfoEditActivity.class).putExtra("accId", accId);
                startActivity(intent);
                break;
            case R.id.set_remark:

                break;

            case R.id.send_message:
                if (vipInfoDetail != null) {
                    // When this screen was opened from a chat, finishing returns to that chat
                    // instead of stacking a second one on top.
                    if (frommsg) {
                        finish();
                        return;
                    }
                    // The chat title falls back in order: remark name, then user name, then an
                    // empty string.
                    if (!StringUtils.isEmpty(vipInfoDetail.getUser_name_remark()))
                        RongIM.getInstance().startPrivateChat(mContext, accId, vipInfoDetail.getUser_name_remark());
                    else {
                        if (!StringUtils.isEmpty(vipInfoDetail.getUser_name())) {
                            RongIM.getInstance().startPrivateChat(mContext, accId, vipInfoDetail.getUser_name());
                        } else {
                            RongIM.getInstance().startPrivateChat(mContext, accId, "");
                        }
                    }
                }
                break;
            case R.id.group_layout:
                // Like send-message, taps before the first successful response do nothing.
                if (vipInfoDetail != null) {
                    Intent intent1 = new Intent(mContext, VipChoiceGroupActivity.class);
                    intent1.putExtra("vipId", vipInfoDetail.getOf_user_id());
                    startActivity(intent1);
                }
                break;
            case R.id.bt_setting:
                // The popup is anchored to the tapped settings view and receives the inst_ass_id
                // extra read in onCreate.
                DelVipPopwindowAdd delvipPopwindow = new DelVipPopwindowAdd(this, view, instAssId);
                delvipPopwindow.show();
                break;
        }
    }
}

/*
 * Shows the chat screen header for one contact, whose id is the targetId query parameter of the
 * launching URI. onCreate looks that contact up in the locally cached VIP list, titles the screen
 * with the nickname or else the user name, and shows the dial button only when a phone number is
 * known. Every onResume asks the server again for the contact's details (request code 02032),
 * writes the first result back into the cached list and refreshes the title. Clicks from the
 * generated binding arrive in onViewClicked, and results started from the header popup come back
 * through onActivityResult.
 */
package com.daldavik.ui.activity.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.vip.VipInfo;
import com.daldavik.model.vip.VipInfoDetail;
import com.daldavik.ui.dialog.MenuPopwindowAdd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.http.RequestParams;

public class ConversationActivity extends FragmentActivity {

    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    /**
     * Contact id taken from the launch URI; it selects the cached entry and is sent to the server
     * as accid.
     */
    String targetId;
    Context mContext;
    ToastUtil toastUtil;
    /**
     * Cached entry whose accid equals targetId; it stays null when none matches.
     */
    VipInfo mVipInfo;
    /**
     * Latest server copy of the contact; it is set only when a "0000" response carries at least
     * one entry.
     */
    VipInfoDetail mVipInfoDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conversation);
        ButterKnife.bind(this);

        mContext = this;
        toastUtil=new ToastUtil();
        // The launching intent must carry a data URI, or getData() returns null and this throws;
        // targetId itself is null when the query parameter is missing.
        targetId = getIntent().getData().getQueryParameter("targetId");
        List<VipInfo> list = MyApplication.preferences.getVipList();
        // The loop does not break, so if two cached entries share the same accid, the later one
        // wins.
        for (VipInfo vipInfo : list) {
            if (vipInfo.getAccid().equals(targetId)) {
                mVipInfo = vipInfo;
            }
        }
        // With no cached match, the title and the dial button keep their layout defaults.
        if (mVipInfo != null) {
            // The nickname takes priority over the user name; when both are empty, the title is
            // left as it was.
            if (!StringUtils.isEmpty(mVipInfo.getName_nick())) {
                tvHeaderTitle.setText(mVipInfo.getName_nick());
            } else if (!StringUtils.isEmpty(mVipInfo.getUser_name())) {
                tvHeaderTitle.setText(mVipInfo.getUser_name());
            }
            // The dial button is offered only when there is a number to dial.
            if (!StringUtils.isEmpty(mVipInfo.getUser_phone())) {
                productShareBtn.setVisibility(View.VISIBLE);
            } else {
                productShareBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles all three clickable header views, which the generated binding wires to this method.
     */
    @OnClick({R.id.iv_back, R.id.product_share_btn, R.id.iv_header_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.product_share_btn:
                if (mVipInfo != null) {
                    // This is the dial action, which opens the dialer with the number filled in
                    // but does not place the call.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL");
                    // Uses the phone number from the cached entry read in onCreate, not the one
                    // from the server refresh.
                    phoneIntent.setData(Uri.parse("tel:" + mVipInfo.getUser_phone()));
                    startActivity(phoneIntent);
                }
                break;
            case R.id.iv_header_right:
                // The popup is anchored to the right header view; a scan launched from it returns
                // via onActivityResult.
                MenuPopwindowAdd popwindow = new MenuPopwindowAdd(this, ivHeaderRight);
                popwindow.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the title current after the user comes back from
        // another screen.
        refreshRepairInfo();
    }

    private void refreshRepairInfo() {
        // The form body carries request code 02032, the logged-in user's token, and the contact id
        // as accid.
        RequestParams rp = new RequestParams("https://api.example/worker/app/associator");
        rp.addBodyParameter("code", "02032");
        // getUser() must return the logged-in user here, or this line throws before the request is
        // sent.
        rp.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        rp.addBodyParameter("accid",targetId);

        MyHttpUtils3 myHttpUtils = new MyHttpUtils3(mContext);
        myHttpUtils.sendJavaNoLoading(rp, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list
                // of VipInfoDetail and not of raw maps.
                Type type = new TypeToken<ResponseListBaseBean<VipInfoDetail>>() {
                }.getType();
                ResponseListBaseBean<VipInfoDetail> mResponseListBaseBean = gson.fromJson(result, type);
                // Only "0000" counts as success; any other code, and any failure, leaves the
                // screen unchanged without telling the user.
                if (mResponseListBaseBean.getMsg_code().equals("0000")) {
                    List<VipInfoDetail> vipDetailList = mResponseListBaseBean.getData();
                    if (vipDetailList != null && vipDetailList.size() > 0) {
                        // Only the first returned entry is used.
                        mVipInfoDetail = vipDetailList.get(0);
                        // Writes the fresh details into the cached list, so the next onCreate
                        // lookup sees them.
                        MyApplication.preferences.updateVipList(mVipInfoDetail);
                        // Applies the same nickname-then-user-name rule as onCreate.
                        if (!StringUtils.isEmpty(mVipInfoDetail.getName_nick())) {
                            tvHeaderTitle.setText(mVipInfoDetail.getName_nick());
                        } else if (!StringUtils.isEmpty(mVipInfoDetail.getUser_name())) {
                            tvHeaderTitle.setText(mVipInfoDetail.getUser_name());
                        }
                    }
                }

            }

            @Override
            public void onHandleFailure(String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 扫一扫（MenuPopwindowAdd）的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the popup's scan handler, whatever its request code.
        MenuPopwindowAdd.onScanResult(this, requestCode, resultCode, data);
    }
}

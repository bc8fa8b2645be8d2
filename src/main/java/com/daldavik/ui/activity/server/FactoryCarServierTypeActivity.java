/*
 * Edits two string flags, one per car size, held in bigcar and smallcar. onCreate seeds them from
 * the stored UserInfo, and refreshView shows them as two check icons. Each row tap flips one flag
 * unless that would leave both off. Nothing is sent until the header's right button runs commit,
 * so leaving with the back button discards any changes.
 */
package com.daldavik.ui.activity.server;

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

/**
 * 服务车型: whether the shop repairs big cars, small cars or both. Starts from the flags of the
 * stored UserInfo; the header's right button saves them with 02012 (update_type 9).
 */
public class FactoryCarServierTypeActivity extends BaseActivity {
    /**
     * ButterKnife fills these fields in bind(); they are not private because its generated binder
     * assigns them directly.
     */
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
    @BindView(R.id.icon_selected_big)
    ImageView iconSelectedBig;
    @BindView(R.id.icon_selected_small)
    ImageView iconSelectedSmall;

    private Context mContext;
    ToastUtil toastUtil;
    /**
     * "1" when the type is offered, anything else when not; the same defaults as UserInfo.
     */
    String bigcar = "0";
    /**
     * Default for the small-car flag; onCreate overwrites it whenever UserInfo exists.
     */
    String smallcar = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_car_server_type);
        // Must come after setContentView and before the topRl use below, which would otherwise be
        // null.
        ButterKnife.bind(this);
        mContext = this;
        toastUtil = new ToastUtil();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        marginLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        UserInfo userInfo = MyApplication.preferences.getUserInfo();
        if (userInfo != null) {
            // Stored values are taken as they are; a null or unexpected value simply counts as not
            // selected, because every check compares with "1" written first.
            bigcar = userInfo.getTrade_type_bigcar();
            smallcar = userInfo.getTrade_type_smallcar();
        }
        refreshView();
    }

    private void refreshView() {
        // INVISIBLE rather than GONE keeps the icon's space, so the rows do not shift when a check
        // hides.
        iconSelectedBig.setVisibility("1".equals(bigcar) ? View.VISIBLE : View.INVISIBLE);
        iconSelectedSmall.setVisibility("1".equals(smallcar) ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.iv_header_right, R.id.ll_selected_big, R.id.ll_selected_small})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_header_right:
                commit();
                break;
            case R.id.ll_selected_big:
                // The last selected type cannot be removed, so the shop always offers one.
                if ("1".equals(bigcar)) {
                    // For example, with bigcar "1" and smallcar "0", tapping the big row lands
                    // here, toasts and returns before refreshView, so nothing changes.
                    if (!"1".equals(smallcar)) {
                        toastUtil.Toast("至少选择一个", mContext);
                        return;
                    }
                    bigcar = "0";
                } else {
                    bigcar = "1";
                }
                refreshView();
                break;
            case R.id.ll_selected_small:
                // The same rule with the roles swapped: small can be cleared only while big is
                // "1".
                if ("1".equals(smallcar)) {
                    if (!"1".equals(bigcar)) {
                        toastUtil.Toast("至少选择一个", mContext);
                        return;
                    }
                    smallcar = "0";
                } else {
                    smallcar = "1";
                }
                refreshView();
                break;
        }
    }

    /**
     * Posts 02012 with update_type "9" and both flags. On "0000" it toasts and closes; the
     * management screen shows the new type after its re-fetch.
     */
    private void commit() {
        User user = MyApplication.preferences.getUser();
        RequestParams params = new RequestParams("https://server.example/worker/app");
        params.addBodyParameter("code", "02012");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("update_type", "9");
        // Normalised to "1" or "0", so a null or odd value read from UserInfo is sent as "0".
        params.addBodyParameter("trade_type_bigcar", "1".equals(bigcar) ? "1" : "0");
        params.addBodyParameter("trade_type_smallcar", "1".equals(smallcar) ? "1" : "0");
        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                ResponseListBaseBean responseListBaseBean = new Gson().fromJson(json, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // Any other code toasts the server's message and keeps the screen open, with the
                // edits intact, for another try.
                if (responseListBaseBean.getMsg_code().equals("0000")) {
                    toastUtil.Toast("设置成功", mContext);
                    finish();
                } else {
                    toastUtil.Toast(responseListBaseBean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

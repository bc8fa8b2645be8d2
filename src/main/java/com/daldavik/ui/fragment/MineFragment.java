/*
 * Shows the user's own profile page. On every resume it posts request code 02011 with the stored
 * user's token and institution id, then saves the first returned UserInfo to preferences. From
 * that saved copy it fills the header: name, company, role badge and rounded logo. It then builds
 * the banner, kit, order and store sections through MineFragmentView. onCreateView must run first,
 * because it sets up the context, Gson and Butter Knife bindings that the reply handler uses.
 * onDestroyView unbinds those views, so the handler checks getView before touching them.
 */
package com.daldavik.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.user.MineInfoEditActivity;
import com.daldavik.ui.activity.user.MyDetailActivity;
import com.daldavik.ui.activity.user.MyHeaderImageActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class MineFragment extends BaseFragment {

    /**
     * Filled by Butter Knife in onCreateView and released again by unbinder in onDestroyView.
     */
    @BindView(R.id.image_header)
    ImageView imageHeader;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.identity)
    ImageView identity;
    @BindView(R.id.company_name)
    TextView companyName;
    /**
     * Returned by ButterKnife.bind; unbinding it in onDestroyView releases the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    /**
     * Looked up by id in onCreateView rather than bound by Butter Knife.
     */
    GridView orderGridView;
    GridView myStoreGridView;
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;
    private MyHttpUtils3 myHttpUtils3;

    /**************************************************
     * 简单适配器
     *************************************************/
    String[] from = {"name"};
    /**
     * Pairs with from: a row map's name value goes into the view with id text.
     */
    int[] to = {R.id.text};
    private List<Map<String, Object>> orderDataList;
    private List<Map<String, Object>> myStoreDataList;
    private SimpleAdapter orderAdapter;
    private SimpleAdapter myStoreAdapter;
    private View mainView;
    int screenWidth;
    User user;
    UserInfo userInfo;
    /**
     * Replaced by a new instance each time initView runs, that is, after every successful reply.
     */
    MineFragmentView extraView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_mine, container, false);
        mContext = getActivity();
        toastUtil = new ToastUtil();
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        // Must follow the inflate, since the bindings are resolved inside mainView.
        unbinder = ButterKnife.bind(this, mainView);
        orderGridView = mainView.findViewById(R.id.order_grid_view);
        myStoreGridView = mainView.findViewById(R.id.my_store_grid_view);
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The request in initUserInfo reads its own fresh copy of the user rather than this field.
        user = MyApplication.preferences.getUser();

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from the activities opened in
        // onViewClicked reloads the profile.
        initUserInfo();
    }

    private void initUserInfo() {
        User user = MyApplication.preferences.getUser();
        String url = "https://server.example/worker/app";
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_id", user.getInst_id());
        // Sends without a loading indicator; failure and finish do nothing, so a failed request
        // leaves the previous data on screen.
        myHttpUtils3.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                Type type = new TypeToken<ResponseListBaseBean<UserInfo>>() {
                }.getType();
                ResponseListBaseBean<UserInfo> responseListBaseBean = gson.fromJson(json, type);
                // Only message code "0000" counts as success; any other code shows the server's
                // message as a toast.
                if (responseListBaseBean.getMsg_code().equals("0000")) {
                    List<UserInfo> userInfos = responseListBaseBean.getData();
                    // Assumes data holds at least one entry; only the first one is used.
                    UserInfo userInfo = userInfos.get(0);
                    // Saved before the view check, so preferences update even if the page was
                    // left; WxShareDialog reads this stored info.
                    MyApplication.preferences.setUserInfo(userInfo);
                    // The page may have been left, and its views released, before the answer came.
                    if (getView() == null) {
                        return;
                    }
                    // initUserData reads back the copy saved just above, so this order keeps the
                    // header in step with the reply.
                    initUserData();
                    initView();
                } else {
                    toastUtil.Toast(responseListBaseBean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initUserData() {
        // Read from preferences rather than from the reply, so a null stored value skips all
        // header updates.
        userInfo = MyApplication.preferences.getUserInfo();
        if (userInfo != null) {
            // With no user name, the display form of the phone number is shown instead.
            if (!StringUtils.isEmpty(userInfo.getUser_name())) {
                name.setText(userInfo.getUser_name());
            } else {
                name.setText(userInfo.getUser_phone_show());
            }
            if (!StringUtils.isEmpty(userInfo.getInst_name())) {
                companyName.setText(userInfo.getInst_name());
            }
            // Role "1" shows the boss badge and role "2" the staff badge. Any other value leaves
            // the badge as the layout set it.
            if (!StringUtils.isEmpty(userInfo.getRole())) {
                if (userInfo.getRole().equals("1")) {
                    identity.setImageResource(R.drawable.image_identity_boss);
                    identity.setVisibility(View.VISIBLE);
                } else if (userInfo.getRole().equals("2")) {
                    identity.setImageResource(R.drawable.image_identity_staff);
                    identity.setVisibility(View.VISIBLE);
                }
            }
            // The 40 dp corner radius is converted to pixels for the current screen density.
            RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 40));
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), roundedCorners).placeholder(R.color.transparent).diskCacheStrategy(DiskCacheStrategy.ALL);
            // The header image shows the institution logo, centre-cropped and rounded, and cached
            // on disk in all forms.
            Glide.with(mContext).load(userInfo.getInst_logo_url()).apply(requestOptions).into(imageHeader);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are released, which is why late replies in initUserInfo check
        // getView first.
        unbinder.unbind();
    }

    /**
     * Each call builds all four sections again from mainView with a new helper.
     */
    private void initView() {
        extraView = new MineFragmentView(mContext);
        extraView.initBanner(mainView);
        extraView.initMyKit(mainView);
        extraView.initOrderList(mainView);
        extraView.initMyStore(mainView);
    }

    /**
     * Both the company name and the user name open the info editor; the header image opens the
     * logo screen; the rest of the header opens my details.
     */
    @OnClick({R.id.company_name, R.id.image_header, R.id.name, R.id.top_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_rl:
                startActivity(new Intent(mContext, MyDetailActivity.class));
                break;
            case R.id.company_name:
            case R.id.name:
                startActivity(new Intent(mContext, MineInfoEditActivity.class));
                break;
            case R.id.image_header:
                startActivity(new Intent(mContext, MyHeaderImageActivity.class));
                break;
        }
    }
}

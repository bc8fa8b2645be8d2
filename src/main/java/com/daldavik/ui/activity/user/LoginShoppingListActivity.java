/*
 * Lets the user pick one of several service entries (each a User with an inst_id) and then logs
 * into the chosen one. onCreate reads the login mode and credentials from intent extras. In token
 * mode it fetches the entries from the server; otherwise it shows the list stored in preferences.
 * Tapping an entry calls commitChoice, which posts the mode's credentials with that inst_id,
 * stores the returned user and resets the RongIM session. It then calls initUserInfo, which stores
 * that user's info, restarts MainFragmentActivity and finishes this screen. The adapter and the
 * click listener share the userList and user fields.
 */
package com.daldavik.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.daldavik.common.utils.UmPushUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.MainFragmentActivity;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.http.RequestParams;

public class LoginShoppingListActivity extends BaseActivity {

    @BindView(R.id.top_rl)
    RelativeLayout topRl;

    Gson gson;
    @BindView(R.id.list_view)
    ListView listView;

    private Context mContext;
    private MyHttpUtils3 myHttpUtils3;

    /**
     * Rows of the list; taken from preferences or, in token mode, replaced by the server response,
     * and may be null, in which case the adapter reports zero rows.
     */
    private List<User> userList;

    private MyAdapter adapter;
    /**
     * User stored before this screen opened; the entry whose inst_id equals its inst_id is the
     * active one (checkmark in the row, toast instead of a request on tap).
     */
    private User user;
    /**
     * Login mode from the "type" extra, 0 when absent; commitChoice adds credentials only for the
     * three constants below.
     */
    private int type;
    /**
     * Credential extras may be null; commitChoice prepends "" to each, so a null one is sent as
     * the text "null".
     */
    private String phone;
    private String pwd;
    private String sms_id;
    private String sms_code;
    private String token;

    /**
     * Each constant equals the req_type string commitChoice sends for that mode, e.g. TYPE_TOKEN
     * (5) sends req_type "5".
     */
    public static final int TYPE_LOGIN_PWD = 1;
    public static final int TYPE_LOGIN_MSG = 2;
    public static final int TYPE_TOKEN = 5;
    private ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_shopping_list);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // 状态栏
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        // Pushes the top bar down by the status bar height so it starts below the status bar.
        lp.setMargins(0, statusBarHeight, 0, 0);
        userList = MyApplication.preferences.getUserList();
        type = getIntent().getIntExtra("type", 0);
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        sms_id = getIntent().getStringExtra("sms_id");
        sms_code = getIntent().getStringExtra("sms_code");
        token = getIntent().getStringExtra("token");
        user = MyApplication.preferences.getUser();
        // Token mode always asks the server for the list; in other modes a null or empty stored
        // list leaves the ListView without an adapter.
        if (type == TYPE_TOKEN) {
            initShopplingList();
        } else {
            if (userList != null && userList.size() > 0) {
                initView();
            }
        }
    }

    /**
     * 服务列表
     */
    private void initShopplingList() {
        RequestParams params = new RequestParams("https://app-server.example/worker/app");
        params.addBodyParameter("code", "02055");
        // Uses the app token of the user in preferences, not the "token" extra, which only
        // commitChoice sends.
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String s) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseListBaseBean<User>>() {
                }.getType();
                ResponseListBaseBean<User> response = gson.fromJson(s, type);
                // Overwrites the list read in onCreate before the adapter is built, so the rows
                // reflect the server data.
                userList = response.getData();
                initView();
            }

            @Override
            public void onHandleFailure(String s) {
                toastUtil.Toast(s, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initView() {
        // A fresh adapter is created each call; it reads the userList field on every callback, so
        // it always shows the current list.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the active entry only shows a toast and sends no request.
                if (user != null && userList.get(position).getInst_id().equals(user.getInst_id())) {
                    new ToastUtil().Toast("您已经在这个服务", mContext);
                } else {
                    commitChoice(userList.get(position).getInst_id());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 选择服务
     *
     * @param id
     */
    private void commitChoice(String id) {
        RequestParams myparams = new RequestParams("https://app-server.example/worker/app/first");
        myparams.addBodyParameter("code", "02002");
        // Brand is compared case-insensitively; on a match the MiPush registration id is sent with
        // device_type "1" (empty string when it has none), otherwise the push service device id
        // with device_type "0".
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            myparams.addBodyParameter("device_type", "1");
            myparams.addBodyParameter("device_id", StringUtils.isEmpty(MiPushClient.getRegId(MyApplication.getContext())) ? "" : MiPushClient.getRegId(MyApplication.getContext()));
        } else {
            myparams.addBodyParameter("device_type", "0");
            myparams.addBodyParameter("device_id", MyApplication.getInstance().pushService.getDeviceId());
        }
        myparams.addBodyParameter("user_phone", "" + phone);
        // Any other type adds no credential fields, so only phone, device fields and inst_id are
        // sent.
        switch (type) {
            case TYPE_LOGIN_PWD:
                myparams.addBodyParameter("user_pwd", "" + pwd);
                myparams.addBodyParameter("req_type", "1");
                break;
            case TYPE_LOGIN_MSG:
                myparams.addBodyParameter("sms_code", "" + sms_code);
                myparams.addBodyParameter("sms_id", "" + sms_id);
                myparams.addBodyParameter("req_type", "2");
                break;
            case TYPE_TOKEN:
                myparams.addBodyParameter("token", "" + token);
                myparams.addBodyParameter("req_type", "5");
                break;
        }
        myparams.addBodyParameter("inst_id", id);
        myHttpUtils3.sendJava(myparams, new MyHttpUtils3.HttpJavaCallBack() {

            @Override
            public void onHandleSuccess(String s) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseListBaseBean<User>>() {
                }.getType();
                ResponseListBaseBean<User> response = gson.fromJson(s, type);
                List<User> list = response.getData();
                // Empty data means no user was returned; the server's message is shown and nothing
                // stored is changed.
                if (list == null || list.size() <= 0) {
                    toastUtil.Toast(response.getMsg(), mContext);
                    return;
                }
                // Only the first returned user is used.
                User chosenUser = list.get(0);
                // The old session's cached data and IM login are cleared before the chosen user is
                // stored.
                MyApplication.preferences.clearCache();
                RongIM.getInstance().logout();// 登出当前融云
                MyApplication.preferences.setUser(chosenUser);
                MyApplication.preferences.setLoginPhone(chosenUser.getUser_phone());
                MyApplication.preferences.setVipList(chosenUser.getAss_list());
                UmPushUtil.initAlias(mContext, chosenUser.getApp_token());// 设置友盟推送别名
                // The IM display name falls back to the phone number when user_name is empty; the
                // service logo serves as portrait.
                if (!StringUtils.isEmpty(chosenUser.getUser_name())) {
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(chosenUser.getAccid(), chosenUser.getUser_name(), Uri.parse(chosenUser.getInst_logo_url())));
                } else {
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(chosenUser.getAccid(), chosenUser.getUser_phone(), Uri.parse(chosenUser.getInst_logo_url())));
                }
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                // Must follow setUser, because initUserInfo reads the user back from preferences.
                initUserInfo();
            }

            @Override
            public void onHandleFailure(String s) {
                toastUtil.Toast(s, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initUserInfo() {
        // Local variable shadowing the field; this is the user just stored by commitChoice.
        User user = MyApplication.preferences.getUser();
        MyHttpUtils3 myhttpUtils = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://app-server.example/worker/app");
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_id", user.getInst_id());
        myhttpUtils.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {

            @Override
            public void onHandleSuccess(String s) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseListBaseBean<com.daldavik.model.user.UserInfo>>() {
                }.getType();
                ResponseListBaseBean<com.daldavik.model.user.UserInfo> response = gson.fromJson(s, type);
                // Only msg_code "0000" stores the first info item and navigates; any other code
                // shows the message and keeps this screen open.
                if (response.getMsg_code().equals("0000")) {
                    com.daldavik.model.user.UserInfo userInfo = response.getData().get(0);
                    MyApplication.preferences.setUserInfo(userInfo);
                    // The existing main screen is closed so only the newly started instance
                    // remains.
                    if (MainFragmentActivity.mainFragmentActivity != null) {
                        MainFragmentActivity.mainFragmentActivity.finish();
                    }
                    //登录跳转
                    startActivity(new Intent(LoginShoppingListActivity.this, MainFragmentActivity.class));
                    // Tells the caller that a choice was completed.
                    LoginShoppingListActivity.this.setResult(RESULT_OK);
                    LoginShoppingListActivity.this.finish();
                } else {
                    toastUtil.Toast(response.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String s) {
                toastUtil.Toast(s, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (userList != null) {
                return userList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself; rows are read from userList by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // A recycled row is reused and only inflated when none is given; every child is set
            // again below so a recycled row keeps no stale data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user_list, null);
            }
            ImageView ivHeader = (ImageView) convertView.findViewById(R.id.iv_header);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView choiced = (ImageView) convertView.findViewById(R.id.choiced);
            // GONE is set explicitly so a recycled row that showed the checkmark loses it.
            if (user != null && userList.get(position).getInst_id().equals(user.getInst_id())) {
                choiced.setVisibility(View.VISIBLE);
            } else {
                choiced.setVisibility(View.GONE);
            }
            // Radius of 20dp converted to pixels; the logo is centre-cropped, then rounded, with a
            // white placeholder while loading and disk caching of both source and result.
            RoundedCorners roundedCorners = new RoundedCorners((ScreenUtils.dp2px(mContext, 20)));
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(userList.get(position).getInst_logo_url()).apply(options).into(ivHeader);
            tvName.setText(userList.get(position).getInst_name());
            return convertView;
        }
    }

}

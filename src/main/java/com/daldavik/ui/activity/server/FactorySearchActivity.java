/*
 * Searches for a service provider by the institution id typed into et_phone and shows the matches
 * in a ListView. Typing mirrors the text into a search row that is visible only while the field is
 * non-empty; tapping that row calls search, which posts code "02008" and reads the reply into
 * factoryList. MyFactoryAdapter draws factoryList, and a tapped row goes to commitChoice, which
 * acts on the "type" extra given at launch: it either returns the inst_id as this screen's result
 * or opens AgentDetailActivity. When that detail screen returns RESULT_OK under request code
 * 12306, this screen closes too.
 */
package com.daldavik.ui.activity.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.daldavik.common.utils.EditTextUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.server.Factory;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

public class FactorySearchActivity extends BaseActivity {
    @BindView(R.id.top_rl)
    LinearLayout topRl;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.list_view)
    ListView listView;
    private Context mContext;
    MyHttpUtils3 myHttpUtils3;
    ToastUtil toastUtil;
    User user;
    /**
     * Values a caller passes as the "type" extra; commitChoice switches on exactly these two.
     */
    public static final int FACTORY_SEARCH_ACTIVITY_APPLY_GET_INST_ID = 1000001;
    public static final int FACTORY_SEARCH_ACTIVITY_SET_INST_ID = 1000002;

    /**
     * Stays 0 when no extra is given; 0 matches neither constant, so tapping a result then does
     * nothing.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_search);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        marginLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        user = MyApplication.preferences.getUser();
        type = getIntent().getIntExtra("type", 0);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and removes the search row from layout, so a
                // search cannot be started with an empty id.
                if (etPhone.getText().toString().length() > 0) {
                    search.setText(etPhone.getText().toString());
                    clear.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    search.setText("");
                    clear.setVisibility(View.INVISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        // Brings up the soft keyboard on the id field as soon as the screen opens.
        EditTextUtil.showSoftInputFromWindow(this, etPhone);
    }

    @OnClick({R.id.product_share_btn, R.id.search_layout, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.product_share_btn:
                finish();
                break;
            case R.id.search_layout:
                //请求网络
                search();
                break;
            case R.id.clear:
                // Setting empty text runs afterTextChanged, which hides the clear icon and the
                // search row again.
                etPhone.setText("");
                break;
        }
    }

    private void search() {
        RequestParams requestParams;
        // Any of the three cases (no user, a token StringUtils deems empty, or "") sends the
        // request to the "/first" endpoint with no token; otherwise the main endpoint with the
        // token is used.
        if (MyApplication.preferences.getUser() == null || StringUtils.isEmpty(MyApplication.preferences.getUser().getApp_token()) || MyApplication.preferences.getUser().getApp_token().equals("")) {
            requestParams = new RequestParams("https://service.example/worker/app/first");
        } else {
            requestParams = new RequestParams("https://service.example/worker/app");
            requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        }
        requestParams.addBodyParameter("code", "02008");
        // The raw field text is sent as inst_id, without trimming.
        requestParams.addBodyParameter("inst_id", etPhone.getText().toString());
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                ResponseListBaseBean<Factory> responseBaseBean = new Gson().fromJson(json, new TypeToken<ResponseListBaseBean<Factory>>() {
                }.getType());
                responseBaseBean.getData();
                factoryList = responseBaseBean.getData();
                // Each non-empty result gets a new adapter and a new item listener; a null or
                // empty result shows an alert dialog instead of a list.
                if (factoryList != null && factoryList.size() > 0) {
                    adapter = new MyFactoryAdapter();
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            commitChoice(i);
                        }
                    });
                } else {
                    new MessageAlertDialog(mContext).setTitle("未搜索到服务").setImageHeader(R.drawable.tips_icon_tanhao).setLeftButton("确定", null).show();
                }
            }

            @Override
            public void onHandleFailure(String msg) {
                // A failed request is reported only through a toast holding the callback's
                // message.
                toastUtil.Toast(msg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 12306 is the request code used in commitChoice, so a confirmed detail screen
                // also closes this search screen.
                case 12306:
                    finish();
                    break;
            }
        }
    }

    private void commitChoice(int i) {
        switch (type) {
            case FACTORY_SEARCH_ACTIVITY_APPLY_GET_INST_ID:
                Intent intent = new Intent();
                // Returns the tapped factory's inst_id to the caller as the result, then closes.
                intent.putExtra("inst_id", factoryList.get(i).getInst_id());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case FACTORY_SEARCH_ACTIVITY_SET_INST_ID:
                // Hands the tapped Factory to the detail screen and waits for its result in
                // onActivityResult.
                startActivityForResult(new Intent(mContext, AgentDetailActivity.class).putExtra("factory", factoryList.get(i)),12306);
                break;
        }
    }

    /**
     * Replaced by each successful search and read by position in both the adapter and
     * commitChoice, so row i always maps to factoryList.get(i).
     */
    private List<Factory> factoryList;
    private MyFactoryAdapter adapter;

    class MyFactoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports no rows while factoryList is null or empty.
            if (factoryList == null || factoryList.size() <= 0) {
                return 0;
            }
            return factoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_factory_seach_list, null);
            }

            ImageView iv_header = convertView.findViewById(R.id.iv_header);
            // The logo is center-cropped, then rounded with a 40 dp radius converted to pixels; a
            // white placeholder shows while it loads, and both source and transformed images are
            // disk-cached.
            RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 40f));
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(factoryList.get(i).getInst_logo_url())
                    .apply(options)
                    .into(iv_header);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            tv_name.setText(factoryList.get(i).getInst_name());
            // Sets the name to 19 sp each time a row is drawn, including recycled rows.
            tv_name.setTextSize(19f);
            return convertView;
        }
    }
}

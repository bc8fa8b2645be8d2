/*
 * Shows the signed-in worker's member applications, fetched from the server on every resume, and
 * opens a detail screen for a tapped row. onCreate binds views and offsets the top bar. onResume
 * calls initData, whose success callback stores the parsed list in vipApplyList and then either
 * calls initView to attach a fresh adapter or shows the blank placeholder. MyAdapter and the
 * item-click handler read vipApplyList directly, so that field is the state shared by the network
 * callback, the adapter and the click handler.
 */
package com.daldavik.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.vip.VipApply;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 会员申请列表
 *
 */
public class VipApplyListActivity extends BaseActivity {
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.blank)
    LinearLayout blank;
    private Context mContext;
    ToastUtil toastUtil;
    MyHttpUtils3 myHttpUtils3;
    User user;
    /**
     * Replaced wholesale on each successful response; the adapter and the click listener both
     * index into this same list, which keeps row positions aligned with items.
     */
    List<VipApply> vipApplyList;
    MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_apply_list);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();

        // Pushes the top bar down by the status bar height so that it begins below the status bar;
        // for example, a 24 px status bar gives a 24 px top margin.
        int height = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl
                .getLayoutParams();
        layoutParams.setMargins(0, height, 0, 0);

        user = MyApplication.preferences.getUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list each time the screen returns to
        // the foreground, for example after coming back from the detail screen.
        initData();
    }

    private void initData() {
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://api.app-host.example/worker/app/associator");
        params.addBodyParameter("code", "02037");
        // The token is read from preferences at call time, not from the user field set in
        // onCreate.
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        params.addBodyParameter("inst_ass_req_id", "");
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onHandleSuccess(String result) {
                // TypeToken keeps the VipApply element type, which Gson cannot recover from the
                // erased generic class alone.
                ResponseListBaseBean<VipApply> responseListBaseBean = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<VipApply>>() {
                }.getType());
                vipApplyList = responseListBaseBean.getData();
                // A null or empty data list shows the blank placeholder and empties the list view.
                if (vipApplyList != null && vipApplyList.size() > 0) {
                    blank.setVisibility(View.GONE);
                    // Each non-empty response builds a new adapter and a new click listener
                    // through initView.
                    initView();
                } else {
                    blank.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onHandleFailure(String result) {

            }
        });
    }

    private void initView() {

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns only the position, so the row's VipApply is taken from
                // vipApplyList by index and passed as the "vipApply" extra, which requires
                // VipApply to be Serializable or Parcelable.
                startActivity(new Intent(mContext, VipApplyDetailActivity.class).putExtra("vipApply", vipApplyList.get(position)));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)

    public void onViewClicked(View view) {
        // Only the back button is bound to this handler, and it closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }

    }


    /**
     * Holds no copy of the data, so calling notifyDataSetChanged after vipApplyList changes is
     * enough to redraw the rows.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, which is how the blank case in initData empties the
            // list.
            if (vipApplyList != null && vipApplyList.size() > 0) {
                return vipApplyList.size();
            }
            return 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                // Rows are inflated without a parent and reused when the ListView hands back a
                // recycled view.
                convertView = layoutInflater.inflate(R.layout.item_vip_apply_list, null);
            }
            VipApply vipApply = vipApplyList.get(position);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView apply_info = convertView.findViewById(R.id.apply_info);
            TextView status = convertView.findViewById(R.id.status);
            ImageView imageView = convertView.findViewById(R.id.iv_header);
            tv_name.setText(vipApply.getUser_name());
            apply_info.setText(vipApply.getRet_text());

            // Maps ret_state "1" through "4" onto four status labels; any other value leaves the
            // status text as it was.
            if (vipApply.getRet_state().equals("1")) {
                status.setText("申请中");
            } else if (vipApply.getRet_state().equals("2")) {
                status.setText("已拒绝");
            } else if (vipApply.getRet_state().equals("3")) {
                status.setText("已同意");
            } else if (vipApply.getRet_state().equals("4")) {
                status.setText("删除");
            }

            // The avatar is center-cropped and then given 5 dp rounded corners, shows white while
            // loading, and is disk-cached both as the source image and as the transformed image.
            RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 5));
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).placeholder(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);


            Glide.with(mContext).load(vipApply.getUser_img_url()).apply(options).into(imageView);


            return convertView;
        }
    }
}

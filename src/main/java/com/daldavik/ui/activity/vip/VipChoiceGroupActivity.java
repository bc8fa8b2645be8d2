/*
 * Lists groups and submits a chosen group for one member. onCreate takes the group list cached in
 * preferences and the member id from the "vipId" extra. initView then finds the cached VipInfo
 * with that id and lists the groups, marking the member's current group. Tapping another group
 * calls commitChoice. Its successful response updates the cached member, posts a REFRESH_LIST
 * event and reruns initView so the mark moves. groupList, vipId and vipInfo are the state shared
 * by these steps and the adapter.
 */
package com.daldavik.ui.activity.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.event.VipTreeFragmentEvent;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.vip.Group;
import com.daldavik.model.vip.VipInfo;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 会员选择组织
 *
 */
public class VipChoiceGroupActivity extends BaseActivity {
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.list_view)
    ListView listView;
    private ToastUtil toastUtil;
    private MyHttpUtils3 myHttpUtils3;
    private List<Group> groupList;
    private Context mContext;
    private MyAdapter adapter;
    String vipId;
    /**
     * The cached member matching vipId, found in initView. It stays null if no cached member has
     * that id, which hides the current-group mark and makes commitChoice send nothing.
     */
    private VipInfo vipInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_choice_group);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        int height = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl
                .getLayoutParams();
        layoutParams.setMargins(0, height, 0, 0);


        groupList = MyApplication.preferences.getGroupList();
        // Must be set before initView, which compares it against each cached member.
        vipId = getIntent().getStringExtra("vipId");
        initView();
    }


    /**
     * Fetches the group list from the server, replaces groupList and rebuilds the view.
     */
    private void initGroupList() {
        RequestParams params = new RequestParams("https://api.app-host.example/worker/app");
        params.addBodyParameter("code", "02055");
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<Group> groupResponseListBaseBean = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<Group>>() {
                }.getType());
                groupList = groupResponseListBaseBean.getData();
                initView();
            }

            @Override
            public void onHandleFailure(String result) {

            }
        });
    }


    private void initView() {
        List<VipInfo> vipList = MyApplication.preferences.getVipList();
        // Scans the whole cached list; if several entries share the id, the last one wins.
        for (VipInfo vipInfo : vipList) {
            if (vipId.equals(vipInfo.getOf_user_id())) {
                this.vipInfo = vipInfo;
            }
        }
        // A new adapter is attached on every call, so rerunning initView after a change redraws
        // every row.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the member's current group only shows a toast. Any other group, or any
                // group when no member was found, goes to commitChoice.
                if (vipInfo != null) {
                    if (groupList.get(position).getGroup_id().equals(vipInfo.getGroup_id())) {
                        new ToastUtil().Toast("您已经在这个群组", mContext);
                    } else {
                        commitChoice(groupList.get(position).getGroup_id());
                    }
                } else {
                    commitChoice(groupList.get(position).getGroup_id());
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
        if (view.getId() == R.id.iv_back) {
            this.finish();
        }
    }


    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (groupList != null) {
                return groupList.size();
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
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group_choice_list, null);
            }
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            View choiced = convertView.findViewById(R.id.choiced);
            // The check view shows only on the row whose group id equals the member's group id;
            // for example, a member in group "g2" marks just that row.
            if (vipInfo != null && groupList.get(position).getGroup_id().equals(vipInfo.getGroup_id())) {
                choiced.setVisibility(View.VISIBLE);
            } else {
                choiced.setVisibility(View.GONE);
            }
            tv_name.setText(groupList.get(position).getGroup_name());
            return convertView;
        }
    }

    /**
     * Submits id as val_1 with type 6 for the member's inst_ass_id. Without the cached member
     * there is no inst_ass_id, and nothing is sent.
     */
    private void commitChoice(String id) {
        if (vipInfo == null) {
            return;
        }
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://api.app-host.example/worker/app/associator");
        params.addBodyParameter("code", "02034");
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        params.addBodyParameter("inst_ass_id", vipInfo.getInst_ass_id());
        params.addBodyParameter("type", 6);
        params.addBodyParameter("val_1", id);
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<VipInfo> responseListBaseBean = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<VipInfo>>() {
                }.getType());
                // Only msg_code "0000" counts as success; any other code shows the server's
                // message.
                if (responseListBaseBean.getMsg_code().equals("0000")) {
                    List<VipInfo> vipInfoList = responseListBaseBean.getData();
                    // A success with no data changes nothing and shows no toast.
                    if (vipInfoList != null && vipInfoList.size() > 0) {
                        // The first returned entry replaces the cached member, so the initView
                        // call below picks up its new group id.
                        MyApplication.preferences.updateVipList(vipInfoList.get(0));
                        VipTreeFragmentEvent fragmentEvent = new VipTreeFragmentEvent();
                        fragmentEvent.setEvent(VipTreeFragmentEvent.Event.REFRESH_LIST);
                        // Posted on the default EventBus for any subscribers to
                        // VipTreeFragmentEvent.
                        EventBus.getDefault().post(fragmentEvent);
                        toastUtil.Toast(responseListBaseBean.getMsg(), mContext);
                        initView();
                    }
                } else {
                    toastUtil.Toast(responseListBaseBean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String result) {

            }
        });
    }
}

/*
 * Shows a pull-to-refresh, page-by-page list of messages fetched from a remote service, using
 * MessageListAdapterDel for the rows. Each time the screen resumes it starts a refresh, which
 * clears the local list and asks for the first page with an empty id. Loading more asks for the
 * page after the last loaded message's inst_notify_id. Each response is appended to mMessageList,
 * pushed into the adapter, and either hides or shows the blank view; both refresh and load-more
 * indicators are then stopped. Tapping a row opens MessageDetailActivity with that message, and
 * the add button opens MessageInstSendActivity.
 */
package com.daldavik.ui.activity.business.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.daldavik.model.message.Message;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MessageListCancelActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.message_recyclerview)
    RecyclerView mMessageListView;
    @BindView(R.id.blank)
    LinearLayout blank;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    private Context mContext;

    private MessageListAdapterDel mMessageListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Every page loaded since the last refresh, in order. Its last item gives the paging cursor,
     * and it is what gets copied into the adapter.
     */
    private List<Message> mMessageList = new ArrayList<>();
    User user;
    MyHttpUtils3 myHttpUtils3;
    ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_message_cancel_list);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        // Pushes the header down by the status-bar height so it is not drawn under the status bar.
        int height = ScreenUtils.getStatusBarHeight(this);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, height, 0, 0);
        // Read once at creation; its app token is sent with every request, so the user must be set
        // before this screen opens.
        user = MyApplication.preferences.getUser();
        declareView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.add_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_message:
                startActivity(new Intent(mContext, MessageInstSendActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail or send screens, so the list
        // always reloads from the first page.
        smartRefreshLayout.autoRefresh();
    }

    private void declareView() {
        mMessageListAdapter = new MessageListAdapterDel(mContext);
        mMessageListAdapter.setOnItemClickListener(new MessageListAdapterDel.onItemClickListener() {
            @Override
            public void onSelected(Message message) {
                // For this putExtra overload to compile, Message must be Serializable or
                // Parcelable.
                startActivity(new Intent(mContext, MessageDetailActivity.class).putExtra("message", message));
            }

            @Override
            public void onDelete(int position) {

            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mMessageListView.setLayoutManager(mLinearLayoutManager);
        mMessageListView.setAdapter(mMessageListAdapter);                   //设置适配器

        smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        smartRefreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only the local list is cleared here; the adapter keeps showing its old copy
                // until the response calls setList.
                mMessageList.clear();
                getMessage("");
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, if the last loaded message has inst_notify_id "57", the next
                // request sends "57". With nothing loaded it sends "" and works like a refresh.
                getMessage(mMessageList != null && mMessageList.size() > 0 ? mMessageList.get(mMessageList.size() - 1).getInst_notify_id() : "");
            }
        });
        if (mMessageListView != null) {
            mMessageListView.setAdapter(mMessageListAdapter);
            mMessageListView.getAdapter().notifyDataSetChanged();
        }
    }


    public void getMessage(String infoId) {
        // The fixed code and notify_state values choose what the service returns; the token and
        // inst_notify_id cursor change per call.
        RequestParams params = new RequestParams("https://service.example/worker/app/associator");
        params.addBodyParameter("code", "02036");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_notify_id", infoId);
        params.addBodyParameter("notify_state", "2");
        myHttpUtils3.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                Type type = new TypeToken<ResponseListBaseBean<Message>>() {
                }.getType();
                Gson gson = new Gson();
                // Parses the whole reply as a list wrapper of Message. The items are read from
                // getData, and null is treated the same as an empty page.
                ResponseListBaseBean<Message> resultBean = gson.fromJson(result, type);
                List<Message> list = resultBean.getData();
                // Three cases: a non-empty page is appended and shown; an empty page when rows
                // already exist only shows a no-more-data toast; an empty page with no rows shows
                // the blank view. For example, a refresh that returns nothing leaves mMessageList
                // empty, so the adapter is cleared and the blank view appears.
                if (list != null && list.size() > 0) {
                    mMessageList.addAll(list);
                    mMessageListAdapter.setList(mMessageList);
                    blank.setVisibility(View.GONE);
                } else if (mMessageList != null && mMessageList.size() > 0) {
                    new ToastUtil().Toast("没有更多数据", mContext);
                } else {
                    mMessageListAdapter.setList(mMessageList);
                    blank.setVisibility(View.VISIBLE);
                }
                // Both refresh and load-more use this one callback, so both indicators are stopped
                // whichever one started the request.
                finishSmartRefresh();
            }

            @Override
            public void onHandleFailure(String result) {
                // The failure text is shown as is, and the list and blank view stay unchanged.
                toastUtil.Toast(result, mContext);
                finishSmartRefresh();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The null check covers a response that arrives after the views are no longer bound.
     */
    private void finishSmartRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

}

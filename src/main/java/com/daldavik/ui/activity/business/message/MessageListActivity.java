/*
 * Keeps one list of notices in mMessageList, filled through getMessage: a refresh asks with an
 * empty id and replaces it, load-more asks with the last item's id and appends, and each reply
 * updates the adapter, toggles the blank view and stops the refresh layout's indicators. onResume
 * starts a refresh, so the list is loaded on first show and again on every return. Header buttons
 * open the sending and withdrawn screens, and a row opens MessageDetailActivity.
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
import android.widget.TextView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.message.Message;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 群发消息列表: the shop's notices (02036, notify_state "1"), newest first, pull down to reload, pull
 * up for the next page after the last loaded inst_notify_id. A tap shows the notice; "发布消息"
 * writes a new one; "已撤回" lists the withdrawn ones (MessageListCancelActivity).
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout blank;
    private MessageListAdapterDel mMessageListAdapter;
    /**
     * Holds every loaded page in order; handed to the adapter after each reply and cleared only
     * when a first-page reply arrives.
     */
    private List<Message> mMessageList = new ArrayList<>();
    private ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_message_cancel_list);
        mContext = this;
        toastUtil = new ToastUtil();
        View topRl = findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.tv_header_title)).setText("群发消息");
        findViewById(R.id.product_share_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.product_share_btn).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.add_message).setOnClickListener(this);
        blank = (LinearLayout) findViewById(R.id.blank);

        mMessageListAdapter = new MessageListAdapterDel(mContext);
        mMessageListAdapter.setOnItemClickListener(new MessageListAdapterDel.onItemClickListener() {
            @Override
            public void onSelected(Message message) {
                // The notice goes under the key "message", the one MessageDetailActivity reads.
                startActivity(new Intent(mContext, MessageDetailActivity.class).putExtra("message", message));
            }

            // Delete requests from rows are ignored on this screen.
            @Override
            public void onDelete(int position) {
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            // The rows are inflated without a parent: let them fill the width.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        recyclerView.setAdapter(mMessageListAdapter);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull down always restarts from the first page.
                getMessage("");
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The last loaded notice's id is the cursor: with a last id of "57" the request
                // asks for the page after 57. An empty list sends "" and so reloads the first
                // page.
                getMessage(mMessageList.size() > 0 ? mMessageList.get(mMessageList.size() - 1).getInst_notify_id() : "");
            }
        });
    }

    /**
     * The first load comes from here too, as onResume follows onCreate; autoRefresh shows the
     * header and fires the OnRefreshListener, which calls getMessage("").
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return, e.g. after sending a notice.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_message:
                startActivity(new Intent(mContext, MessageInstSendActivity.class));
                break;
            case R.id.product_share_btn:
                startActivity(new Intent(mContext, MessageListCancelActivity.class));
                break;
        }
    }

    /**
     * infoId "" loads the first page and replaces the list; another id appends the page after it.
     */
    private void getMessage(final String infoId) {
        RequestParams params = new RequestParams("https://service.example/worker/app/associator");
        params.addBodyParameter("code", "02036");
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        params.addBodyParameter("inst_notify_id", infoId);
        params.addBodyParameter("notify_state", "1");
        new MyHttpUtils3(mContext).sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<Message> resultBean = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<Message>>() {
                }.getType());
                List<Message> list = resultBean.getData();
                // The list is cleared only once the reply is in, so old rows stay visible during a
                // refresh and survive a failed one.
                if (infoId.equals("")) {
                    mMessageList.clear();
                }
                // An empty page shows a toast only when rows are already showing; an empty first
                // page shows the blank view instead, with no toast.
                if (list != null && list.size() > 0) {
                    mMessageList.addAll(list);
                } else if (mMessageList.size() > 0) {
                    toastUtil.Toast("没有更多数据", mContext);
                }
                mMessageListAdapter.setList(mMessageList);
                // The blank view shows exactly when no notices are loaded, after any successful
                // reply.
                blank.setVisibility(mMessageList.size() > 0 ? View.GONE : View.VISIBLE);
                // Both indicators are stopped because the callback does not know whether a refresh
                // or a load-more started it.
                finishSmartRefresh();
            }

            @Override
            public void onHandleFailure(String result) {
                // On failure the list and blank view stay as they were; only the indicators stop.
                toastUtil.Toast(result, mContext);
                finishSmartRefresh();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void finishSmartRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}

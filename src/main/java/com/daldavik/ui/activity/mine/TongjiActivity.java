/*
 * Fetches the list of statistics entries once, when the screen opens, and shows each entry as a
 * row in a vertical RecyclerView bound by TongjiBtnViewHolder. onCreate builds the adapter over
 * dataList before it calls initTongjiBtn. The network callback then refills that same list and
 * notifies the adapter. Nothing reloads the list after that first request.
 */
package com.daldavik.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.TongjiBtn;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.viewholder.TongjiBtnViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 统计：列出各项统计页面（00005，type_id "tongji"），点一行在WebView中打开该统计页。
 */
public class TongjiActivity extends BaseActivity {

    private Context mContext;
    private ToastUtil toastUtil;
    /**
     * Final, so it stays the object handed to the adapter; replies change its contents, never the
     * reference.
     */
    private final List<TongjiBtn> dataList = new ArrayList<>();
    private EfficientRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongji);
        mContext = this;
        toastUtil = new ToastUtil();
        ((TextView) findViewById(R.id.tv_header_title)).setText("统计");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row inflates item_tongji_btn, and the holder class is given so the adapter can
        // create one holder per row.
        mAdapter = new EfficientRecyclerAdapter(R.layout.item_tongji_btn, TongjiBtnViewHolder.class, dataList);
        recyclerView.setAdapter(mAdapter);
        initTongjiBtn();
    }

    /**
     * Loads the statistics pages. Any code but "0000" shows the server's message and leaves the
     * list as it was.
     */
    private void initTongjiBtn() {
        RequestParams params = new RequestParams("https://api.example/msg");
        params.addBodyParameter("code", "00005");
        params.addBodyParameter("type_id", "tongji");
        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<TongjiBtn> bean = new Gson().fromJson(result,
                        new TypeToken<ResponseListBaseBean<TongjiBtn>>() {
                        }.getType());
                // On success the old rows are cleared first. A null data field therefore leaves
                // the list empty rather than stale, and the empty toast covers both null and zero
                // items.
                if (bean.getMsg_code().equals("0000")) {
                    dataList.clear();
                    if (bean.getData() != null) {
                        dataList.addAll(bean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (dataList.isEmpty()) {
                        toastUtil.Toast("暂无统计", mContext);
                    }
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String result) {
                // A failed request leaves the rows already shown and is not retried.
                toastUtil.Toast(result, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

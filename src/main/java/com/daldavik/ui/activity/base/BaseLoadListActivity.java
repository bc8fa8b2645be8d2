package com.daldavik.ui.activity.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a title bar (top_rl, iv_back, tv_header_title) and a list (recycler_view) that
 * loads page by page: page 1 at the start, the next page each time the list is scrolled to its
 * last item, until a subclass sets isEnd. The subclass appends each page to dataList and notifies
 * mAdapter.
 */
public abstract class BaseLoadListActivity extends BaseActivity {

    protected List dataList = new ArrayList();
    protected RecyclerView.Adapter mAdapter;
    protected boolean isEnd = false;
    protected RecyclerView recyclerView;

    private int pageNum = 1;
    /**
     * dataList's size when the last page was asked for: the next page is asked for only once that
     * one has added to the list.
     */
    private int sizeAtRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        sizeAtRequest = dataList.size();
        loadData(pageNum);
    }

    protected void initView() {
        View topRl = findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.tv_header_title)).setText(getTitleBar());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final RecyclerView.LayoutManager layoutManager = getLinearLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = bindListAdapter(dataList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (isEnd || dataList.size() == sizeAtRequest || !(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    sizeAtRequest = dataList.size();
                    pageNum++;
                    loadData(pageNum);
                }
            }
        });
    }

    protected abstract String getTitleBar();

    protected abstract int getLayoutId();

    protected RecyclerView.LayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected abstract void loadData(int pageNum);

    protected abstract EfficientRecyclerAdapter bindListAdapter(List dataList);
}

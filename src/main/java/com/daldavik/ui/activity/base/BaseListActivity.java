package com.daldavik.ui.activity.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen around one list. The subclass gives the layout (holding a RecyclerView with id
 * recycler_view) and the adapter over dataList; it fills dataList and tells mAdapter.
 */
public abstract class BaseListActivity extends BaseActivity {

    protected List dataList = new ArrayList();
    protected EfficientRecyclerAdapter mAdapter;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    /**
     * Runs once the content view is set. Subclasses that override it call super first.
     */
    protected void initView() {
        View topRl = findViewById(R.id.top_rl);
        if (topRl != null) {
            //顶部留出状态栏高度
            ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = bindListAdapter(dataList);
        recyclerView.setAdapter(mAdapter);
    }

    protected abstract int getLayoutId();

    protected abstract EfficientRecyclerAdapter bindListAdapter(List list);
}

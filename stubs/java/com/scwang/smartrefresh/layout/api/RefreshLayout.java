package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0's RefreshLayout interface, which is not served: what the
 * refresh and load-more listeners are handed.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();
}

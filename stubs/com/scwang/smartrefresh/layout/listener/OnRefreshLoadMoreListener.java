package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stands in for OnRefreshLoadMoreListener of SmartRefreshLayout 1.x, which is not served; the
 * SmartRefreshLayout stand-in hands it on to the 2.1.0 kernel's listener.
 */
public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}

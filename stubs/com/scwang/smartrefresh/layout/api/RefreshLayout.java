package com.scwang.smartrefresh.layout.api;

/**
 * Stands in for RefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not
 * served. The 2.1.0 kernel (com.scwang.smart.refresh) is; this is its interface under the old name.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}

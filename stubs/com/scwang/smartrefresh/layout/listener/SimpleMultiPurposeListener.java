package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stands in for SimpleMultiPurposeListener of SmartRefreshLayout 1.x, which is not served. Callers
 * override the callbacks they need; the SmartRefreshLayout stand-in calls them from the 2.1.0
 * kernel's multi listener.
 */
public class SimpleMultiPurposeListener {
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}

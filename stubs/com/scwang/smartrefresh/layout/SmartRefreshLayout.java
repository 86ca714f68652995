package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served. It is the
 * served 2.1.0 layout (com.scwang.smart.refresh.layout.SmartRefreshLayout); the 1.x listeners are
 * handed on to the 2.1.0 ones.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        super.setOnRefreshLoadMoreListener(
                new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
                    @Override
                    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        listener.onRefresh(SmartRefreshLayout.this);
                    }

                    @Override
                    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        listener.onLoadMore(SmartRefreshLayout.this);
                    }
                });
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(final SimpleMultiPurposeListener listener) {
        super.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                    @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                    @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
                listener.onStateChanged(SmartRefreshLayout.this, RefreshState.from(oldState),
                        RefreshState.from(newState));
            }
        });
        return this;
    }
}

package com.scwang.smartrefresh.layout.constant;

/**
 * Stands in for RefreshState of SmartRefreshLayout 1.x, which is not served. The states are those of
 * the served 2.1.0 enum (com.scwang.smart.refresh.layout.constant.RefreshState), under the same
 * names, so that {@link #from} can translate one into the other.
 */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh,
    ReleaseToLoad, ReleaseToTwoLevel, TwoLevelReleased, RefreshReleased, LoadReleased, Refreshing,
    Loading, TwoLevel, RefreshFinish, LoadFinish, TwoLevelFinish;

    /** The 1.x state standing for a state of the 2.1.0 kernel. */
    public static RefreshState from(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return valueOf(state.name());
    }
}

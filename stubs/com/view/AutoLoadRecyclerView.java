// Replacement for the maker's paging list (com.view, not available): a RecyclerView that asks
// for the next page when scrolled to its end, while the last page said there is more. The
// owner keeps the start index of the next page up to date.
package com.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoLoadRecyclerView extends RecyclerView {
    public interface LoadMoreCallBack {
        void onLoadMore(int start, int end);
    }

    private LoadMoreCallBack callBack;
    private int start;
    private int recordNum = 20;
    private boolean haveMore = true;

    public AutoLoadRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && haveMore && callBack != null
                        && !recyclerView.canScrollVertically(1)) {
                    callBack.onLoadMore(start, start + recordNum);
                }
            }
        });
    }

    public void setCallBack(LoadMoreCallBack callBack) {
        this.callBack = callBack;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }
}

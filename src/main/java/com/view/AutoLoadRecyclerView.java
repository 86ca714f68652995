package com.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks for the next page when it is scrolled to its end. The owner reads
 * getStart()/getRecordNum() for the request, then reports back with setStart (items loaded so far)
 * and setHaveMore (whether a full page came back); no new page is asked for until then.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public interface CallBack {
        void onLoadMore(int start, int end);
    }

    private CallBack callBack;
    private int start;
    private int recordNum = 20;
    private boolean haveMore = true;
    private boolean loading;

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (callBack == null || !haveMore || loading) {
            return;
        }
        loading = true;
        callBack.onLoadMore(start, start + recordNum);
    }

    public void setCallBack(CallBack callBack) {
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
        loading = false;
    }
}

/*
 * Abstract data-binding base that pairs a RecyclerView with a SmartRefreshLayout, stores both as
 * final fields, and leaves the TheaterViewModel slot and any binding logic to subclasses.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.TheaterViewModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshRecyclerBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    protected TheaterViewModel viewModel;

    /**
     * Both views are stored exactly as passed; null checks are left to the caller.
     */
    protected RefreshRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView,
            SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}

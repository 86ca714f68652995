/*
 * Abstract base binding holding a list container, a RecyclerView and a SmartRefreshLayout as
 * public final fields, plus a FavoriteCompanionViewModel slot left for subclasses to fill.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.FavoriteCompanionViewModel;

public abstract class RefreshListBinding2 extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout listContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    protected FavoriteCompanionViewModel viewModel;

    protected RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout listContainer
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
    ) {
        // The views are stored only after ViewDataBinding has received the root and the number of
        // observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}

/*
 * Abstract data binding holding a container LinearLayout, a RecyclerView and a SmartRefreshLayout,
 * plus a PlaceholderViewModel slot that stays null unless a subclass assigns it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.PlaceholderViewModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class SimpleListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final SmartRefreshLayout srlRefresh;

    protected PlaceholderViewModel viewModel;

    /**
     * Stores the three views as passed. The model is not a parameter and is not set here.
     */
    protected SimpleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull LinearLayout llContainer, @NonNull RecyclerView rvList,
        @NonNull SmartRefreshLayout srlRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContainer = llContainer;
        this.rvList = rvList;
        this.srlRefresh = srlRefresh;
    }
}

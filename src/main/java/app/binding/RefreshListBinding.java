/*
 * Abstract data-binding base for a refreshable list screen. It holds a container LinearLayout, a
 * RecyclerView, a SmartRefreshLayout, three text views and a divider, plus a ShopViewModel field
 * for subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ShopViewModel;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvCenter;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final View divider;

    protected ShopViewModel viewModel;

    /**
     * Stores each view exactly as passed, with no lookup or null check, after handing
     * localFieldCount to ViewDataBinding.
     */
    protected RefreshListBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llContainer
            , RecyclerView rvList, SmartRefreshLayout refreshLayout, TextView tvLeft, TextView tvCenter
            , TextView tvRight, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.llContainer = llContainer;
        this.rvList = rvList;
        this.refreshLayout = refreshLayout;
        this.tvLeft = tvLeft;
        this.tvCenter = tvCenter;
        this.tvRight = tvRight;
        this.divider = divider;
    }
}

/*
 * Abstract data binding that exposes an empty-state layout, an AutoLoadRecyclerView list and the
 * SmartRefreshLayout around it, each set once by a subclass through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.view.AutoLoadRecyclerView;

public abstract class EmptyRefreshListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final AutoLoadRecyclerView rvList;

    @NonNull
    public final SmartRefreshLayout srlRefresh;

    /**
     * The three views are stored exactly as given, and the base ViewDataBinding keeps the root and
     * the local field count.
     */
    protected EmptyRefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull LinearLayout llEmpty, @NonNull AutoLoadRecyclerView rvList,
        @NonNull SmartRefreshLayout srlRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llEmpty = llEmpty;
        this.rvList = rvList;
        this.srlRefresh = srlRefresh;
    }
}

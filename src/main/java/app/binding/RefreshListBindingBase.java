/*
 * Abstract data binding base that keeps four views of a refreshable list as final fields: the
 * outer LinearLayout, the RecyclerView, the SmartRefreshLayout and an empty-state view. The other
 * arguments go to ViewDataBinding, and a HeartVoiceViewModel field is left for subclasses to set.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshListBindingBase extends ViewDataBinding {

    public final LinearLayout containerLayout;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final View emptyView;

protected RefreshListBindingBase(Object bindingComponent, View root, int localFieldCount
    , LinearLayout containerLayout, RecyclerView recyclerView, SmartRefreshLayout refreshLayout
    , View emptyView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
    }

    protected  app.viewmodel.HeartVoiceViewModel viewModel;
}

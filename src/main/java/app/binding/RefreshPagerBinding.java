/*
 * Abstract data binding base that keeps a SmartRefreshLayout and an HchVerticalViewPager as final
 * fields set once in the constructor. The remaining arguments pass to ViewDataBinding, and a
 * HotListViewModel field is left for subclasses.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.view.HchVerticalViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshPagerBinding extends ViewDataBinding {

    public final SmartRefreshLayout refreshLayout;
    public final HchVerticalViewPager viewPager;

protected RefreshPagerBinding(Object bindingComponent, View root, int localFieldCount
    , SmartRefreshLayout refreshLayout, HchVerticalViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.viewPager = viewPager;
    }

    protected  app.viewmodel.HotListViewModel viewModel;
}

/*
 * Holds the two views of a pull-to-refresh pager layout, a SmartRefreshLayout and a
 * VerticalViewPager, for a subclass that resolves them and calls the protected constructor. That
 * constructor forwards binding component, root and local field count to ViewDataBinding and keeps
 * both views in public final fields, with a PlaceholderViewModel slot left for subclasses.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.view.VerticalViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.viewmodel.PlaceholderViewModel;

/**
 * Binding for SmartRefreshLayout + VerticalViewPager
 */
public abstract class RefreshPagerBindingBase extends ViewDataBinding {
    
    public final SmartRefreshLayout refreshLayout;
    public final VerticalViewPager viewPager;
    
    protected PlaceholderViewModel viewModel;
    
    protected RefreshPagerBindingBase(Object bindingComponent, View root, int localFieldCount,
                                     SmartRefreshLayout refreshLayout, VerticalViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.viewPager = viewPager;
    }
}

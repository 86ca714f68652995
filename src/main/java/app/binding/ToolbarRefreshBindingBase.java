/*
 * Keeps the views of a screen with an AppBarLayout and a Toolbar holding two icons, a title and a
 * subtitle, above a SmartRefreshLayout wrapping a RecyclerView. A subclass resolves the views and
 * calls the protected constructor, which forwards binding component, root and local field count to
 * ViewDataBinding and stores each view in a public final field in the same order as its
 * parameters.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.viewmodel.CompanionViewModel;

/**
 * Binding for toolbar + SmartRefreshLayout + RecyclerView
 */
public abstract class ToolbarRefreshBindingBase extends ViewDataBinding {
    
    public final AppBarLayout appBar;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    
    /**
     * This class never sets it; subclasses assign the CompanionViewModel.
     */
    protected CompanionViewModel viewModel;
    
    protected ToolbarRefreshBindingBase(Object bindingComponent, View root, int localFieldCount,
                                       AppBarLayout appBar, ImageView leftIcon, ImageView rightIcon,
                                       RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
                                       Toolbar toolbar, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}

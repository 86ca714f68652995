/*
 * Stores the five views passed to its constructor in public final fields and forwards
 * bindingComponent, root and localFieldCount to ViewDataBinding. No code here links the TabLayout
 * to the pager or the indicators, so that wiring belongs to whoever uses the binding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Base for tabs over a ViewPager2, with three indicator views and a FriendListViewModel.
 */
public abstract class TabPagerBindingBase extends ViewDataBinding {

    public final TabLayout tabLayout;
    public final View indicatorOne;
    public final View indicatorTwo;
    public final View indicatorThree;
    public final ViewPager2 viewPager;

protected TabPagerBindingBase(Object bindingComponent, View root, int localFieldCount
    , TabLayout tabLayout, View indicatorOne, View indicatorTwo, View indicatorThree
    , ViewPager2 viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.indicatorOne = indicatorOne;
        this.indicatorTwo = indicatorTwo;
        this.indicatorThree = indicatorThree;
        this.viewPager = viewPager;
    }

    /**
     * Left unset here; subclasses assign it.
     */
    protected  app.viewmodel.FriendListViewModel viewModel;
}

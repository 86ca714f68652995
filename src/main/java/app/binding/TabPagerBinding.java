/*
 * Abstract data-binding base holding a TabLayout, a divider view and a ViewPager2, all assigned
 * once in the constructor, plus an AppearanceViewModel field for subclasses. Nothing in this class
 * connects the tabs to the pager.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.viewmodel.AppearanceViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {

    public final TabLayout tabLayout;

    public final View viewDivider;

    public final ViewPager2 viewPager;

    protected AppearanceViewModel viewModel;

    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabLayout,
            View viewDivider, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewDivider = viewDivider;
        this.viewPager = viewPager;
    }

}

/*
 * Abstract binding for a tabbed screen: the constructor fixes a container, a TabLayout, a divider
 * and a ViewPager once, and forwards the root and the local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.viewmodel.CharacterCardViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class MainTabsBinding2 extends androidx.databinding.ViewDataBinding {

    /**
     * Protected and not assigned anywhere in this class, so it stays null here.
     */
    protected CharacterCardViewModel mViewModel;
    public final RelativeLayout tabContainer;
    public final TabLayout tabLayout;
    public final View divider;
    public final ViewPager viewPager;

    protected MainTabsBinding2(Object _bindingComponent, View _root, int _localFieldCount,RelativeLayout tabContainer,
        TabLayout tabLayout,View divider,ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabContainer = tabContainer;
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.viewPager = viewPager;
    }

}

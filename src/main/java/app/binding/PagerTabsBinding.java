/*
 * Abstract data-binding base holding a ViewPager, its PagerSlidTab strip, a navigation view and a
 * status view. It also holds a PlaceholderViewModel field that subclasses set through their own
 * setters.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.viewmodel.PlaceholderViewModel;

import com.garvaren.ui.view.PagerSlidTab;

public abstract class PagerTabsBinding extends ViewDataBinding {

	// views
	public final ViewPager pager;
	public final PagerSlidTab tabs;
	public final View navView;
	public final View statusView;

	/**
	 * Assigned directly by subclasses, as RoomListPagerBinding.setViewModel does.
	 */
	protected PlaceholderViewModel viewModel;

	protected PagerTabsBinding(Object bindingComponent, View root, int localFieldCount
			, ViewPager pager
			, PagerSlidTab tabs
			, View navView
			, View statusView
	) {
		super(bindingComponent, root, localFieldCount);
		this.pager = pager;
		this.tabs = tabs;
		this.navView = navView;
		this.statusView = statusView;
	}
}

/*
 * Abstract data-binding base exposing a tab strip, a ViewPager2, title and subtitle texts, three
 * spacer views, a line and a bottom layout. It also holds a ShopViewModel field that subclasses
 * set.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.viewmodel.ShopViewModel;

import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLLinearLayout;

public abstract class HomeTabsBinding extends ViewDataBinding {

	// views
	public final BLLinearLayout bottomLayout;
	public final View leftView;
	public final View lineView;
	public final View midView;
	public final View rightView;
	public final TabLayout tabLayout;
	public final TextView titleText;
	public final TextView subtitleText;
	public final ViewPager2 viewPager;

	/**
	 * No setter here, so it stays null until a subclass assigns it.
	 */
	protected ShopViewModel viewModel;

	protected HomeTabsBinding(Object bindingComponent, View root, int localFieldCount
			, View lineView
			, BLLinearLayout bottomLayout
			, TabLayout tabLayout
			, TextView titleText
			, TextView subtitleText
			, View leftView
			, View midView
			, View rightView
			, ViewPager2 viewPager
	) {
		// After this call the nine view references below are assigned once; being final, they stay
		// fixed for the life of the binding.
		super(bindingComponent, root, localFieldCount);
		this.lineView = lineView;
		this.bottomLayout = bottomLayout;
		this.tabLayout = tabLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.leftView = leftView;
		this.midView = midView;
		this.rightView = rightView;
		this.viewPager = viewPager;
	}
}

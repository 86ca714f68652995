/*
 * Abstract data-binding base pairing a TabLayout with a ViewPager2 and holding a
 * FriendListViewModel field for subclasses; the constructor passes the root to ViewDataBinding and
 * keeps both views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.viewmodel.FriendListViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class TabViewPager2Binding extends ViewDataBinding {

	// views
	public final TabLayout tabLayout;
	public final ViewPager2 viewPager;

	protected FriendListViewModel viewModel;

	protected TabViewPager2Binding(Object bindingComponent, View root, int localFieldCount
			, TabLayout tabLayout
			, ViewPager2 viewPager
	) {
		super(bindingComponent, root, localFieldCount);
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}
}

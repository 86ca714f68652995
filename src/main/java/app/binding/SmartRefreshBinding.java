/*
 * Abstract data-binding base for a pull-to-refresh list layout. It exposes a SmartRefreshLayout
 * around a RecyclerView, an image, two text views, and top and bottom views, with a
 * CollectHouseViewModel field for subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CollectHouseViewModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class SmartRefreshBinding extends ViewDataBinding {

	// views
	public final View bottomView;
	public final ImageView imageView;
	public final RecyclerView recyclerView;
	public final SmartRefreshLayout refreshLayout;
	public final TextView firstText;
	public final TextView secondText;
	public final View topView;

	/**
	 * This class has no setter, so a subclass must assign it.
	 */
	protected CollectHouseViewModel viewModel;

	protected SmartRefreshBinding(Object bindingComponent, View root, int localFieldCount
			, ImageView imageView
			, RecyclerView recyclerView
			, SmartRefreshLayout refreshLayout
			, TextView firstText
			, TextView secondText
			, View topView
			, View bottomView
	) {
		// The seven views are stored as final fields after this call and stay fixed for the
		// binding's life.
		super(bindingComponent, root, localFieldCount);
		this.imageView = imageView;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
		this.firstText = firstText;
		this.secondText = secondText;
		this.topView = topView;
		this.bottomView = bottomView;
	}
}

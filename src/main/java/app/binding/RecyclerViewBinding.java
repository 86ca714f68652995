/*
 * Abstract data-binding base exposing one RecyclerView and a ShopViewModel field that subclasses
 * assign; the constructor passes the root to ViewDataBinding and keeps the list.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;

public abstract class RecyclerViewBinding extends ViewDataBinding {

	// views
	public final RecyclerView recyclerView;

	protected ShopViewModel viewModel;

	protected RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount
			, RecyclerView recyclerView
	) {
		super(bindingComponent, root, localFieldCount);
		this.recyclerView = recyclerView;
	}
}

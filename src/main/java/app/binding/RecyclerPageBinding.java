/*
 * Abstract base binding that keeps a RecyclerView and an empty-state view as final fields, plus a
 * ButtonBarViewModel slot for subclasses; the constructor hands the root and observable count to
 * ViewDataBinding, then stores the two views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ButtonBarViewModel;

public abstract class RecyclerPageBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.view.View emptyView;
    protected ButtonBarViewModel viewModel;

    protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.view.View emptyView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}

/*
 * Abstract data-binding base that stores two fixed child views, viewLeft and viewRight, after the
 * base ViewDataBinding setup, and gives subclasses an AccountViewModel field to fill.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

public abstract class DualViewBinding extends ViewDataBinding {
    @NonNull
    public final View viewLeft;

    @NonNull
    public final View viewRight;

    protected AccountViewModel viewModel;

    protected DualViewBinding(Object bindingComponent, View root, int localFieldCount
            , View viewLeft, View viewRight) {
        super(bindingComponent, root, localFieldCount);
        this.viewLeft = viewLeft;
        this.viewRight = viewRight;
    }

}

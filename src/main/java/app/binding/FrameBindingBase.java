/*
 * Abstract data binding base that keeps a FrameLayout and a content view as final fields, passes
 * the other arguments to ViewDataBinding, and leaves a LoginStateViewModel field for subclasses to
 * set.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBindingBase extends ViewDataBinding {

    public final FrameLayout frameLayout;
    public final View contentView;

protected FrameBindingBase(Object bindingComponent, View root, int localFieldCount
    , FrameLayout frameLayout, View contentView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.contentView = contentView;
    }

    protected  app.viewmodel.LoginStateViewModel viewModel;
}

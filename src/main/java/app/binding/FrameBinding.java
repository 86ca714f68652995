/*
 * Abstract data-binding base for a layout with one FrameLayout container; it holds that view and a
 * bindable LoginStateViewModel for a generated subclass to fill.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginStateViewModel;

public abstract class FrameBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flContainer;
    @Bindable
    protected LoginStateViewModel mViewModel;

    protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout flContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
    }

}

/*
 * Binds a layout whose single bound view is a FrameLayout, via FrameBinding. mapBindings fills one
 * slot, which is passed up as the container. invalidateAll schedules a pass that only clears the
 * dirty flags. A LoginStateViewModel can be set, but nothing here reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginStateViewModel;

public class SingleFrameBinding extends FrameBinding {
    /**
     * Null because no view is found by id; the single slot needs no id table.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    public SingleFrameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private SingleFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
        );
        // Clears the container's tag, then setRootTag records this binding on root.
        flContainer.setTag(null);
        setRootTag(root);
// rebind dirty flags
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 15 casts to LoginStateViewModel; other ids return false.
        if (15 == variableId) {
            setViewModel((LoginStateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LoginStateViewModel viewModel) {
        // Sets no flag and requests no rebind, since executeBindings reads nothing from the model.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

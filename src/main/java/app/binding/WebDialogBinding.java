/*
 * Data binding for a RelativeLayout holding an outside view and a WebView, passed to
 * WebPageBinding, which keeps the root as container. It keeps no root field of its own. dirtyFlags
 * starts at -1, invalidateAll sets it to 2 and requests a rebind, and executeBindings only resets
 * it to 0.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garvaren.ui.R;

/**
 * Binds the web dialog layout. Only variable id 49, carrying a PlaceholderViewModel, is accepted.
 */
public class WebDialogBinding extends WebPageBinding {

    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Two ids fill slots 1 and 2; slot 0 is the root, giving the array size 3.
        sViewsWithIds.put(R.id.v_outside, 1);
        sViewsWithIds.put(R.id.wv_main, 2);
    }

    public WebDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private WebDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                ,(android.widget.RelativeLayout) bindings[0]
                ,(android.view.View) bindings[1]
                ,(android.webkit.WebView) bindings[2]
                );
        // Clears the root's layout tag through the superclass's container reference, which is the
        // same view as bindings[0].
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int field ,final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (49 == variableId) {
            // Any other value type makes this cast throw ClassCastException; null is stored as is.
            setViewModel((app.viewmodel.PlaceholderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.PlaceholderViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.f_2;

import com.garvaren.ui.R;

/**
 * Binds the web dialog layout. Only variable id 49, carrying a WebDialogViewModel, is accepted.
 */
public class WebDialogBinding extends WebDialogBindingBase {

    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_outside, 1);
        sViewsWithIds.put(R.id.wv_main, 2);
    }

    public WebDialogBinding(@NonNull f_2 bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, v_outside at 1 and wv_main at 2.
        this(bindingComponent, root, x(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private WebDialogBinding(f_2 bindingComponent, View root, Object[] bindings) {
        // Slot 0, the RelativeLayout root, goes to the base instead of a field of this class.
        super(bindingComponent, root, 0
                ,(android.widget.RelativeLayout) bindings[0]
                ,(android.view.View) bindings[1]
                ,(android.webkit.WebView) bindings[2]
                );
        this.container.setTag(null);
        f0(root);
        markDirty();
    }

    @Override
    protected void l() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean t() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        C();
    }

    @Override
    protected boolean y(final int field ,final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean g0(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids return false and leave the view model untouched.
        if (49 == variableId) {
            setViewModel((app.viewmodel.WebDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.WebDialogViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

/*
 * Data binding for a RelativeLayout screen holding a back view, a label and a photo RecyclerView,
 * which it passes to CommentListBinding. It accepts a UserCardViewModel under variable id 5,
 * stores it in the inherited viewModel field, and reports any other id as not set. dirtyFlags is
 * raised by invalidateAll and cleared by executeBindings, with no other binding work.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garvaren.ui.R;

public class PhotoListBinding extends CommentListBinding {

    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_nav_left, 1);
        sViewsWithIds.put(R.id.tv_label, 2);
        sViewsWithIds.put(R.id.rv_photos, 3);
    }

    public PhotoListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PhotoListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the RecyclerView first, so slots are passed in reverse:
        // bindings[3], then [2], then [1].
        super(bindingComponent, root, 0
                ,(androidx.recyclerview.widget.RecyclerView) bindings[3]
                ,(android.widget.TextView) bindings[2]
                ,(android.view.View) bindings[1]
                );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // Any nonzero value marks work pending; this class reads dirtyFlags only to compare it
            // with zero.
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
        if (5 == variableId) {
            setViewModel((app.viewmodel.UserCardViewModel) variable);
        }
        else {
            // Returning false tells the caller this binding ignored the variable.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.UserCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

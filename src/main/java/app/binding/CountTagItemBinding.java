/*
 * Data binding for a layout whose root is a BLConstraintLayout with four id-mapped children, which
 * it passes to its TreasureBoxRewardBinding superclass. It binds no variables and observes no
 * fields, so its only state is dirtyFlags. invalidateAll marks it dirty and requests a rebind, and
 * executeBindings just clears it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garvaren.ui.R;

public class CountTagItemBinding extends TreasureBoxRewardBinding {

    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final com.noober.background.view.BLConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // Maps each child id to its slot in the array mapBindings returns; slot 0 is the root
        // layout, so 4 ids need an array of 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_tag, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
    }

    public CountTagItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private CountTagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass constructor's order, not slot order; for example,
        // bindings[4] (tv_count) comes before bindings[2] (tv_name).
        super(bindingComponent, root, 0
                ,(android.widget.ImageView) bindings[1]
                ,(android.widget.TextView) bindings[4]
                ,(android.widget.TextView) bindings[2]
                ,(android.view.View) bindings[3]
                );
        this.rootLayout = (com.noober.background.view.BLConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the binding starts with pending work once every field is assigned.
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
            dirtyFlags = 1;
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
        return variableSet;
    }
}

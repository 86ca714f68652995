/*
 * Binds the treasure-box history header to a ConstraintLayout root holding one TextView, tv_time,
 * which the superclass exposes as tvTime. The layout has no variables, so setVariable accepts
 * every id. executeBindings only clears the flag that invalidateAll sets, and hasPendingBindings
 * reads that same flag under the binding's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

public class TimeHeaderBinding extends TreasureBoxHistoryHeaderBinding {

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // One ID in slot 1 and the root in slot 0 give the array size of 2 passed to mapBindings.
        viewIdMap.put(R.id.tv_time, 1);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public TimeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private TimeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so any id is reported as handled without storing anything.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() return true; executeBindings() sets it back to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }
}

/*
 * Binds a layout whose BLRelativeLayout root holds a single RecyclerView. The constructor maps
 * that one ID to slot 1, passes the list to the superclass and keeps the root. A ShopViewModel can
 * be set through setVariable or setViewModel, and it is only stored. executeBindings clears the
 * dirty flags without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;

public class PropListBinding extends RecyclerViewBinding {

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // One ID plus the root in slot 0 makes the array size of 2 used below.
        viewIdMap.put(R.id.rv_prop_items, 1);
    }

    private final BLRelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public PropListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private PropListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (RecyclerView) bindings[1]);
        this.rootLayout = (BLRelativeLayout) bindings[0];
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
        boolean variableSet = true;
        // Only id 63 sets the model; any other id is refused with false.
        if (63 == variableId) {
            setViewModel((ShopViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Nonzero, so a rebind stays pending until executeBindings() resets the flags to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable ShopViewModel ViewModel) {
        // Keeps the reference only; no flag is raised and no rebind is requested.
        this.viewModel = ViewModel;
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

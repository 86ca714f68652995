/*
 * Concrete binding for the charge dialog: it maps five id-bearing views and the root from the
 * inflated tree, hands them to the base holder, and marks itself for a first binding pass. No view
 * value is driven by a variable, so executeBindings only clears the dirty flags, and the view
 * model set through setVariable is merely stored.
 */
package app.binding;

import android.view.View;

import com.garvaren.ui.R;

public class ChargeDialogBindingImpl extends ChargeDialogBinding  {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers are indexes into the array mapBindings returns. Slot 0 is the root, and the
        // constructor casts each slot to the type the base expects.
        sViewsWithIds.put(R.id.chat_free, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_desc, 3);
        sViewsWithIds.put(R.id.rc_charge_items, 4);
        sViewsWithIds.put(R.id.tv_submit, 5);
    }
    @androidx.annotation.NonNull
    private final com.noober.background.view.BLRelativeLayout mboundView0;

    private long mDirtyFlags = -1;

    public ChargeDialogBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ChargeDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.noober.background.view.BLTextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (com.noober.background.view.BLRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is accepted. The value is cast to ShopViewModel, so a value of
        // another type throws ClassCastException.
        if (8 == variableId) {
            setChargeItem((app.viewmodel.ShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-invalidate bit; requestRebind then schedules executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Stores the model only; it sets no dirty bit and requests no rebind.
     */
    public void setChargeItem(@androidx.annotation.Nullable app.viewmodel.ShopViewModel ChargeItem) {
        this.mChargeItem = ChargeItem;
    }

}

/*
 * Concrete data binding for a payment dialog layout: a count text, a free-chat row, a list of pay
 * items, an info text, a selection row with two option layouts and a submit text. The constructor
 * maps the tree into a 9-slot array with VIEW_IDS, passes the typed views to the ListPageBinding2
 * superclass and requests a first rebind. Nothing is bound by expression. setPayItem just stores
 * the ShopViewModel, and executeBindings only resets the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;

public class PayDialogBinding extends ListPageBinding2 {

    /**
     * Slots 1 to 8 are matched by id; slot 0 is read back as the root layout.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.tv_count, 1);
        VIEW_IDS.put(R.id.chat_free, 2);
        VIEW_IDS.put(R.id.rc_pay_items, 3);
        VIEW_IDS.put(R.id.tv_info2, 4);
        VIEW_IDS.put(R.id.ll_pay_select, 5);
        VIEW_IDS.put(R.id.bl_zfb, 6);
        VIEW_IDS.put(R.id.bl_wx, 7);
        VIEW_IDS.put(R.id.tv_submit, 8);
    }
    // views
    @NonNull
    private final BLRelativeLayout rootLayout;

    public PayDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0 and the eight mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }
    private PayDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order; for example
        // slot 7 comes first and slot 1 sixth.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLRelativeLayout) bindings[7]
            , (com.noober.background.view.BLRelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (com.noober.background.view.BLTextView) bindings[8]
            );
        this.rootLayout = (com.noober.background.view.BLRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 reaches setPayItem; any other id returns false.
        if (11 == variableId) {
            setPayItem((app.viewmodel.ShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPayItem(@Nullable app.viewmodel.ShopViewModel PayItem) {
        // Stores into the superclass's viewModel field without marking anything dirty or
        // requesting a rebind.
        this.viewModel = PayItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, a pass only clears the flags, so hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

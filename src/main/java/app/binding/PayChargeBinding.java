/*
 * Concrete data binding for a charge page rooted at a RelativeLayout, extending PageBaseBinding.
 * The constructor maps fifteen id-listed views into a 16-slot array and passes them to the
 * superclass. setVariable accepts a ShopViewModel under id 11. No view is bound to an expression,
 * so executeBindings only clears the pending flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ShopViewModel;

/**
 * {@link PayChargeBinding} 将充值 ViewModel 绑定到充值页面布局。
 */
public class PayChargeBinding extends PageBaseBinding  {

    /**
     * Slots 1 to 15 come from this table and slot 0 is the root. No slot is found through a
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.garvaren.ui.R.id.v_nav_left, 1);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_title, 2);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_charge_record, 3);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_str1, 4);
        sViewsWithIds.put(com.garvaren.ui.R.id.vip_subscribe, 5);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_count, 6);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_info, 7);
        sViewsWithIds.put(com.garvaren.ui.R.id.rcPayItems, 8);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_info2, 9);
        sViewsWithIds.put(com.garvaren.ui.R.id.bl_zfb, 10);
        sViewsWithIds.put(com.garvaren.ui.R.id.bl_wx, 11);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_submit, 12);
        sViewsWithIds.put(com.garvaren.ui.R.id.agreement_layout, 13);
        sViewsWithIds.put(com.garvaren.ui.R.id.cb_agreement, 14);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_agreement, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * -1 sets every bit, so hasPendingBindings is true until the first executeBindings resets it.
     */
    private long dirtyFlags = -1;
    public PayChargeBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count, one more than the highest index (15) in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private PayChargeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must match PageBaseBinding's constructor order. Each cast throws
        // ClassCastException if the layout uses another view type in that slot. The 0 means no
        // observable local fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (com.noober.background.view.BLRelativeLayout) bindings[11]
            , (com.noober.background.view.BLRelativeLayout) bindings[10]
            , (android.widget.CheckBox) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (com.noober.background.view.BLTextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (View) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[5]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be retrieved from that view later.
        setRootTag(root);
        // Sets the flags to 0x2 and requests a rebind. Here that pass only clears the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 marks a full invalidation. executeBindings clears it without touching any view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the only id accepted. The cast throws ClassCastException for a value that is not a
        // ShopViewModel, and other ids return false.
        if (11 == variableId) {
            setPayViewModel((ShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPayViewModel(@Nullable ShopViewModel PayViewModel) {
        // Only stores the model in the inherited field. It sets no dirty bit, sends no
        // notification and requests no rebind.
        this.viewModel = PayViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings false. No view in this layout takes a bound
            // value.
            this.dirtyFlags = 0;
        }
    }
}

/*
 * Binds the VIP charge layout on top of OrderDetailBinding. mapBindings fills fifteen slots: 0 for
 * the RelativeLayout root and 1 to 14 from the id table. The private constructor hands slots 1 to
 * 14 to the superclass in its parameter order, keeps slot 0, and schedules a rebind through
 * invalidateAll. A ShopViewModel can be set under id 12 and is stored with no further effect.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ShopViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

/**
 * Binding for the VIP charge page. executeBindings() only clears mDirtyFlags; no view is written in this class.
 */
public class VipChargeBinding extends OrderDetailBinding {
    /**
     * Every id from 1 to 14 appears once; a new id needs the next free slot and a larger count in
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_nav_left, 1);
        sViewsWithIds.put(R.id.v_title, 2);
        sViewsWithIds.put(R.id.v_icon, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.tv_vip_dead_line, 5);
        sViewsWithIds.put(R.id.ll_items, 6);
        sViewsWithIds.put(R.id.tv_vip_energy, 7);
        sViewsWithIds.put(R.id.corn_charge_desc1, 8);
        sViewsWithIds.put(R.id.corn2, 9);
        sViewsWithIds.put(R.id.corn_charge_desc2, 10);
        sViewsWithIds.put(R.id.tv_submit, 11);
        sViewsWithIds.put(R.id.agreement_layout, 12);
        sViewsWithIds.put(R.id.cb_agreement, 13);
        sViewsWithIds.put(R.id.tv_agreement, 14);
    }

    /**
     * Slot 0, kept so its tag can be cleared.
     */
    private final RelativeLayout mRoot;

    /**
     * -1 marks everything dirty until invalidateAll writes 2 in the constructor.
     */
    private long mDirtyFlags = -1;

    public VipChargeBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is one more than slot 14, the highest one the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private VipChargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters, so slot 12 comes first and slot 2 last; a view
        // of the wrong type throws ClassCastException at construction.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[12]
                , (CheckBox) bindings[13]
                , (View) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[14]
                , (TextView) bindings[4]
                , (BLTextView) bindings[11]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (View) bindings[3]
                , (View) bindings[1]
                , (View) bindings[2]
        );
        mRoot = (RelativeLayout) bindings[0];
        // Clearing the root's tag comes before setRootTag, which records this binding on root.
        mRoot.setTag(null);
        setRootTag(root);
// rebind dirty flags
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The lock shared with invalidateAll and hasPendingBindings keeps the long write
            // whole.
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites all bits with 2 before calling requestRebind().
            mDirtyFlags = 2;
        }
        // Schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until the first pass zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // This binding takes its ShopViewModel under id 12, while DressUpBinding uses 63; each
        // binding checks only its own id.
        if (12 == variableId) {
            setViewModel((ShopViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ShopViewModel viewModel) {
        // Stores only; nothing in this class reads it back.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // false, since there are no observed fields to react to.
        return false;
    }
}

/*
 * Fills UserProfileBinding's 23 view fields from the privilege screen layout. The library walks
 * the root into a 24-slot array, sViewsWithIds gives each id its slot, and the private constructor
 * casts the slots in the superclass's parameter order. The root ConstraintLayout sits in slot 0
 * and is kept here as mboundView0. Binding work is limited to the dirty flags, since
 * executeBindings() writes nothing to the views.
 */
package app.binding;

import com.garvaren.ui.R;

public class PrivilegeBindingImpl extends UserProfileBinding {
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots follow this list from 1 to 23; this order need not match the constructor's
        // argument order below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flPrivilegeTab, 1);
        sViewsWithIds.put(R.id.vPrivilegeTab, 2);
        sViewsWithIds.put(R.id.vTabLeft, 3);
        sViewsWithIds.put(R.id.vTabRight, 4);
        sViewsWithIds.put(R.id.v_top_bg, 5);
        sViewsWithIds.put(R.id.tv_period_of_validity, 6);
        sViewsWithIds.put(R.id.v_top_icon, 7);
        sViewsWithIds.put(R.id.nsvContent, 8);
        sViewsWithIds.put(R.id.rvPrivileges, 9);
        sViewsWithIds.put(R.id.rvProducts, 10);
        sViewsWithIds.put(R.id.tvRenewTip, 11);
        sViewsWithIds.put(R.id.tv_info2, 12);
        sViewsWithIds.put(R.id.llPaySelect, 13);
        sViewsWithIds.put(R.id.bl_zfb, 14);
        sViewsWithIds.put(R.id.bl_wx, 15);
        sViewsWithIds.put(R.id.llCompareSection, 16);
        sViewsWithIds.put(R.id.tvCompareTitle, 17);
        sViewsWithIds.put(R.id.llCompareTable, 18);
        sViewsWithIds.put(R.id.llCompareRows, 19);
        sViewsWithIds.put(R.id.btnPurchase, 20);
        sViewsWithIds.put(R.id.llAgreement, 21);
        sViewsWithIds.put(R.id.cbAgreement, 22);
        sViewsWithIds.put(R.id.tvAgreement, 23);
    }
    // Non-zero while bindings are pending
    private long mDirtyFlags = -1;
    public PrivilegeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 24 is the 23 ids plus slot 0 for the root.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }
    private PrivilegeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // Slots are not passed in order: for example, R.id.bl_wx maps to 15, and bindings[15] is
        // the first argument, ahead of bl_zfb at 14. A change to the id list must be matched here
        // and in the superclass constructor.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLRelativeLayout) bindings[15]
            , (com.noober.background.view.BLRelativeLayout) bindings[14]
            , (com.noober.background.view.BLTextView) bindings[20]
            , (android.widget.CheckBox) bindings[22]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            );
        // The root is not among the superclass fields, so it is cast and held here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Cleared after the bindings array is built; setRootTag then ties this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Non-zero from the -1 start until executeBindings() clears it, so a fresh instance always
                // reports pending work.
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Replaces every earlier bit with 0x2, then calls requestRebind().
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Nothing is observed, so field changes never ask for a rebind.
        return false;
    }
    public void setViewModel(app.viewmodel.ShopViewModel ViewModel) {
        // Sets viewModel in UserProfileBinding; no flag is set, so no rebind follows.
        this.viewModel = ViewModel;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 63 is accepted and cast to ShopViewModel; other ids return false.
        if (63 == variableId) {
            setViewModel((app.viewmodel.ShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
}

/*
 * Binds the navigation list layout to RecyclerPageBinding, using a three-slot array whose slot 0
 * is the root RelativeLayout. It passes the RecyclerView from slot 2 and the v_nav_left view from
 * slot 1. Flags start at -1, construction calls invalidateAll(), and executeBindings() only resets
 * them.
 */
package app.binding;

import com.garvaren.ui.R;

public class NavListBindingImpl extends RecyclerPageBinding {
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_nav_left, 1);
        sViewsWithIds.put(R.id.rc_view, 2);
    }
    // Non-zero while bindings are pending
    private long mDirtyFlags = -1;
    public NavListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 3 slots: the two ids above plus the root at slot 0.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private NavListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // The RecyclerView is passed before v_nav_left to match the superclass parameter order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // True from construction, with flags at -1, until executeBindings() zeroes them.
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment, so any bits set earlier are replaced by 0x2 before requestRebind() runs.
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
        return false;
    }
    public void setViewModel(app.viewmodel.ButtonBarViewModel ViewModel) {
        // Stores into the viewModel field of RecyclerPageBinding without requesting a rebind.
        this.viewModel = ViewModel;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 58 is accepted and cast to ButtonBarViewModel; a value of another type throws
        // ClassCastException.
        if (58 == variableId) {
            setViewModel((app.viewmodel.ButtonBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    private final android.widget.RelativeLayout mboundView0;
}

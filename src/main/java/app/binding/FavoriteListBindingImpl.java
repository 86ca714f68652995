/*
 * Binds the favorite list layout to RefreshListBinding2, filling its refresh layout, list and
 * empty view from a four-slot array and keeping the root RelativeLayout privately. Construction
 * requests a rebind, and executeBindings() only clears the flags because no view reads the view
 * model.
 */
package app.binding;

import com.garvaren.ui.R;

public class FavoriteListBindingImpl extends RefreshListBinding2 {
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These are slots 1 to 3; slot 0 is reserved for the root, which gives the 4 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.rc_favorite_list, 2);
        sViewsWithIds.put(R.id.ll_empty_view, 3);
    }
    // Non-zero while bindings are pending
    private long mDirtyFlags = -1;
    public FavoriteListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FavoriteListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // Arguments follow the superclass parameter order, so slot 3 (ll_empty_view) is passed
        // first and slot 1 (refresh_layout) last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            );
        // The root is not one of the superclass fields, so it is held here in mboundView0.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Starts true because of the -1 initial value, and stays true until executeBindings() zeroes the
                // flags.
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any earlier bits with 0x2 before requestRebind() is called.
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
    public void setViewModel(app.viewmodel.FavoriteCompanionViewModel ViewModel) {
        // Writes the viewModel field declared in RefreshListBinding2; no rebind is requested.
        this.viewModel = ViewModel;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 23 is handled; other ids return false and leave the view model unchanged.
        if (23 == variableId) {
            setViewModel((app.viewmodel.FavoriteCompanionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    private final android.widget.RelativeLayout mboundView0;
}

/*
 * Data binding for a layout with a SmartRefreshLayout and a VerticalViewPager under a
 * RelativeLayout root. Both views go to the base class. A PlaceholderViewModel set through
 * variable id 36 is stored but not used in binding, and each binding pass only clears the dirty
 * flags.
 */
package app.binding;

import android.view.View;

public class RefreshViewPagerBinding extends RefreshPagerBindingBase {

    private static final android.util.SparseIntArray VIEW_INDEXES = new android.util.SparseIntArray();
    static {
        VIEW_INDEXES.put(com.garvaren.ui.R.id.refreshLayout, 1);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.vvp, 2);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    // pending-binding flags
    private long mDirtyFlags = -1L;

    public RefreshViewPagerBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Three slots: the root at 0, refreshLayout at 1 and vvp at 2, as listed in VIEW_INDEXES.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_INDEXES));
    }
    private RefreshViewPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (com.garvaren.ui.view.VerticalViewPager) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so a first binding pass is requested as soon as construction
        // finishes.
        invalidateAll();
    }
    @Override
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 36 returns false; a value of another class under id 36 throws
        // ClassCastException.
        if (36 == variableId) {
            setViewModel((app.viewmodel.PlaceholderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@androidx.annotation.Nullable app.viewmodel.PlaceholderViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Only resets the flags; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

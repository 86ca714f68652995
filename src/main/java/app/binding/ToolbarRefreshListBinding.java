/*
 * Data binding for a list screen with an app bar, a header image and title, a toolbar with a back
 * image and title, a SmartRefreshLayout and a RecyclerView, all under a CoordinatorLayout root.
 * The eight views go to the base class. A CompanionViewModel can be set through variable id 63,
 * but binding passes only clear the dirty flags, so nothing here writes to the views.
 */
package app.binding;

import android.view.View;

public class ToolbarRefreshListBinding extends ToolbarRefreshBindingBase {

    /**
     * Eight ids sit on slots 1 to 8; with the root on slot 0, mapBindings is given 9.
     */
    private static final android.util.SparseIntArray VIEW_INDEXES = new android.util.SparseIntArray();
    static {
        VIEW_INDEXES.put(com.garvaren.ui.R.id.app_bar, 1);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.iv_header_bg, 2);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_header_title, 3);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.toolbar, 4);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.iv_back, 5);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_toolbar_title, 6);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.smart_refresh, 7);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.recycler_view, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    // pending-binding flags
    private long mDirtyFlags = -1L;

    public ToolbarRefreshListBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_INDEXES));
    }
    private ToolbarRefreshListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes views in id name order, so app_bar is bindings[1] while
        // iv_back is bindings[5] and recycler_view is bindings[8]. When adding a view, keep this
        // list and VIEW_INDEXES in step.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // setRootTag comes after the tag reset so the root view points back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        // Only id 63 sets a variable; any other id leaves the state unchanged and returns false.
        if (63 == variableId) {
            setViewModel((app.viewmodel.CompanionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@androidx.annotation.Nullable app.viewmodel.CompanionViewModel ViewModel) {
        // A plain store into the inherited field; no dirty bit or rebind request follows.
        this.viewModel = ViewModel;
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
}

/*
 * Binds a tabbed pager screen made of a ViewPager2, a TabLayout and a back navigation view.
 * mapBindings places them into a four-slot array, and TabPagerBinding receives them as fields. A
 * dirty-flag word records a pending rebind: invalidateAll sets it during construction and
 * executeBindings clears it. No view is updated in the process. One variable id is accepted, and
 * it stores an AppearanceViewModel in the inherited field.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.garvaren.ui.R;

import app.viewmodel.AppearanceViewModel;

public class ViewPagerBinding extends TabPagerBinding {

    private long mDirtyFlags = -1L;

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.view_pager, 1);
        VIEW_IDS.put(R.id.tab_layout, 2);
        VIEW_IDS.put(R.id.v_nav_left, 3);
    }

    public ViewPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0, the pager at 1, the tab layout at 2 and the back view at 3.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ViewPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the superclass parameter order, which is the tab layout from slot 2, then the
        // back view from slot 3, then the pager from slot 1.
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
            // Replaces the -1L initializer with 2L, so hasPendingBindings reports true until
            // executeBindings runs.
            invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        boolean variableSet = true;
        // Only id 50 is stored, and the cast requires an AppearanceViewModel. Any other id returns
        // false without touching the field.
        if (50 == variableId) {
            setTabViewModel((AppearanceViewModel) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTabViewModel(AppearanceViewModel ViewModel) {
        // Assigns the inherited field only and requests no rebind.
        this.viewModel = ViewModel;
    }
}

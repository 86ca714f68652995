/*
 * Binds a layout with a TabLayout above a ViewPager2 inside a RelativeLayout root. The constructor
 * finds both views by ID and passes them typed to the superclass, keeping the root here. A
 * FriendListViewModel can be given through setVariable or setViewModel and is only stored.
 * executeBindings clears the dirty flags that invalidateAll sets and hasPendingBindings checks.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.viewmodel.FriendListViewModel;

import com.google.android.material.tabs.TabLayout;
import com.garvaren.ui.R;

public class TabViewPagerBinding extends TabViewPager2Binding {

    /**
     * Two IDs fill slots 1 and 2, and the root takes slot 0, so mapBindings is given a size of 3.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tab_layout, 1);
        viewIdMap.put(R.id.view_pager, 2);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public TabViewPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private TabViewPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is tab_layout and slot 2 is view_pager; they are cast to TabLayout and ViewPager2
        // in the superclass parameter order.
        super(bindingComponent, root, 0,
                (TabLayout) bindings[1],
                (ViewPager2) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 24 is the only id that sets the FriendListViewModel; every other id returns false.
        if (24 == variableId) {
            setViewModel((FriendListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable FriendListViewModel ViewModel) {
        // Only the reference is stored; no flag is set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }
}

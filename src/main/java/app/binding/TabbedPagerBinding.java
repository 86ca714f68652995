/*
 * Concrete binding for a tabbed pager layout whose root is a RelativeLayout. The public
 * constructor runs mapBindings over the root with VIEW_ID_MAP, and the private one passes the tab
 * layout, the pager and three plain views it finds to TabPagerBindingBase, then tags the root and
 * calls invalidateAll. A FriendListViewModel enters through setVariable or setViewModel;
 * dirtyFlags stays non-zero, so hasPendingBindings stays true, until executeBindings resets it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garvaren.ui.R;

import app.viewmodel.FriendListViewModel;

/**
 * Binding for a tabbed pager layout
 */
public class TabbedPagerBinding extends TabPagerBindingBase {
    
    /**
     * View ids map to slots 1 to 5 of the bindings array; slot 0 holds the root, which is why
     * mapBindings is asked for six entries.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.v_nav_left, 1);
        VIEW_ID_MAP.put(R.id.tab_layout, 2);
        VIEW_ID_MAP.put(R.id.v_share, 3);
        VIEW_ID_MAP.put(R.id.v_earth, 4);
        VIEW_ID_MAP.put(R.id.view_pager, 5);
    }
    
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;
    
    public TabbedPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
             ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_ID_MAP));
    }
    
    private TabbedPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order: tab_layout (2), v_earth (4),
        // v_nav_left (1), v_share (3), view_pager (5).
        super(bindingComponent, root, 0, 
              (TabLayout) bindings[2], 
              (View) bindings[4], 
              (View) bindings[1], 
              (View) bindings[3], 
              (ViewPager2) bindings[5]);
        
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 24 is accepted, and its value must be a FriendListViewModel or the cast
        // throws. Any other id returns false.
        if (24 == variableId) {
            setViewModel((FriendListViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(FriendListViewModel viewModel) {
        // Stores the model in the inherited viewModel field without touching dirtyFlags or
        // requesting a rebind.
        this.viewModel = viewModel;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}

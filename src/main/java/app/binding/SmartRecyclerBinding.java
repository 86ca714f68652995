/*
 * Concrete data binding for a layout with a SmartRecyclerView and an empty-state view under a
 * RelativeLayout root. mapBindings fills a three-slot array, with the root at 0 and the two mapped
 * ids at 1 and 2, and the private constructor casts those slots into the base class. Like the
 * profile binding, it has no expressions: invalidateAll sets the flags, executeBindings clears
 * them, and the view model is only stored.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

public class SmartRecyclerBinding extends SmartRecyclerBindingBase {

    // View ids mapped to their slot in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot numbers must match the indices cast in the private constructor: srContent is
        // bindings[1] and v_empty is bindings[2].
        viewIdMap.put(R.id.srContent, 1);
        viewIdMap.put(R.id.v_empty, 2);
    }
    
    private final RelativeLayout rootLayout;
    
    private long dirtyFlags = -1L;
    
    public SmartRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        // 3 covers root slot 0 plus the two mapped slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }
    
    private SmartRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garvaren.ui.view.SmartRecyclerView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true; 
        // Variable id of the view model
        if (16 == variableId) {
            // This layout's view-model id is 16, not the profile binding's 43; any other id
            // returns false.
            setViewModel((app.viewmodel.PlaceholderViewModel) variable);
        }
        else {
            variableSet = false; 
            }
        return variableSet;
    }
    
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    public void setViewModel(app.viewmodel.PlaceholderViewModel ViewModel) {
          this.viewModel = ViewModel;
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true; 
                }
            }            return false;
    }
    
    @Override
    protected boolean onFieldChange(int n, Object object, int bindingId) {
        // No observable fields are registered, so changes never trigger a rebind.
        return false;
    }
    
}

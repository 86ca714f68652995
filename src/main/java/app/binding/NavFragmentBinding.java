/*
 * Data-binding class for a navigation fragment layout that hands a fragment container and a
 * nav-left view to FrameBindingBase. The constructor maps the FrameLayout root into slot 0 and the
 * two id-tagged views into slots 1 and 2, then tags the root and calls invalidateAll. There are no
 * binding expressions. The dirtyFlags value starts at -1, is set to 2 by invalidateAll and reset
 * to 0 by executeBindings, and hasPendingBindings reports any nonzero value. setViewModel stores a
 * LoginStateViewModel without requesting a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

import app.viewmodel.LoginStateViewModel;

public class NavFragmentBinding extends FrameBindingBase  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slot indexes in the bindings array. Slot 0 stays reserved for the root
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.v_nav_left, 2);
    }
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout rootView;

    public NavFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 is the root plus the two mapped views. Adding an id to sViewsWithIds requires
        // raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private NavFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fragment_container (slot 1) is passed before v_nav_left (slot 2), following the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        // Stores this binding on the root view, after the line above has cleared any existing tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the generated id of this layout's view model variable
        if (15 == variableId) {
            setViewModel((app.viewmodel.LoginStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so executing bindings only resets the dirty state.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll(){
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings return true until the next
            // executeBindings.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    public void setViewModel(@Nullable LoginStateViewModel ViewModel) {
        // This setter changes no flag and requests no rebind.
        this.viewModel = ViewModel;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int i2) {
        // With a local field count of 0 there are no observed fields, so a field change never
        // dirties this binding.
        return false;
    }
}

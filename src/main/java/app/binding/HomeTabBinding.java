/*
 * Binds the home screen layout, a root holding a fragment container and a bottom tab bar, to a
 * LoginStateViewModel. mapBindings fills three slots, the root at 0 and the two views at the slots
 * given in sViewsWithIds, and the two views go to the base class. The model is only stored in the
 * base class's tabViewModel field. executeBindings just clears the dirty flags, so setting the
 * model changes no view here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.viewmodel.LoginStateViewModel;

import com.garvaren.ui.R;
import com.garvaren.ui.view.HomeBottomTabBar;

public class HomeTabBinding extends HomeBottomTabBaseBinding  {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.home_bottom_tab, 2);
    }
    // views
    private final RelativeLayout mRootLayout;

    public HomeTabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private HomeTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (HomeBottomTabBar) bindings[2]
            );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 28 is the only one handled; any other id returns false and its value is
        // ignored.
        if (28 == variableId) {
            setViewModel((LoginStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Assigns 0x2 instead of OR-ing it in, so any other pending bit is dropped; hasPendingBindings
     * then reports true until executeBindings runs.
     */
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setViewModel(LoginStateViewModel viewModel) {
        // Only stores the model; no rebind is requested.
        this.tabViewModel = viewModel;
    }

}

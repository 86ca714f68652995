/*
 * Data-binding implementation for a tab page with no binding expressions: it maps the root and
 * four id-tagged views into the base class and accepts a CharacterCardViewModel, but never binds
 * anything from it. Its dirty flags only record whether the initial pass has run: invalidateAll
 * sets 0x2 and executeBindings just clears the flags.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.viewmodel.CharacterCardViewModel;

import com.garvaren.ui.R;

public class MainTabBinding extends MainTabsBinding2 {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id is mapped to its slot in the bindings array; for example, R.id.tab_layout lands
        // at index 4, which the constructor casts to TabLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp_container, 1);
        sViewsWithIds.put(R.id.rl_nav, 2);
        sViewsWithIds.put(R.id.v_nav_left, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
    }

    private long mDirtyFlags = -1L;

    private final android.widget.RelativeLayout mboundView0;

    public MainTabBinding(DataBindingComponent bindingComponent, View root) {
        // There are 5 slots: the root at index 0 plus the four ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MainTabBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // With 0 observed local fields, no field can ever report a change, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (android.view.View) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setViewModel(CharacterCardViewModel ViewModel) {
        // The model is stored without setting a dirty bit or requesting a rebind, since
        // executeBindings reads nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 6 is accepted; every other id returns false.
        if (6 == variableId) {
            setViewModel((CharacterCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock makes hasPendingBindings report false once the
            // first pass has run.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding for a search screen whose root ConstraintLayout is also the base's
 * contentLayout. It maps six id-bearing views plus the root into seven slots and hands them to its
 * base. A CompanionViewModel arriving as variable id 39 is stored in viewModel only, and
 * executeBindings just clears the dirty flags.
 */
package app.binding;

import android.view.View;

import com.garvaren.ui.R;

public class SearchBindingImpl extends ChatInputBinding2  {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.v_back, 1);
        sViewsWithIds.put(R.id.bl_search, 2);
        sViewsWithIds.put(R.id.et_input, 3);
        sViewsWithIds.put(R.id.v_clear, 4);
        sViewsWithIds.put(R.id.rc_tags, 5);
        sViewsWithIds.put(R.id.view_pager_tags, 6);
    }

    private long mDirtyFlags = -1;

    public SearchBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private SearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and is passed third; the remaining slots follow the base's parameter
        // order rather than numeric order.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLRelativeLayout) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        // Because contentLayout is the root, this clears the root's tag; setRootTag then links the
        // binding to the root view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, and a value that is not a CompanionViewModel throws
        // ClassCastException on the cast.
        if (39 == variableId) {
            setSearch((app.viewmodel.CompanionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public void setSearch(@androidx.annotation.Nullable app.viewmodel.CompanionViewModel Search) {
        this.viewModel = Search;
    }

}

/*
 * Connects a collapsing-header layout to a DiaryNotesViewModel for data binding. The public
 * constructor lets mapBindings collect the root and the eight views listed in sViewsWithIds into a
 * nine-slot array, and the private constructor passes those views to the base class. This layout
 * binds no expressions: setViewModel only stores the model and executeBindings only clears the
 * dirty flags. The flags let hasPendingBindings report a rebind as pending until it has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import app.viewmodel.DiaryNotesViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garvaren.ui.R;
import com.noober.background.view.BLView;

public class CollapsingHeaderBinding extends CollapsingHeaderBaseBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root, so
     * eight ids need nine slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.iv_header, 3);
        sViewsWithIds.put(R.id.iv_header_fixed, 4);
        sViewsWithIds.put(R.id.tv_label, 5);
        sViewsWithIds.put(R.id.ll_content_container, 6);
        sViewsWithIds.put(R.id.v_mask, 7);
        sViewsWithIds.put(R.id.v_nav_left, 8);
    }
    // views
    private final CoordinatorLayout mRootLayout;

    public CollapsingHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private CollapsingHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the order the base constructor declares them, not in slot order:
        // slot 6 comes before slot 5.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (CollapsingToolbarLayout) bindings[2]
            , (ImageView) bindings[3]
            , (View) bindings[4]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[5]
            , (BLView) bindings[7]
            , (View) bindings[8]
            );
        this.mRootLayout = (CoordinatorLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Holds all ones until the constructor body runs; the body's invalidateAll call then replaces
     * that with 0x2, and afterward the flags only ever hold 0 or 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is accepted; any other id leaves the binding unchanged and returns
        // false. A non-null value that is not a DiaryNotesViewModel throws ClassCastException at
        // the cast.
        if (16 == variableId) {
            setViewModel((DiaryNotesViewModel) variable);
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

    public void setViewModel(DiaryNotesViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

/*
 * Binds the feed card layout on top of PageListBinding. mapBindings fills ten slots from the id
 * table. The private constructor casts nine of them into the superclass view fields and keeps slot
 * 0 as the ConstraintLayout root, then invalidateAll schedules a rebind. The only variable is a
 * CompanionViewModel, which setViewModel stores.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CompanionViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/**
 * Binding for the feed card layout. executeBindings() only clears mDirtyFlags and never writes to a view.
 */
public class FeedCardBinding extends PageListBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_thumb, 1);
        sViewsWithIds.put(R.id.top_gradient, 2);
        sViewsWithIds.put(R.id.bottom_gradient, 3);
        sViewsWithIds.put(R.id.v_nav_left, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.rc_content, 6);
        sViewsWithIds.put(R.id.rl_start, 7);
        sViewsWithIds.put(R.id.bl_start, 8);
        sViewsWithIds.put(R.id.bl_start2, 9);
    }

    private final ConstraintLayout mRootLayout;

    /**
     * Every bit starts set, so hasPendingBindings() reports true. The constructor's invalidateAll() then leaves it
     * at 2.
     */
    private long mDirtyFlags = -1;

    public FeedCardBinding(DataBindingComponent bindingComponent, View root) {
        // 10 covers slot 0 plus slots 1 to 9 from sViewsWithIds; a smaller count would make the
        // constructor read past the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FeedCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order, so slots 8 and 9 come first
        // and slot 4 comes last; a view of another type throws ClassCastException here.
        super(bindingComponent, root, 0
                , (BLTextView) bindings[8]
                , (BLTextView) bindings[9]
                , (BLView) bindings[3]
                , (ImageView) bindings[1]
                , (RecyclerView) bindings[6]
                , (RelativeLayout) bindings[7]
                , (BLView) bindings[2]
                , (TextView) bindings[5]
                , (View) bindings[4]
        );
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
// rebind dirty flags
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
            // Assigning rather than OR-ing drops any other pending bits; 2 is nonzero, so
            // hasPendingBindings answers true until the next pass.
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 54 is accepted, and its value must be a CompanionViewModel or the cast throws.
        if (54 == variableId) {
            setViewModel((CompanionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CompanionViewModel viewModel) {
        // Stores the model only; no dirty bit is set and no rebind is requested.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

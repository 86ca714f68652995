/*
 * Data binding whose RelativeLayout root holds a SmartRecyclerView (srContent, slot 1) and an
 * empty view (v_empty, slot 2), both passed to FragmentSmartListBinding. It has no binding
 * expressions: executeBindings only clears flags, and setViewModel only stores the
 * UserCardViewModel.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.UserCardViewModel;

import com.garvaren.ui.R;
import com.garvaren.ui.view.SmartRecyclerView;

public class ContentRecyclerBinding extends FragmentSmartListBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.srContent, 1);
        sViewsWithIds.put(R.id.v_empty, 2);
    }

    private final RelativeLayout mRootLayout;

    private long mDirtyFlags = -1L;

    public ContentRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at index 0 plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ContentRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (SmartRecyclerView) bindings[1], (View) bindings[2]);
        mRootLayout = (RelativeLayout) bindings[0];
        // Clears the root binding tag that mapBindings used to find it.
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the sole flag; requestRebind then schedules executeBindings, which clears
            // it.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 18 is handled; other ids return false.
        if (18 == variableId) {
            setViewModel((UserCardViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No dirty bit or rebind is requested, since no expression reads the model.
     */
    public void setViewModel(UserCardViewModel viewModel) {
        this.mViewModel = viewModel;
    }
}

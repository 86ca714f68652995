/*
 * Concrete binding for a dress-up list layout built on ProductListBinding. The public constructor
 * has ViewDataBinding.mapBindings fill five slots, placing views by id through sViewsWithIds. The
 * private constructor then casts the slots into the superclass fields and marks everything dirty.
 * Only a ShopViewModel can be set, and storing it schedules no view update.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

public class DressUpBinding extends ProductListBinding {
    /**
     * Maps each view id to its slot; the ids use 1 to 4 because the constructor reads slot 0 as
     * the root layout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvDescription, 2);
        sViewsWithIds.put(R.id.rvDressUpItems, 3);
        sViewsWithIds.put(R.id.btnPurchase, 4);
    }

    private final ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public DressUpBinding(DataBindingComponent bindingComponent, View root) {
        // 5 matches slots 0 to 4; a smaller count would make the constructor read past the end of
        // the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DressUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (BLTextView) bindings[4]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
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
            // Nothing here reads mViewModel, so zeroing the flags is the whole binding pass.
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // Any id other than 63 returns false and leaves the view model untouched.
        if (63 == variableId) {
            setViewModel((ShopViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ShopViewModel viewModel) {
        // Sets no dirty bit and calls no requestRebind, so a new view model schedules no pass.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

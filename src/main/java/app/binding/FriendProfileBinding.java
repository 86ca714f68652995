/*
 * Data binding that passes nine views to ItemListRowBinding from a ten-slot array: slot 0 is the
 * RelativeLayout root, and slots 1 to 9 come from the ids in sViewsWithIds. There are no binding
 * expressions, so executeBindings only clears the dirty flags. The UserCardViewModel set through
 * setViewModel is stored without triggering a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.UserCardViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public class FriendProfileBinding extends ItemListRowBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index values must match the casts in the private constructor; the count 10 in the public
        // constructor is one more than the highest index.
        sViewsWithIds.put(R.id.v_bg, 1);
        sViewsWithIds.put(R.id.iv_mossie, 2);
        sViewsWithIds.put(R.id.v_bottom_mask, 3);
        sViewsWithIds.put(R.id.v_nav_left, 4);
        sViewsWithIds.put(R.id.bl_avatar, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.iv_avatar, 7);
        sViewsWithIds.put(R.id.tc_add_friend, 8);
        sViewsWithIds.put(R.id.tv_late_say, 9);
    }

    private final RelativeLayout mRootLayout;

    /**
     * -1 keeps everything dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FriendProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FriendProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments go in the superclass parameter order, not slot order: slot 5 (bl_avatar)
        // first, then 7, 2, 8, 9, 6, 1, 3 and 4.
        super(bindingComponent, root, 0, (BLView) bindings[5], (ImageView) bindings[7],
                (ImageView) bindings[2], (BLTextView) bindings[8], (TextView) bindings[9],
                (TextView) bindings[6], (ImageView) bindings[1], (BLView) bindings[3], (View) bindings[4]);
        mRootLayout = (RelativeLayout) bindings[0];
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because a local field count of 0 means nothing is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 24 is accepted; other ids return false.
        if (24 == variableId) {
            setViewModel((UserCardViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(UserCardViewModel viewModel) {
        this.mViewModel = viewModel;
    }
}

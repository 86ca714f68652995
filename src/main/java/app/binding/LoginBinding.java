/*
 * Binds the login layout through LoginBaseBinding. The public constructor has mapBindings fill
 * sixteen slots: index 0 for the ConstraintLayout root and 1 to 15 from the id table. The private
 * constructor passes fifteen of them to the superclass, and invalidateAll schedules the first
 * rebind. An AccountViewModel can be set through setVariable or setViewModel, and neither touches
 * a view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

import com.garvaren.ui.R;
import com.garvaren.ui.view.StarFieldView;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

/**
 * Binding for the login page. executeBindings() only clears mDirtyFlags; no view is written here.
 */
public class LoginBinding extends LoginBaseBinding {
    /**
     * Each id maps to one slot, running 1 to 15 with no gaps, so the slot count of 16 is one above
     * the last.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.star_view, 1);
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.phone_layout, 3);
        sViewsWithIds.put(R.id.et_phone, 4);
        sViewsWithIds.put(R.id.btn_get_code, 5);
        sViewsWithIds.put(R.id.et_code, 6);
        sViewsWithIds.put(R.id.btn_login, 7);
        sViewsWithIds.put(R.id.tv_other_login, 8);
        sViewsWithIds.put(R.id.social_layout, 9);
        sViewsWithIds.put(R.id.iv_wechat_login, 10);
        sViewsWithIds.put(R.id.iv_qq_login, 11);
        sViewsWithIds.put(R.id.v_notice, 12);
        sViewsWithIds.put(R.id.agreement_layout, 13);
        sViewsWithIds.put(R.id.cb_agreement, 14);
        sViewsWithIds.put(R.id.tv_agreement, 15);
    }

    private final ConstraintLayout mRootLayout;

    /**
     * Initial -1 sets every bit; the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // Adding an id beyond slot 15 means raising this count too, or the constructor's reads
        // overrun the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not slot order: slot 13 comes first and slot
        // 12 last.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[13]
                , (BLTextView) bindings[5]
                , (BLTextView) bindings[7]
                , (CheckBox) bindings[14]
                , (BLEditText) bindings[6]
                , (EditText) bindings[4]
                , (ImageView) bindings[2]
                , (ImageView) bindings[11]
                , (ImageView) bindings[10]
                , (BLLinearLayout) bindings[3]
                , (LinearLayout) bindings[9]
                , (StarFieldView) bindings[1]
                , (TextView) bindings[15]
                , (TextView) bindings[8]
                , (View) bindings[12]
        );
        mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag left on the root, then setRootTag records this binding on root.
        mRootLayout.setTag(null);
        setRootTag(root);
// rebind dirty flags
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset under the lock so a concurrent invalidateAll is not seen half-written, since a
            // long write is not atomic without it.
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings reports true from here until the next executeBindings zeroes the
            // field.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, whether the initial -1 or the 2 left by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 38 is the only one handled; any other returns false, telling the caller the variable
        // does not belong here.
        if (38 == variableId) {
            setViewModel((AccountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(AccountViewModel viewModel) {
        // Only stores the model; executeBindings reads nothing from it, so no rebind is requested.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every change report is declined with false.
        return false;
    }
}

/*
 * Binds the edit-profile layout's fifteen child views to the fields of ScrollFormBinding and
 * stores a ProfileViewModel without binding any expressions. mapBindings fills a 16-slot array
 * using the static id-to-index map, and the private constructor casts each slot to the type the
 * base expects. One dirty bit, set by invalidateAll, is cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProfileViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

public class EditProfileBinding extends ScrollFormBinding {

    /**
     * Indexes 1 to 15 are the child views; slot 0 is the root ConstraintLayout, kept in mRoot.
     */
    private static final SparseIntArray sViewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.rl_top, 1);
        sViewIdMap.put(R.id.v_nav_left, 2);
        sViewIdMap.put(R.id.scroll_view, 3);
        sViewIdMap.put(R.id.iv_avatar, 4);
        sViewIdMap.put(R.id.et_name, 5);
        sViewIdMap.put(R.id.tv_id, 6);
        sViewIdMap.put(R.id.v_copy_id, 7);
        sViewIdMap.put(R.id.tv_invite_code, 8);
        sViewIdMap.put(R.id.v_copy_invite_code, 9);
        sViewIdMap.put(R.id.rl_sex, 10);
        sViewIdMap.put(R.id.tv_sex, 11);
        sViewIdMap.put(R.id.rl_birthday, 12);
        sViewIdMap.put(R.id.tv_birthday, 13);
        sViewIdMap.put(R.id.et_introduce, 14);
        sViewIdMap.put(R.id.v_submit, 15);
    }

    private final ConstraintLayout mRoot;
    private long mDirtyFlags;

    public EditProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewIdMap));
    }

    private EditProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the index order: et_introduce at 14
        // goes first and v_submit at 15 last, so adding a view needs both a map entry and a
        // matching slot here.
        super(bindingComponent, root, 0, (EditText) bindings[14], (EditText) bindings[5], (ImageView) bindings[4], (RelativeLayout) bindings[12], (RelativeLayout) bindings[10], (RelativeLayout) bindings[1], (NestedScrollView) bindings[3], (TextView) bindings[13], (TextView) bindings[6], (TextView) bindings[8], (TextView) bindings[11], (View) bindings[7], (View) bindings[9], (View) bindings[2], (BLTextView) bindings[15]);
        // -1 marks everything dirty until invalidateAll replaces it with 0x2.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mRoot = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 22 is the only variable this layout takes; any other id is refused with false.
        if (22 == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Assigns the field only; no dirty bit or rebind follows.
     */
    public void setViewModel(ProfileViewModel ViewModel) {
        viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass just clears the flag that hasPendingBindings reports.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds the age-input layout's views to the fields of its WheelPickerBinding base and keeps an
 * AccountViewModel reference without binding any expressions. The static map gives each view id an
 * index into the array that ViewDataBinding.mapBindings fills, and the private constructor casts
 * those entries to the base's fields. A single dirty bit tracks pending work: invalidateAll sets
 * it and requests a rebind, and executeBindings only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

import com.contrarywind.view.WheelView;
import com.garvaren.ui.R;
import com.garvaren.ui.view.StarFieldView;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLRelativeLayout;

public class AgeInputBinding extends WheelPickerBinding {

    /**
     * Index 0 is not listed because mapBindings puts the root there; the array size of 10 below
     * covers indexes 0 to 9.
     */
    private static final SparseIntArray sViewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.star_view, 1);
        sViewIdMap.put(R.id.rl_progress, 2);
        sViewIdMap.put(R.id.v_arrow, 3);
        sViewIdMap.put(R.id.tv_title, 4);
        sViewIdMap.put(R.id.ll_name_input, 5);
        sViewIdMap.put(R.id.et_content, 6);
        sViewIdMap.put(R.id.rl_age_select, 7);
        sViewIdMap.put(R.id.age_picker_container, 8);
        sViewIdMap.put(R.id.tv_desc, 9);
    }

    private long mDirtyFlags;

    public AgeInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewIdMap));
    }

    /**
     * The 0 passed to super means no fields are observed, which is why onFieldChange always
     * returns false. Starting mDirtyFlags at -1 keeps hasPendingBindings true until invalidateAll
     * narrows it to 0x2.
     */
    private AgeInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (WheelView) bindings[8], (ConstraintLayout) bindings[0], (BLEditText) bindings[6], (LinearLayout) bindings[5], (RelativeLayout) bindings[7], (BLRelativeLayout) bindings[2], (StarFieldView) bindings[1], (TextView) bindings[9], (TextView) bindings[4], (View) bindings[3]);
        this.mDirtyFlags = -1L;
        // contentLayout is slot 0, the root, so this clears the root's layout tag.
        this.contentLayout.setTag(null);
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
        // Only id 51 is accepted; any other id returns false.
        if (51 == variableId) {
            setViewModel((AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model without setting a dirty bit or requesting a rebind.
     */
    public void setViewModel(AccountViewModel ViewModel) {
        viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

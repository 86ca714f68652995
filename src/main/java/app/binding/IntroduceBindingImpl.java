/*
 * Concrete binding for an introduction input layout with a LinearLayout root. It maps four
 * id-bearing views into slots 1 to 4 and passes them to its base in a fixed order. The
 * ProfileViewModel accepted through variable id 19 is only stored in the item field, and
 * executeBindings just clears the dirty flags, so no view content comes from the variable.
 */
package app.binding;

import android.view.View;

import com.garvaren.ui.R;

public class IntroduceBindingImpl extends InputDialogBinding2  {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.v_nav_left, 1);
        sViewsWithIds.put(R.id.v_submit, 2);
        sViewsWithIds.put(R.id.tv_introduce, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
    }
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts at -1 so hasPendingBindings is true until the first pass; the constructor's
     * invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = -1;

    public IntroduceBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private IntroduceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order: slots 4, 3, 1 and 2 hold
        // the views with ids tv_count, tv_introduce, v_nav_left and v_submit.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        if (19 == variableId) {
            setIntroduce((app.viewmodel.ProfileViewModel) variable);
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
    /**
     * Sets no dirty bit and calls no rebind.
     */
    public void setIntroduce(@androidx.annotation.Nullable app.viewmodel.ProfileViewModel Introduce) {
        this.item = Introduce;
    }

}

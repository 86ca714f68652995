/*
 * Fills VerifyCodeBinding's eleven view fields from the verify code layout and tracks pending
 * bindings with a flag word. The library maps the view tree into a 12-slot array using
 * sViewsWithIds, and the private constructor casts each slot into place. The root RelativeLayout
 * from slot 0 is kept privately. Both constructors end in invalidateAll(), and executeBindings()
 * only zeroes the flags because no view reads the account view model.
 */
package app.binding;

import com.garvaren.ui.R;

public class VerifyCodeBindingImpl extends VerifyCodeBinding {
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this list; for example, R.id.et_pwd maps to 9, and bindings[9]
        // becomes etPwd as the first constructor argument.
        sViewsWithIds.put(R.id.v_back, 1);
        sViewsWithIds.put(R.id.tv_phone_show, 2);
        sViewsWithIds.put(R.id.tv_p1, 3);
        sViewsWithIds.put(R.id.tv_p2, 4);
        sViewsWithIds.put(R.id.tv_p3, 5);
        sViewsWithIds.put(R.id.tv_p4, 6);
        sViewsWithIds.put(R.id.tv_p5, 7);
        sViewsWithIds.put(R.id.tv_p6, 8);
        sViewsWithIds.put(R.id.et_pwd, 9);
        sViewsWithIds.put(R.id.tv_count_down, 10);
        sViewsWithIds.put(R.id.tv_submit, 11);
    }
    // Non-zero while bindings are pending
    private long mDirtyFlags = -1;
    public VerifyCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 12 is the eleven ids plus slot 0 for the root.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private VerifyCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[1]
            );
        // The root has no field in VerifyCodeBinding, so it is held here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Starts true because mDirtyFlags begins at -1, and stays true until executeBindings() sets it
                // to 0.
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Earlier bits are dropped; only 0x2 remains when requestRebind() is called.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Returns false because no observable fields were registered, the local field count being
        // 0.
        return false;
    }
    public void setViewModel(app.viewmodel.AccountViewModel ViewModel) {
        // Assigns the inherited mViewModel only; no flag is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 25 is accepted and cast to AccountViewModel; any other id returns false.
        if (25 == variableId) {
            setViewModel((app.viewmodel.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    private final android.widget.RelativeLayout mboundView0;
}

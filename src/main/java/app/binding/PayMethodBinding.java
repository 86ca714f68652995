/*
 * Data binding for the pay method layout: it maps six view ids to slots, hands those views to the
 * base class and keeps a ShopViewModel that nothing here reads. A binding pass only clears the
 * dirty flags, so this class never writes model values into the views.
 */
package app.binding;

import android.view.View;

public class PayMethodBinding extends ContentBindingBase {

    /**
     * Slot numbers for mapBindings. Slot 0 is the root, so the array size passed below is 7, one
     * more than the highest index.
     */
    private static final android.util.SparseIntArray VIEW_INDEXES = new android.util.SparseIntArray();
    static {
        VIEW_INDEXES.put(com.garvaren.ui.R.id.iv_title, 1);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.iv_product, 2);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_text, 3);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.ll_pay_select, 4);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.bl_wx, 5);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.bl_zfb, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final com.noober.background.view.BLRelativeLayout rootLayout;
    // pending-binding flags
    private long mDirtyFlags = -1L;

    public PayMethodBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_INDEXES));
    }
    private PayMethodBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, so each cast index must
        // match the id placed at that index above; for example, bindings[5] is bl_wx.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLTextView) bindings[5]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (com.noober.background.view.BLRelativeLayout) bindings[0];
        // Clearing the tag and then calling setRootTag ties this binding to the root, so the data
        // binding library can find it again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 is accepted and any other id returns false; a value of another class
        // under id 11 throws ClassCastException.
        if (11 == variableId) {
            setViewModel((app.viewmodel.ShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@androidx.annotation.Nullable app.viewmodel.ShopViewModel ViewModel) {
        this.viewModel = ViewModel;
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
}

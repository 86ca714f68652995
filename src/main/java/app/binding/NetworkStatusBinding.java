/*
 * Binds the network-status layout's navigation view and five texts to the fields of
 * TextActionBinding and keeps a ButtonBarViewModel reference that no expression reads. The 7-slot
 * array from mapBindings has the LinearLayout root at 0 and the six mapped views at 1 to 6.
 * Pending state is one dirty bit, set by invalidateAll and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ButtonBarViewModel;

import com.garvaren.ui.R;

public class NetworkStatusBinding extends TextActionBinding {

    private static final SparseIntArray sViewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.v_nav_left, 1);
        sViewIdMap.put(R.id.tv_nav_title, 2);
        sViewIdMap.put(R.id.tv_nav_right, 3);
        sViewIdMap.put(R.id.tv_result, 4);
        sViewIdMap.put(R.id.tv_cope_newwork_info, 5);
        sViewIdMap.put(R.id.tv_upload_newwork_info, 6);
    }

    private final LinearLayout mRoot;
    private long mDirtyFlags;

    public NetworkStatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewIdMap));
    }

    private NetworkStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order: 5 (tv_cope_newwork_info) first, then
        // 3, 2, 4 and 6, and finally the navigation view at 1.
        super(bindingComponent, root, 0, (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[6], (View) bindings[1]);
        // Starting at -1 keeps hasPendingBindings true until invalidateAll below narrows it to
        // 0x2.
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mRoot = linearLayout;
        linearLayout.setTag(null);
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
        // 56 is the only variable id handled; the cast throws ClassCastException if another type
        // is passed under that id.
        if (56 == variableId) {
            setViewModel((ButtonBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Plain assignment with no dirty bit and no notification.
     */
    public void setViewModel(ButtonBarViewModel ViewModel) {
        viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

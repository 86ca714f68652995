/*
 * Concrete binding for an exchange dialog layout. mapBindings fills eight slots, the root plus
 * seven mapped IDs; seven go to the parent constructor and the root RelativeLayout stays here. The
 * dirty flags pass through the usual cycle under the instance lock: invalidateAll marks them and
 * requests a rebind, and executeBindings resets them. The one accepted variable, a ShopViewModel,
 * is stored without any view being updated from it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.viewmodel.ShopViewModel;
import com.garvaren.ui.R;

public class ExchangeDialogBinding extends ChargeExchangeBinding  {

    /**
     * Seven mapped IDs take slots 1 to 7 and the root takes slot 0, which is why mapBindings is
     * asked for 8.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.v_nav_left, 1);
        VIEW_ID_MAP.put(R.id.tv_str1, 2);
        VIEW_ID_MAP.put(R.id.tv_str2, 3);
        VIEW_ID_MAP.put(R.id.bl_submit, 4);
        VIEW_ID_MAP.put(R.id.v_icon, 5);
        VIEW_ID_MAP.put(R.id.tv_exchange_coin, 6);
        VIEW_ID_MAP.put(R.id.tv_corn_no, 7);
    }
    private final RelativeLayout mboundView0;

    /**
     * Every bit is set initially, so hasPendingBindings is true from construction.
     */
    private long mDirtyFlags = -1L;

    public ExchangeDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_ID_MAP));
    }
    private ExchangeDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives slot 4 first, then 7, 6, 2, 3, 5 and 1. Reordering these casts would
        // hand views to the wrong parameters or fail a cast.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLRelativeLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (View) bindings[5]
            , (View) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag is cleared and setRootTag then links this binding to the root view.
        // invalidateAll runs last, once every field is assigned.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Starts from dirty bit 0x2 before requestRebind(). executeBindings() later sets the flags back to zero.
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable ID 9 is accepted; any other returns false.
        switch(variableId) {
            case 9 :
                setModel((ShopViewModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(ShopViewModel Model) {
        // Only keeps the reference; no dirty bit is set and no rebind is requested.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

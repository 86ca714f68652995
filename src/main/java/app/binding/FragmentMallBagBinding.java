package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;
import com.garvaren.ui.R;

/**
 * Binding of the mall bag page (fragment_mall_bag): the root, the bag item list and the empty view.
 * The page's view model is only stored; no view is filled from it.
 */
public class FragmentMallBagBinding extends ChargeListBindingBase {

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.rv_bag_items, 1);
        VIEW_IDS.put(R.id.rl_empty, 2);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMallBagBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentMallBagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[1]
            , (View) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (63 == variableId) {
            setChargeState((ShopViewModel) variable);
            return true;
        }
        return false;
    }

    public void setChargeState(@Nullable ShopViewModel chargeState) {
        this.mChargeState = chargeState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds a wallet screen whose LinearLayout root holds a back control, two balance rows, a
 * charge-record control, a TabLayout and a ViewPager2. The constructor finds nine child views by
 * ID, casts them and passes them to the superclass in its parameter order. A ShopViewModel set
 * through setVariable or setViewModel is only stored. executeBindings clears the dirty flags that
 * invalidateAll raises and hasPendingBindings reports.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.viewmodel.ShopViewModel;

import com.google.android.material.tabs.TabLayout;
import com.garvaren.ui.R;
import com.noober.background.view.BLLinearLayout;

public class WalletTabBinding extends HomeTabsBinding {

    /**
     * Nine IDs fill slots 1 to 9, and the LinearLayout root takes slot 0, so mapBindings is given
     * a size of 10.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.ivBack, 1);
        viewIdMap.put(R.id.ll_money, 2);
        viewIdMap.put(R.id.v_energy, 3);
        viewIdMap.put(R.id.tv_energy, 4);
        viewIdMap.put(R.id.v_corn, 5);
        viewIdMap.put(R.id.tv_corn, 6);
        viewIdMap.put(R.id.v_charge_record, 7);
        viewIdMap.put(R.id.tabLayout, 8);
        viewIdMap.put(R.id.viewPager, 9);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public WalletTabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    private WalletTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass parameter order: slot 1, ivBack, goes first as a plain View,
        // slot 8, tabLayout, comes third, and slot 9, viewPager, goes last as the ViewPager2.
        super(bindingComponent, root, 0,
                (View) bindings[1],
                (BLLinearLayout) bindings[2],
                (TabLayout) bindings[8],
                (TextView) bindings[6],
                (TextView) bindings[4],
                (View) bindings[7],
                (View) bindings[5],
                (View) bindings[3],
                (ViewPager2) bindings[9]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 42 applies the ShopViewModel here, while PropListBinding expects 63 for the same
        // type, so the id must match this binding.
        if (42 == variableId) {
            setViewModel((ShopViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Nonzero, so hasPendingBindings() stays true until executeBindings() runs and resets
            // the flags.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable ShopViewModel ViewModel) {
        // Stores the model only; it raises no dirty flag and requests no rebind.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }
}

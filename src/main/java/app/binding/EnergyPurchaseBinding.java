/*
 * Connects a purchase-screen layout to a ShopViewModel variable on top of ListPanelBinding. The
 * constructor maps ten view slots once, hands nine of them to the superclass and keeps the root
 * ConstraintLayout itself. setVariable with id 63 stores the view model, but nothing here marks it
 * dirty or reads it. executeBindings only clears the flags, so this binding writes no view
 * content.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public class EnergyPurchaseBinding extends ListPanelBinding {
    /**
     * Slots 1 to 9 are located by these ids. Slot 0, the root, has no entry and is found by its
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvBalanceLabel, 1);
        sViewsWithIds.put(R.id.ivBalanceIcon, 2);
        sViewsWithIds.put(R.id.tvBalance, 3);
        sViewsWithIds.put(R.id.tvDescription, 4);
        sViewsWithIds.put(R.id.rvEnergyItems, 5);
        sViewsWithIds.put(R.id.tv_info2, 6);
        sViewsWithIds.put(R.id.bl_zfb, 7);
        sViewsWithIds.put(R.id.bl_wx, 8);
        sViewsWithIds.put(R.id.btnPurchase, 9);
    }

    private final ConstraintLayout rootLayout;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 63 is the binding variable id of the view model
        if (63 == variableId) {
            setViewModel((ShopViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private long mDirtyFlags = -1L;

    /**
     * Only stores the reference: it sets no dirty bit, sends no property change and requests no
     * rebind.
     */
    public void setViewModel(@Nullable ShopViewModel ViewModel) {
        this.mModel = ViewModel;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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

    /**
     * Instantiates a new EnergyPurchaseBinding.
     *
     * @param bindingComponent The binding component.
     * @param root             The root view.
     */
    public EnergyPurchaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10
                , null, sViewsWithIds));
    }

    /**
     * The superclass receives views in its own constructor order, not slot order, starting with
     * slot 8 (bl_wx) and slot 7 (bl_zfb). A swapped slot would fail its cast or bind the wrong
     * view to a field.
     */
    private EnergyPurchaseBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 0, (BLRelativeLayout) bindings[8], (BLRelativeLayout) bindings[7]
                , (BLTextView) bindings[9], (View) bindings[2], (RecyclerView) bindings[5]
                , (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[4]
                , (TextView) bindings[6]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidate
        invalidateAll();
    }

    /**
     * Clearing the flags makes hasPendingBindings return false after the first pass; no view is
     * written.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

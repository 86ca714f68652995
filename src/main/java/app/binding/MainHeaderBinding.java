/*
 * Binds a collection screen layout whose root is a ConstraintLayout. The constructor finds seven
 * child views by ID, hands them typed to the superclass and keeps the root here. A
 * CollectHouseViewModel can be supplied through setVariable or setViewModel, and it is only stored
 * in a superclass field. executeBindings touches no views and just resets the dirty flags that
 * invalidateAll raises and hasPendingBindings reports.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CollectHouseViewModel;

import com.garvaren.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainHeaderBinding extends SmartRefreshBinding {

    /**
     * Seven IDs map to slots 1 to 7, and slot 0 is the root, which gives the array size of 8
     * passed to mapBindings.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_top_bg, 1);
        viewIdMap.put(R.id.v_nav_left, 2);
        viewIdMap.put(R.id.v_charge_record, 3);
        viewIdMap.put(R.id.tv_title, 4);
        viewIdMap.put(R.id.sr_collect_house, 5);
        viewIdMap.put(R.id.rc_collect_house, 6);
        viewIdMap.put(R.id.tv_empty, 7);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public MainHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private MainHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in superclass parameter order: slot 1, iv_top_bg, goes first as the ImageView,
        // and slot 2, v_nav_left, goes last.
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (RecyclerView) bindings[6],
                (SmartRefreshLayout) bindings[5],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (View) bindings[3],
                (View) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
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
        // Only variable id 14 stores the model; any other id returns false and changes nothing.
        if (14 == variableId) {
            setViewModel((CollectHouseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable CollectHouseViewModel ViewModel) {
        // Saves the model in the superclass field without raising a dirty flag or scheduling a
        // rebind.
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

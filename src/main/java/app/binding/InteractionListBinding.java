/*
 * Binds the interaction-list layout, including its SmartRefreshLayout, RecyclerView and empty
 * view, to the fields of ListRefreshBinding2 and holds an InteractionViewModel without binding
 * expressions. The static map gives indexes 1 to 6, and mapBindings uses it to fill a 7-slot array
 * whose slot 0 is the BLConstraintLayout root. invalidateAll sets the one dirty bit and
 * executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.InteractionViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InteractionListBinding extends ListRefreshBinding2 {

    private static final SparseIntArray sViewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.rl_title, 1);
        sViewIdMap.put(R.id.v_nav_left, 2);
        sViewIdMap.put(R.id.tv_title, 3);
        sViewIdMap.put(R.id.sr_interaction_list, 4);
        sViewIdMap.put(R.id.rc_interaction_list, 5);
        sViewIdMap.put(R.id.ll_empty_view, 6);
    }

    private final BLConstraintLayout mRoot;
    private long mDirtyFlags;

    public InteractionListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewIdMap));
    }

    private InteractionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the views in its own parameter order, so slot 6 (ll_empty_view) comes
        // first and slot 2 (v_nav_left) last.
        super(bindingComponent, root, 0, (LinearLayout) bindings[6], (RecyclerView) bindings[5], (RelativeLayout) bindings[1], (SmartRefreshLayout) bindings[4], (TextView) bindings[3], (View) bindings[2]);
        this.mDirtyFlags = -1L;
        BLConstraintLayout relativeLayout = (BLConstraintLayout) bindings[0];
        this.mRoot = relativeLayout;
        // Clears the root's layout tag now that mapBindings has read it.
        relativeLayout.setTag(null);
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
        // Variable id 32 sets the view model; other ids return false.
        if (32 == variableId) {
            setViewModel((InteractionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference; with no expressions bound, no rebind is requested.
     */
    public void setViewModel(InteractionViewModel ViewModel) {
        viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds the theater screen, which holds just a refresh layout and a list. mapBindings fills a
 * three-slot array, and RefreshRecyclerBinding receives the two views as fields. The constructor
 * clears the root's layout tag, tags the root with this binding and calls invalidateAll to
 * schedule a first rebind. The dirty flags only record whether that rebind is still pending.
 * setTheaterViewModel stores the model without scheduling anything.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvaren.ui.R;

import app.viewmodel.TheaterViewModel;

public class TheaterBinding extends RefreshRecyclerBinding {

    /**
     * Replaced by 2L at the end of construction. executeBindings() resets it to 0.
     */
    private long mDirtyFlags = -1L;

    private final RelativeLayout rootLayout;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.srTheater, 1);
        VIEW_IDS.put(R.id.rcTheater, 2);
    }

    public TheaterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, srTheater at 1 and rcTheater at 2.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private TheaterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list from slot 2 is passed before the refresh layout from slot 1 because that is the
        // superclass parameter order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag the layout uses for mapping leaves the root's tag free once binding is
        // set up.
        this.rootLayout.setTag(null);
        setRootTag(root);
            invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        boolean variableSet = true;
        // Id 61 is the only variable stored. Other ids return false, and a value of the wrong type
        // throws ClassCastException.
        if (61 == variableId) {
            setTheaterViewModel((TheaterViewModel) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTheaterViewModel(TheaterViewModel ViewModel) {
        // No dirty bit is set here, so hasPendingBindings stays as it was.
        this.viewModel = ViewModel;
    }
}

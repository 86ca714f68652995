/*
 * Data binding for a RelativeLayout screen with six id-mapped children, which it hands to
 * RefreshListBinding3 in that class's constructor order. Its one variable is a
 * MemoryListViewModel, accepted under id 44 and stored in the inherited viewModel field. Since
 * executeBindings only clears dirtyFlags, setting that variable triggers no view updates here.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garvaren.ui.R;

public class MemoryListBinding extends RefreshListBinding3 {

    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings fills slots 1 to 6 from these ids and slot 0 with the root, hence the size 7
        // passed in the constructor.
        sViewsWithIds.put(R.id.iv_top_bg, 1);
        sViewsWithIds.put(R.id.v_nav_left, 2);
        sViewsWithIds.put(R.id.tv_label, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.sr_memory_list, 5);
        sViewsWithIds.put(R.id.rc_memory_list, 6);
    }

    public MemoryListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private MemoryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                ,(android.widget.ImageView) bindings[1]
                ,(androidx.recyclerview.widget.RecyclerView) bindings[6]
                ,(com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
                ,(android.widget.TextView) bindings[3]
                ,(android.widget.TextView) bindings[4]
                ,(android.view.View) bindings[2]
                );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root; setRootTag then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 2 and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int field ,final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 44 is taken. A value of another type makes the cast throw ClassCastException,
        // and null is stored as is.
        if (44 == variableId) {
            setViewModel((app.viewmodel.MemoryListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.MemoryListViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

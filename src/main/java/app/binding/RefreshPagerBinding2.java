/*
 * Data-binding class for a layout with a RelativeLayout root that hands a refresh layout and a
 * vertical pager to RefreshPagerBinding. The constructor maps the root into slot 0 and the two
 * id-tagged views into slots 1 and 2, passes them to the parent, tags the root, and calls
 * invalidateAll. There are no binding expressions. The dirtyFlags value starts at -1, becomes 2 on
 * invalidateAll and 0 on executeBindings, and hasPendingBindings returns true for any nonzero
 * value. setViewModel stores a HotListViewModel without scheduling a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

import app.viewmodel.HotListViewModel;

public class RefreshPagerBinding2 extends RefreshPagerBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids rcRefreshLayout and vvp go to slots 1 and 2. Slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rcRefreshLayout, 1);
        sViewsWithIds.put(R.id.vvp, 2);
    }
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootView;

    public RefreshPagerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots means the root plus the two mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private RefreshPagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slot order and parameter order agree: the SmartRefreshLayout from slot 1, then the
        // HchVerticalViewPager from slot 2. A view of another class under either id throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (com.garvaren.ui.view.HchVerticalViewPager) bindings[2]
            );
        // The root must be a RelativeLayout, since slot 0 is cast to that type.
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        // Stores this binding on the root view after its tag was cleared on the previous line.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 30 is the generated id of this layout's view model variable
        if (30 == variableId) {
            setViewModel((app.viewmodel.HotListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, the pass only marks the binding clean.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll(){
        synchronized(this) {
            // Any nonzero value signals pending work to hasPendingBindings until executeBindings
            // runs.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    public void setViewModel(@Nullable HotListViewModel ViewModel) {
        // Only assigns the inherited field, so a new view model does not by itself trigger
        // executeBindings.
        this.viewModel = ViewModel;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int i2) {
        // Always false because no observable fields are registered, which matches the 0 local
        // field count.
        return false;
    }
}

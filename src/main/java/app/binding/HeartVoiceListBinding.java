/*
 * Data-binding class for the heart-voice list screen that hands four views from the layout to
 * RefreshListBindingBase. The constructor maps the view tree into five slots: the root at index 0
 * and four id-tagged views at 1 to 4. It then passes those views up, tags the root, and calls
 * invalidateAll. There are no binding expressions. The dirtyFlags value starts at -1, is set to 2
 * by invalidateAll and reset to 0 by executeBindings, and hasPendingBindings only checks it
 * against 0. setVariable accepts one variable id and routes it to setViewModel.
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

import app.viewmodel.HeartVoiceViewModel;

public class HeartVoiceListBinding extends RefreshListBindingBase  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each key is a view id and each value is the slot that mapBindings fills in the bindings
        // array. Slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_nav_left, 1);
        sViewsWithIds.put(R.id.ll_title, 2);
        sViewsWithIds.put(R.id.sr_heart_voice_list, 3);
        sViewsWithIds.put(R.id.rc_heart_voice_list, 4);
    }
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootView;

    public HeartVoiceListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and stores each view whose id appears in sViewsWithIds
        // at its mapped index. The size 5 covers the root plus the four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private HeartVoiceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's argument order, not index order: ll_title
        // (2), the RecyclerView (4), the refresh layout (3), then v_nav_left (1). The 0 local
        // field count matches onFieldChange never reacting to observed fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.rootView = (RelativeLayout) bindings[0];
        // Clears any tag on the root view before setRootTag stores this binding on it.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the generated id of this layout's view model variable
        if (27 == variableId) {
            setViewModel((app.viewmodel.HeartVoiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only marks the binding clean.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll(){
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }
    public void setViewModel(@Nullable HeartVoiceViewModel ViewModel) {
        // Only stores the reference in the inherited field. No flag is changed and no rebind is
        // requested, so this call alone does not schedule executeBindings.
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
        return false;
    }
}

/*
 * Binds a growth-task screen whose root is a RelativeLayout. The public constructor finds twelve
 * child views by ID, casts them and passes them to the superclass in its parameter order, keeping
 * the root here. Its one variable, a ProfileViewModel, comes in through setVariable or
 * setViewModel and is stored in a field the superclass declares. executeBindings reads no model
 * and only clears the dirty flags that invalidateAll sets and hasPendingBindings tests.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ProfileViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLView;

public class GrowthTaskBinding extends ContentListBinding {

    /**
     * The twelve IDs fill slots 1 to 12, and slot 0 holds the root, which is why the array size
     * passed below is 13.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.rl_title, 1);
        viewIdMap.put(R.id.v_nav_left, 2);
        viewIdMap.put(R.id.iv_avatar, 3);
        viewIdMap.put(R.id.tv_title, 4);
        viewIdMap.put(R.id.tv_growth_value, 5);
        viewIdMap.put(R.id.tv_growth_intro, 6);
        viewIdMap.put(R.id.rl_progress, 7);
        viewIdMap.put(R.id.tv_growth_total, 8);
        viewIdMap.put(R.id.rl_level_progress, 9);
        viewIdMap.put(R.id.bl_progress, 10);
        viewIdMap.put(R.id.tv_label, 11);
        viewIdMap.put(R.id.rc_tasks, 12);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public GrowthTaskBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }

    private GrowthTaskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order: slot 10, bl_progress, comes first as a
        // BLView, and slot 2, v_nav_left, comes last as a plain View.
        super(bindingComponent, root, 0,
                (BLView) bindings[10],
                (ImageView) bindings[3],
                (RecyclerView) bindings[12],
                (BLRelativeLayout) bindings[9],
                (BLRelativeLayout) bindings[7],
                (RelativeLayout) bindings[1],
                (TextView) bindings[6],
                (TextView) bindings[8],
                (TextView) bindings[5],
                (TextView) bindings[11],
                (TextView) bindings[4],
                (View) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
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
        // Only variable id 26 is recognised. Any other id leaves the model untouched and returns
        // false, so the caller knows the value was not applied.
        if (26 == variableId) {
            setViewModel((ProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Because 0x2 is nonzero, hasPendingBindings() reports true until the scheduled pass
            // runs executeBindings() and resets the flags to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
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

package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.TreasureRewardItem;
import com.garvaren.ui.R;
import com.garvaren.ui.view.StrokeTextView;
import com.noober.background.view.BLView;

/**
 * Builds the treasure-reward item binding from an inflated root: mapBindings collects the views
 * listed in VIEW_ID_MAP into an array, and the constructor passes them on to
 * ItemTreasureRewardBinding. dirtyFlags tracks pending work: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is non-zero.
 */
public class ItemTreasureRewardBinding2 extends ItemTreasureRewardBinding {

    /**
     * Maps each view id to its slot in the array from mapBindings; slot 0 is left for the root, so
     * five ids need an array of six.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.v_rare_bg, 1);
        VIEW_ID_MAP.put(R.id.iv_icon, 2);
        VIEW_ID_MAP.put(R.id.tv_rare_tag, 3);
        VIEW_ID_MAP.put(R.id.tv_quantity, 4);
        VIEW_ID_MAP.put(R.id.tv_name, 5);
    }

    private final LinearLayout rootLayout;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    public ItemTreasureRewardBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
             ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_ID_MAP));
    }

    private ItemTreasureRewardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass by position, not by id order: icon (2), name (5), quantity
        // (4), rare tag (3), rare background (1).
        super(bindingComponent, root, 0,
              (ImageView) bindings[2],
              (TextView) bindings[5],
              (StrokeTextView) bindings[4],
              (View) bindings[3],
              (BLView) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 34 is handled; its value must be a TreasureRewardItem or the cast
        // throws, and any other id returns false.
        if (34 == variableId) {
            bindItem((TreasureRewardItem) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void bindItem(TreasureRewardItem item) {
        // Only stores the item; it neither changes dirtyFlags nor requests a rebind.
        this.mItem = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}

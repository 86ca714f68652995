/*
 * Binds one companion doll list item. The constructor maps the layout's views into slots and hands
 * them to the CollectHouseDollBinding superclass, and the only live binding writes the item's
 * companion name into tvName. bindItem stores the item, sets dirty flag 0x1 and asks for a rebind.
 * executeBindings later takes and clears the flags under the lock and, if the item bit or the
 * invalidate-all bit is set, reads the name and sets the text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvaren.domain.resp.CompanionDollItem;
import com.garvaren.ui.R;

public class ItemCompanionDollBinding extends CollectHouseDollBinding {

    /**
     * Slot 1 is not listed: bindings[1], passed on as tvName, is found by mapBindings from that
     * view's binding tag rather than its id, and slot 0 is the root.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.iv_item_select, 2);
        VIEW_ID_MAP.put(R.id.iv_item_bg, 3);
        VIEW_ID_MAP.put(R.id.iv_doll, 4);
        VIEW_ID_MAP.put(R.id.barrier_bottom_info, 5);
        VIEW_ID_MAP.put(R.id.tv_sub_status, 6);
        VIEW_ID_MAP.put(R.id.ll_stars, 7);
        VIEW_ID_MAP.put(R.id.iv_status_badge, 8);
    }


    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;
    public ItemCompanionDollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9
                , null, VIEW_ID_MAP));
    }
    private ItemCompanionDollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                ,(Barrier) bindings[5]
                ,(ImageView) bindings[4]
                ,(ImageView) bindings[3]
                ,(ImageView) bindings[2]
                ,(ImageView) bindings[8]
                ,(LinearLayout) bindings[7]
                , (TextView) bindings[1]
                ,(TextView) bindings[6]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tag that was used to locate tvName, now that the view is held in a field.
        this.tvName.setTag(null);

        setRootTag(root);
        invalidateAll();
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

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
            switch (variableId) {
            case 34 :
                bindItem((CompanionDollItem) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void bindItem(@Nullable CompanionDollItem Item) {
        // Flags are OR-ed in under the lock, so a call made while executeBindings runs leaves bit
        // 0x1 set for the next pass instead of losing it. notifyPropertyChanged then tells
        // observers of this binding that variable 34 changed.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvaren.domain.resp.CompanionDollItem item = this.mItem;
        java.lang.String itemCompanionName = null;

        // Right after construction the flags are 0x2, so 0x2 & 0x3 is nonzero and the name is
        // bound; after bindItem on a clean binding they are 0x1, with the same result.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item gives a null name, which is still handed to setText below.
                if (item != null) {
                    // read item.companionName
                    itemCompanionName = item.getCompanionName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, itemCompanionName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}

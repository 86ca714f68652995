/*
 * Generated data binding for a prop item that shows the item's name and toggles two views from its
 * flags. setItem stores the entity, marks bit 0x1 dirty, notifies listeners and schedules a
 * rebind. executeBindings then snapshots the flags, reads the name, VIP flag and use state, and
 * pushes the text and visibilities to the views. The constructor passes views to the superclass by
 * slot number and ends with invalidateAll, so the first pass always runs.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;

public class MallPropItemBindingImpl extends MallBagBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views without bound expressions are listed here. Slots 0 to 3 are found through the
        // layout's own binding tags, and together with slots 4 to 6 the array holds 7 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bl_bg, 4);
        sViewsWithIds.put(R.id.iv_prop_icon, 5);
        sViewsWithIds.put(R.id.tv_validity, 6);
    }

    public MallPropItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MallPropItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLRelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (com.garvaren.ui.view.StrokeTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[1]
            );
        // Clears the binding tags on the four expression views once they have been mapped.
        this.llContainer.setTag(null);
        this.tvStroke.setTag(null);
        this.tvName.setTag(null);
        this.vDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 34 is the id of the item variable
        if (34 == variableId) {
            setItem((com.garvaren.domain.resp.PropInfoEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garvaren.domain.resp.PropInfoEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item dirty. executeBindings acts when either this bit or the 0x2
            // bit from invalidateAll is set.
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
        // Copies and resets the flags under the lock, so a setItem that arrives while views are
        // being updated marks a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvaren.domain.resp.PropInfoEntity item = mItem;
        java.lang.String itemPropName = null;
        int itemIsUse = 0;
        int itemIsUse1Visibility = 0;
        boolean itemIsVipExclusive = false;
        int itemIsVipExclusiveVisibility = 0;
        boolean itemIsUse1 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the defaults: a null name, a false VIP flag and a use state
                // of 0, so both toggled views end up GONE.
                if (item != null) {
                    // read item.propName
                    itemPropName = item.getPropName();
                    // read item.vipExclusive
                    itemIsVipExclusive = item.getVipExclusive();
                    // read item.isUse
                    itemIsUse = item.isUse();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x4 to 0x20 are set only on the local copy, recording which branch each
                // flag took.
                if(itemIsVipExclusive) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.vipExclusive ? View.VISIBLE : View.GONE
                itemIsVipExclusiveVisibility = ((itemIsVipExclusive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.isUse == 1
                itemIsUse1 = (itemIsUse) == (1);
            // An item with vipExclusive true and isUse 1 makes both views VISIBLE. An isUse of 2
            // acts like 0 and hides tvStroke, because only the value 1 shows it.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsUse1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read (item.isUse == 1) ? View.VISIBLE : View.GONE
                itemIsUse1Visibility = ((itemIsUse1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // Views are touched only when bit 0x1 or 0x2 was set.
                this.tvStroke.setVisibility(itemIsUse1Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemPropName);
            this.vDivider.setVisibility(itemIsVipExclusiveVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a prop item view to a PropInfoEntity on top of MallPropItemBinding. setItem or setVariable
 * stores the entity, sets dirty bit 1 and requests a rebind. executeBindings then reads the VIP
 * flag, coin and name, and writes the coin text, the name text and the divider visibility.
 * invalidateAll uses bit 2, and both bits pass the mask 3, so either route rewrites the same three
 * views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.PropInfoEntity;
import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;

public class PropItemBinding extends MallPropItemBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only slots 4 to 6 map to ids. Slots 0 to 3 are still cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bl_bg, 4);
        sViewsWithIds.put(R.id.iv_prop_icon, 5);
        sViewsWithIds.put(R.id.v_click, 6);
    }

    /**
     * -1 includes bits 1 and 2, so -1 & 3 = 3 and a pass before invalidateAll would still write
     * the views.
     */
    private long mDirtyFlags = -1;

    public PropItemBinding(DataBindingComponent bindingComponent, View root) {
        // 7 covers the highest slot the constructor reads, bindings[6].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PropItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (BLRelativeLayout) bindings[4]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (View) bindings[1]
                , (View) bindings[6]
        );
        // Clears the tags on these four views before setRootTag records this binding on root.
        tagLayout.setTag(null);
        validityText.setTag(null);
        nameText.setTag(null);
        divider.setTag(null);
        setRootTag(root);
// rebind dirty flags
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing happen in one locked step, so a setItem during the pass sets a
            // fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsVipExclusive = false;
        int itemCoin = 0;
        int divider_sizeVisibleGone = 0;
        String itemPropName = null;
        String itemCoinJavaLangStringEmpty = null;
        // Read once into a local, so the whole pass uses one entity even if setItem replaces it
        // meanwhile.
        com.garvaren.domain.resp.PropInfoEntity item = propInfo;

        if ((dirtyFlags & 3) != 0) {



                // With a null item the defaults stay false, 0 and null, so the pass shows coin
                // text "0", an empty name and a hidden divider.
                if (item != null) {
                    // read item.getVipExclusive()
                    itemIsVipExclusive = item.getVipExclusive();
                    // read item.coin
                    itemCoin = item.getCoin();
                    // read item.propName
                    itemPropName = item.getPropName();
                }
            if((dirtyFlags & 3) != 0) {
                if(itemIsVipExclusive) {
                        dirtyFlags |= 8;
                }
                else {
                        dirtyFlags |= 4;
                }
            }
                // divider is shown only for VIP-exclusive props
                divider_sizeVisibleGone = itemIsVipExclusive ? View.VISIBLE : View.GONE;
                // read (item.coin)
                itemCoinJavaLangStringEmpty = String.valueOf(itemCoin);
        }
        // E.g. after invalidateAll dirtyFlags is 2, and 2 & 3 = 2, so the views are written; after
        // setItem alone it is 1, and 1 & 3 = 1.
        if ((dirtyFlags & 3) != 0) {

            // Coin 150 becomes the text "150" through String.valueOf above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.validityText, itemCoinJavaLangStringEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemPropName);
            this.divider.setVisibility(divider_sizeVisibleGone);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 34 routes to setItem, which marks bit 1 and requests a rebind; other ids return
        // false.
        if (34 == variableId) {
            setItem((com.garvaren.domain.resp.PropInfoEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(com.garvaren.domain.resp.PropInfoEntity item) {
        // Setting bit 1 makes the next executeBindings() rewrite all three views.
        this.propInfo = item;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Uses the same id 34 that setVariable accepts, so registered property-change callbacks
        // learn the item changed.
        notifyPropertyChanged(34);
        // Schedules the pass rather than writing views now.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

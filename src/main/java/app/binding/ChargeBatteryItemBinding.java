/*
 * Binds one ChargeBatteryItem to a list-row layout. The row shows the item's goldPrice and
 * propValue as decimal strings and its propName as plain text. setVariable or setItem stores the
 * item, sets a dirty bit and requests a rebind, while invalidateAll sets a different bit.
 * executeBindings later takes and clears the bits under the object's lock; if either bit was set,
 * it reads the item once and writes all three text views. The view references come from a single
 * mapBindings pass in the constructor and are shared with the ChargeBatteryBinding superclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.ChargeBatteryItem;
import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChargeBatteryItemBinding extends ChargeBatteryBinding  {
    /**
     * Maps layout ids to binding slots for views located by id: slots 4 and 5 go to the
     * superclass. Slots 0 to 3 have no entry and are found through the layout's binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cl_top, 4);
        sViewsWithIds.put(R.id.iv_icon, 5);
    }
    // views
    @NonNull
    private final TextView tvGoldPrice;
    /**
     * Dirty bits: 0x1 means the item changed and 0x2 means a full invalidation. Starting at -1
     * sets every bit, so hasPendingBindings reports true before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Assigns 0x2 instead of OR-ing it in, which also drops a pending 0x1. executeBindings treats
     * both bits the same, so the next pass still rereads the item.
     */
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields (local field count 0).
        return false;
    }

    /**
     * Any other id returns false so the caller knows this binding has no such variable. An object
     * passed with id 34 that is not a ChargeBatteryItem fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 34 is the binding variable id of the item
        if (34 == variableId) {
            setItem((ChargeBatteryItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item, sets bit 0x1, notifies listeners of property 34 and asks for a rebind. The
     * views change only when executeBindings runs later.
     */
    @Override
    public void setItem(@Nullable ChargeBatteryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Instantiates a new ChargeBatteryItemBinding.
     * @param bindingComponent The binding component.
     * @param root The root view.
     */
    public ChargeBatteryItemBinding(@NonNull DataBindingComponent bindingComponent
            , @NonNull View root) {
        // The slot count of 6 is the highest mapped slot, 5, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6
                , null, sViewsWithIds));
    }

    /**
     * Of the six slots, slot 3 is the gold-price text kept by this class; the others go to the
     * superclass in the order its constructor expects.
     */
    private ChargeBatteryItemBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 0, (BLConstraintLayout) bindings[0], (BLConstraintLayout) bindings[4]
                , (ImageView) bindings[5], (TextView) bindings[2], (BLTextView) bindings[1]);
        // Clears the binding tags that mapBindings used to locate these four views once they are
        // resolved.
        this.clFirst.setTag(null);
        this.tvGoldPrice = (TextView) bindings[3];
        this.tvGoldPrice.setTag(null);
        this.tvCount.setTag(null);
        this.tvLabel.setTag(null);
        setRootTag(root);
        // invalidate
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copies and resets the flags in one locked step. A setItem that arrives during binding
        // then sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChargeBatteryItem item = mItem;
        java.lang.String itemGoldPriceJavaLangString = null;
        int itemGoldPrice = 0;
        java.lang.String stringValueOfItemPropValue = null;
        int itemPropValue = 0;
        java.lang.String itemPropName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item both numbers stay 0 and the name stays null, so the two numeric
                // views show "0" and the label receives null.
                if (item != null) {
                    // read item.goldPrice
                    itemGoldPrice = item.getGoldPrice();
                    // read item.propValue
                    itemPropValue = item.getPropValue();
                    // read item.propName
                    itemPropName = item.getPropName();
                }


                // read String.valueOf(item.goldPrice)
                itemGoldPriceJavaLangString = String.valueOf(itemGoldPrice);


                // read String.valueOf(item.propValue)
                stringValueOfItemPropValue = String.valueOf(itemPropValue);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, a goldPrice of 120 is shown as "120". tvCount gets the propValue string
            // and tvLabel gets propName.
            TextViewBindingAdapter.setText(this.tvGoldPrice, itemGoldPriceJavaLangString);
            TextViewBindingAdapter.setText(this.tvCount, stringValueOfItemPropValue);
            TextViewBindingAdapter.setText(this.tvLabel, itemPropName);
        }
    }
}

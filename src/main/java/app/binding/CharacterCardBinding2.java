/*
 * Binds a character card item to its layout. The constructor maps the inflated views into a
 * five-slot array, passes the image, two text views and a selection view to the superclass, and
 * calls invalidateAll so a first pass runs. setItem, or setVariable with id 30, stores the item,
 * sets dirty bit 0 and requests a rebind. executeBindings then copies and clears the dirty flags
 * under the lock and writes the item's cardName and companionName into nameText and levelText. The
 * dirty flags are read and written only inside synchronized(this) once the object is built.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.CharacterCardItem;
import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public class CharacterCardBinding2 extends CharacterCardMineBinding {

    /**
     * Maps the cover image and selection view ids to slots 3 and 4 of the array that mapBindings
     * fills.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 3);
        sViewsWithIds.put(R.id.v_selected, 4);
    }
    // views
    private final com.noober.background.view.BLConstraintLayout mboundView0;

    // bit 0: item changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    public CharacterCardBinding2(
            DataBindingComponent bindingComponent,
            View root
    ) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5,
                        null, sViewsWithIds));
    }
    private CharacterCardBinding2(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // A local field count of 0 means no observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0, (ImageView) bindings[3],
                (TextView) bindings[2], (TextView) bindings[1],
                (View) bindings[4]);
        this.mboundView0 = (com.noober.background.view.BLConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.levelText.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, so both text views are set even if setItem is never
        // called; they get null when there is no item.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 (value 2), which forces a full rebind. Assigning it drops any pending
            // item bit, but the 0x3 mask in executeBindings() still covers the item.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }



    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setItem((CharacterCardItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(CharacterCardItem Item) {
        this.item = Item;
        synchronized (this) {
            // The OR keeps a pending full-rebind bit, so flags of 2 become 3 rather than 1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setItem that lands during this pass sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCardName = null;
        java.lang.String itemCompanionName = null;
        // A local copy makes both reads use the same object even if setItem replaces the field
        // meanwhile.
        com.garvaren.domain.resp.CharacterCardItem Item = item;

        // The 0x3 mask covers both bits: 1 after setItem or 2 after invalidateAll both lead to a
        // rebind, while 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both strings null, which clears the two text views.
                if (Item != null) {
                    // read item.cardName
                    itemCardName = Item.getCardName();
                    // read item.companionName
                    itemCompanionName = Item.getCompanionName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemCardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, itemCompanionName);
        }
    }
}

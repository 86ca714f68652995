/*
 * Concrete binding for a card layout that copies the item's card name and companion name into two
 * text views. Setting the item marks a dirty bit and requests a rebind. executeBindings later
 * takes and clears the dirty bits under the lock, then writes both texts when either the item bit
 * or the full-invalidate bit is set. Views with ids are located through sViewsWithIds, and the
 * root is kept in its own field.
 */
package app.binding;

import android.view.View;

import com.garvaren.domain.resp.CharacterCardItem;
import com.garvaren.ui.R;

public class CharacterCardBindingImpl extends CharacterCardMineBinding  {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots in the bindings array. Slot 0 is the root and slots 1 and 2 are
        // the tagged text views, so these two ids take slots 3 and 4 out of five.
        sViewsWithIds.put(R.id.iv_cover, 3);
        sViewsWithIds.put(R.id.v_selected, 4);
    }
    @androidx.annotation.NonNull
    private final com.noober.background.view.BLConstraintLayout mboundView0;

    /**
     * Bit 0x1 means the item changed and 0x2 means a full invalidate. Starting at -1 sets every
     * bit, though the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public CharacterCardBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private CharacterCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (com.noober.background.view.BLConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.levelText.setTag(null);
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
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 34 is the variable id this layout binds to the item; any other id is reported as not set
        // by returning false.
        if (34 == variableId) {
            setItem((CharacterCardItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
        java.lang.String itemCardName = null;
        java.lang.String itemCompanionName = null;
        CharacterCardItem item = this.item;

        // Mask 0x3 covers both bits. For example, after the constructor the flags are 0x2, setItem
        // makes them 0x3, and this pass writes both texts; a null item writes null into each text
        // view.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.cardName
                    itemCardName = item.getCardName();
                    // read item.companionName
                    itemCompanionName = item.getCompanionName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemCardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, itemCompanionName);
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void setItem(@androidx.annotation.Nullable CharacterCardItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

}

/*
 * Concrete binding for a character card layout. mapBindings resolves seven view slots from the
 * root; six go to the parent constructor and the root FrameLayout is kept here. The dirty flags
 * are read and written only under the instance lock: invalidateAll marks them and requests a
 * rebind, and executeBindings only clears them. The one accepted variable is stored by setItem but
 * executeBindings never reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.garvaren.ui.R;

public class CharacterCardBinding extends CharacterCardBaseBinding  {

    /**
     * Maps each view ID to its slot in the array built by mapBindings. Slot 0 is reserved for the
     * root, so six IDs plus the root give the size 7 used below.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.cl_card_container, 1);
        VIEW_ID_MAP.put(R.id.iv_cover, 2);
        VIEW_ID_MAP.put(R.id.bl_bottom, 3);
        VIEW_ID_MAP.put(R.id.v_select_border, 4);
        VIEW_ID_MAP.put(R.id.tv_limit, 5);
        VIEW_ID_MAP.put(R.id.tv_random, 6);
    }
    private final FrameLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    public CharacterCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_ID_MAP));
    }
    private CharacterCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent constructor's parameter order, not map order: slot 3
        // goes first, then 1, 2, 5, 6 and 4. Each cast must match the parameter type at that
        // position.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLView) bindings[3]
            , (com.noober.background.view.BLConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.noober.background.view.BLView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag stores this binding on the root
        // view. The invalidateAll that follows schedules the first executeBindings pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Starts from the single dirty bit 0x2 before requestRebind() runs. hasPendingBindings() then reports pending
                // work until executeBindings() sets the flags back to zero.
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for variable ID 34 and false for any other, so a caller can tell the
        // variable does not belong to this layout.
        switch(variableId) {
            case 34 :
                setItem((com.garvaren.domain.resp.CharacterCardItem) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.garvaren.domain.resp.CharacterCardItem Item) {
        // Only stores the reference in the inherited field; no dirty bit is set and no rebind is
        // requested.
        this.mItem = Item;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

/*
 * Concrete binding for an edit-content layout. mapBindings collects five slots, the root plus four
 * mapped IDs; four go to the parent constructor and the root ConstraintLayout is kept here.
 * invalidateAll marks the dirty flags and requests a rebind, and executeBindings clears them, both
 * under the instance lock. The accepted ProfileViewModel is stored but is not bound to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.viewmodel.ProfileViewModel;
import com.garvaren.ui.R;

public class EditContentBinding extends EditInvitationCodeBinding  {

    /**
     * The four IDs take slots 1 to 4 and slot 0 is the root, hence the count of 5 passed to
     * mapBindings.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.v_nav_left, 1);
        VIEW_ID_MAP.put(R.id.tv_title, 2);
        VIEW_ID_MAP.put(R.id.et_content, 3);
        VIEW_ID_MAP.put(R.id.v_finish, 4);
    }
    private final ConstraintLayout mRoot;

    /**
     * All bits are set at construction, so a pending binding is reported until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public EditContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
    }
    private EditContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent constructor's order: 3, 2, 4, then 1. Each cast must match the
        // parameter type at that position.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLEditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.noober.background.view.BLRelativeLayout) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to it.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets dirty bit 0x2 before requestRebind(). executeBindings() sets the flags back to zero.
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
        // No observable fields are tracked, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable ID 20; any other ID returns false and leaves the model unchanged.
        switch(variableId) {
            case 20 :
                setModel((ProfileViewModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(ProfileViewModel Model) {
        // Stores the model only; no dirty bit is set and no rebind is requested.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

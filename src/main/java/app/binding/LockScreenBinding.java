/*
 * Concrete data binding for a lock screen layout with a background, a clock, info texts, a
 * password layer and a keypad grid. The constructor maps the tree into an 11-slot array using
 * VIEW_IDS, hands the typed views to the ClockPanelBinding superclass and requests a first rebind.
 * No view is driven by an expression. setViewModel only stores the model, and executeBindings only
 * clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

public class LockScreenBinding extends ClockPanelBinding {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.iv_bg, 1);
        VIEW_IDS.put(R.id.tv_time, 2);
        VIEW_IDS.put(R.id.tv_first_meet, 3);
        VIEW_IDS.put(R.id.tv_known_days, 4);
        VIEW_IDS.put(R.id.tv_unlock_hint, 5);
        VIEW_IDS.put(R.id.group_lock_info, 6);
        VIEW_IDS.put(R.id.password_layer, 7);
        VIEW_IDS.put(R.id.tv_password_title, 8);
        VIEW_IDS.put(R.id.ll_password_dots, 9);
        VIEW_IDS.put(R.id.grid_keypad, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public LockScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 plus the ten ids listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }
    private LockScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the views in its own parameter order, not slot order; for
        // example slot 10, the keypad grid, comes first.
        super(bindingComponent, root, 0
            , (android.widget.GridLayout) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextClock) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once the root is held in a field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
        // Only variable id 15 is handled; any other id returns false.
        if (15 == variableId) {
            setViewModel((app.viewmodel.LoginStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.LoginStateViewModel viewModel) {
        // Only stores the model: no dirty bit is set, no rebind is requested, and no view here
        // reads it.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, which makes hasPendingBindings report false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Ties a layout to a ButtonBarViewModel binding variable (id 55) on top of BaseSceneBinding. The
 * constructor maps nine slots in one pass, gives slots 1 to 8 to the superclass and keeps slot 0,
 * the root RelativeLayout; invalidateAll then marks the binding dirty. The view model is only
 * stored: executeBindings just clears the flags and writes no view. onFieldChange reports no
 * change because the binding observes no fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ButtonBarViewModel;

public class RealNameAuthBinding extends BaseSceneBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.garvaren.ui.R.id.v_nav_left, 1);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_phone_no, 2);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_user_show_id, 3);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_copy_id, 4);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_invite_code, 5);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_copy_invite_code, 6);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_real_name_auth, 7);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_auth_result, 8);
    }

    /**
     * Starts with every bit set so a pass is pending from construction. invalidateAll narrows it
     * to 0x2 and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 55 is the binding variable id of the view model
        if (55 == variableId) {
            setViewModel((ButtonBarViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model in the superclass field without marking anything dirty or requesting a
     * rebind.
     */
    public void setViewModel(@Nullable ButtonBarViewModel ViewModel) {
        this.mModel = ViewModel;
    }

    /**
     * Instantiates a new RealNameAuthBinding.
     *
     * @param bindingComponent The binding component.
     * @param root             The root view.
     */
    public RealNameAuthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    /**
     * Superclass arguments follow its constructor order, not slot order: slot 7
     * (rl_real_name_auth) comes first and slot 1 (v_nav_left) last.
     */
    private RealNameAuthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[7], (TextView) bindings[8], (TextView) bindings[5]
                , (TextView) bindings[2], (TextView) bindings[3], (View) bindings[4], (View) bindings[6]
                , (View) bindings[1]);
        // Slot 0 has no id entry; mapBindings finds it by the root's binding tag, which is cleared
        // here.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidate
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int sourceId) {
        return false;
    }
}

/*
 * Connects an image-selection layout to an AccountViewModel variable (id 53) through
 * ProfileTabsBinding. One mapBindings pass over ten slots supplies the nine id-mapped views to the
 * superclass and the root ConstraintLayout to this class. Setting the view model only stores it,
 * and executeBindings just clears the dirty flags, so this binding writes nothing to its views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.AccountViewModel;

import com.garvaren.ui.R;

public class SelectImageBinding extends ProfileTabsBinding {
    /**
     * Slots 1 to 9 are located by these ids; slot 0 is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvSelectImageTitle, 1);
        sViewsWithIds.put(R.id.tvSelectImageHint, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.v_top_image, 4);
        sViewsWithIds.put(R.id.v_bottom_image, 5);
        sViewsWithIds.put(R.id.rc_image_list, 6);
        sViewsWithIds.put(R.id.ll_bottom_btns, 7);
        sViewsWithIds.put(R.id.v_submit, 8);
        sViewsWithIds.put(R.id.tv_new_guide, 9);
    }

    private final ConstraintLayout rootLayout;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 53 is the binding variable id of the view model
        if (53 == variableId) {
            setViewModel((AccountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * -1 marks a pass as pending from construction. invalidateAll sets 0x2 and executeBindings
     * clears it; after that, hasPendingBindings returns false until the next invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * No dirty bit, property notification or rebind follows the assignment.
     */
    public void setViewModel(@Nullable AccountViewModel ViewModel) {
        this.mModel = ViewModel;
    }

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

    public SelectImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10,
                null, sViewsWithIds));
    }

    private SelectImageBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The superclass order mixes slots, for example slot 3 (iv_avatar) first and slot 4
        // (v_top_image) last. A slot swapped here would fail its cast or bind the wrong view to a
        // field.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (LinearLayout) bindings[7]
                , (RecyclerView) bindings[6], (TextView) bindings[9], (TextView) bindings[2]
                , (TextView) bindings[1], (ImageView) bindings[5], (TextView) bindings[8]
                , (ImageView) bindings[4]);

        this.rootLayout = (ConstraintLayout) bindings[0];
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

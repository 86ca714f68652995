/*
 * Concrete binding for a gift panel layout. mapBindings resolves seven slots, six of which go to
 * the parent constructor as project-specific and library views, while the root ConstraintLayout is
 * kept here. Dirty-flag handling runs under the instance lock: invalidateAll marks the flags and
 * requests a rebind, and executeBindings only clears them. The accepted CompanionViewModel is
 * stored but not read during binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.viewmodel.CompanionViewModel;
import com.garvaren.ui.R;

public class GiftPanelBinding extends LoveCompanionsBinding  {

    /**
     * Six mapped IDs use slots 1 to 6 and slot 0 holds the root, giving the size 7 below.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.rcRefreshLayout, 1);
        VIEW_ID_MAP.put(R.id.viewPager, 2);
        VIEW_ID_MAP.put(R.id.cl_gift_box, 3);
        VIEW_ID_MAP.put(R.id.pb_gift, 4);
        VIEW_ID_MAP.put(R.id.iv_gift, 5);
        VIEW_ID_MAP.put(R.id.tv_gift_count, 6);
    }
    private final ConstraintLayout mRoot;

    /**
     * Starts fully dirty, so a binding is reported pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public GiftPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_ID_MAP));
    }
    private GiftPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order for the parent is 3, 5, 4, 1, 6, 2. Slot 3 must be a DraggableFloatLayout
        // and slot 1 a SmartRefreshLayoutAuto, otherwise the cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.garvaren.ui.view.DraggableFloatLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[4]
            , (com.garvaren.ui.view.SmartRefreshLayoutAuto) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared so that setRootTag can record this binding on the root view.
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
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for variable ID 40; other IDs return false and change nothing.
        switch(variableId) {
            case 40 :
                setModel((CompanionViewModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(CompanionViewModel Model) {
        // Stores the model without setting a dirty bit or requesting a rebind.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

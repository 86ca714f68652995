/*
 * Concrete data binding for a layout with a status-bar spacer, a title bar holding navigation
 * buttons, an empty-state image and a photo RecyclerView. The constructor maps nine slots and
 * hands eight of them to ImmersiveListBindingBase by position, keeping the root LinearLayout
 * itself. The layout has no binding expressions. setViewModel only stores the reference, no
 * observable is registered, and executeBindings just clears the dirty flags. As a result, nothing
 * in this class writes to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;

public class ImmersiveTitleBarBinding extends ImmersiveListBindingBase  {

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // view ids mapped to their slots in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 8 come from these ids. Slot 0, the root, is filled by mapBindings from its
        // layout tag.
        viewIdMap.put(R.id.immersive_status_bar, 1);
        viewIdMap.put(R.id.btn_title_relative, 2);
        viewIdMap.put(R.id.btn_nav_left, 3);
        viewIdMap.put(R.id.iv_close, 4);
        viewIdMap.put(R.id.tv_nav_title, 5);
        viewIdMap.put(R.id.iv_nav_right, 6);
        viewIdMap.put(R.id.iv_empty, 7);
        viewIdMap.put(R.id.rv_photos, 8);
    }

    public ImmersiveTitleBarBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }
    private ImmersiveTitleBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are requested because nothing here registers a LiveData or
        // observable field.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.torvefen.sjlog.net.view.SJLogImmersiveStatusBar) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class uses. It exists only so hasPendingBindings
                // reports true until the next executeBindings clears it.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The only variable id this layout accepts. Any other id returns false.
        if (47 == variableId) {
            setViewModel((app.viewmodel.DynamicPraiseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.DynamicPraiseViewModel ViewModel) {
        // The model is only stored. No dirty bit is set and no rebind is requested, since no view
        // depends on it.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind pass, which makes hasPendingBindings return
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a comment dialog layout whose root is a BLConstraintLayout. The public constructor finds
 * seven child views by ID, casts each to its type and passes them to the superclass, keeping only
 * the root here. The layout has no bound variables, so executeBindings only clears the dirty flag
 * that invalidateAll sets and hasPendingBindings tests, always under the binding's own lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentInputBinding extends CompanionCommentDialogBinding {

    /**
     * Maps each view ID to its slot in the array that mapBindings fills. Slot 0 is left for the
     * root, so these seven IDs need an array of 8.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_title, 1);
        viewIdMap.put(R.id.srl_comments, 2);
        viewIdMap.put(R.id.rv_comments, 3);
        viewIdMap.put(R.id.ll_empty_view, 4);
        viewIdMap.put(R.id.ll_input, 5);
        viewIdMap.put(R.id.et_content, 6);
        viewIdMap.put(R.id.v_send, 7);
    }

    private final BLConstraintLayout rootLayout;
    /**
     * The constructor's invalidateAll() call replaces this starting value; any nonzero value means
     * a rebind is pending.
     */
    private long dirtyFlags = -1L;

    public CommentInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private CommentInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, slot 6 is
        // et_content, and it is passed first as the EditText.
        super(bindingComponent, root, 0,
                (EditText) bindings[6],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[5],
                (RecyclerView) bindings[3],
                (SmartRefreshLayout) bindings[2],
                (TextView) bindings[1],
                (View) bindings[7]);
        this.rootLayout = (BLConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings read from the root, and setRootTag then stores
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is reported as set and nothing is stored.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 rather than the 0x2 used by the bindings with a view model; any nonzero value
            // makes hasPendingBindings() return true.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }
}

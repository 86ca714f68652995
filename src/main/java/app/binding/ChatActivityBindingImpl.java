/*
 * Maps the chat layout's views into the fields of ChatActivityBinding and keeps a dirty-flag word
 * for pending bindings. The public constructor has the library walk the root view and fill a
 * 13-slot array, with slot 0 holding the root and slots 1 to 12 coming from sViewsWithIds. The
 * private constructor then casts each slot to its field type. No view property reads the view
 * model, so executeBindings() only clears the flags.
 */
package app.binding;

import com.garvaren.ui.R;

public class ChatActivityBindingImpl extends ChatActivityBinding {
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array; for example,
        // R.id.bl_input_container goes to slot 9, which the private constructor passes as
        // blInputContainer.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_back, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.v_add, 4);
        sViewsWithIds.put(R.id.v_else, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.rc_chat, 7);
        sViewsWithIds.put(R.id.ll_input, 8);
        sViewsWithIds.put(R.id.bl_input_container, 9);
        sViewsWithIds.put(R.id.bt_bracket, 10);
        sViewsWithIds.put(R.id.et_content, 11);
        sViewsWithIds.put(R.id.v_send, 12);
    }
    // Non-zero while bindings are pending
    private long mDirtyFlags = -1;
    public ChatActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 13 is the array size: the twelve ids above plus slot 0 for the root.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private ChatActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLConstraintLayout) bindings[9]
            , (com.noober.background.view.BLTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[12]
            );
        // Clears the root view's tag once the bindings array is built, before setRootTag(root)
        // ties this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // The -1 initial value makes this true from construction until executeBindings() clears the
                // flags.
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites earlier bits with 0x2 before requestRebind() runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered, since the local field count passed up is 0, so a
        // field change never triggers a rebind.
        return false;
    }
    /**
     * Only stores the view model; it sets no dirty bit and requests no rebind.
     */
    public void setViewModel(app.viewmodel.ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted. The value is cast to ChatViewModel, so an object of
        // another type throws ClassCastException, and null is stored as is.
        if (13 == variableId) {
            setViewModel((app.viewmodel.ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}

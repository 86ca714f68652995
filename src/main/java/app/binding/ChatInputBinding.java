/*
 * Binds the chat input dialog layout. mapBindings finds the bottom bar, the text field, the
 * challenge-answer text and the send button by id, and InputDialogBinding receives them as typed
 * fields. The only state kept here is a dirty-flag word. It is non-zero while a rebind is pending
 * and zero once executeBindings has run, because no view expressions are evaluated.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.garvaren.ui.R;

import app.viewmodel.AccountViewModel;

public class ChatInputBinding extends InputDialogBinding {

    private long mDirtyFlags = -1L;

    private final ScrollView rootLayout;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.ll_chat_bottom_view, 1);
        VIEW_IDS.put(R.id.et_content, 2);
        VIEW_IDS.put(R.id.tv_challenge_answer, 3);
        VIEW_IDS.put(R.id.tv_chat_send, 4);
    }

    public ChatInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root takes slot 0 and the four ids in VIEW_IDS take slots 1 to 4.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ChatInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so the EditText in slot
        // 2 comes first. A view of another class in any slot throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
        );
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
            invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        boolean variableSet = true;
        // Only variable id 31 is accepted. Any other id returns false, so the caller learns that
        // the value was not stored.
        if (31 == variableId) {
            setChatViewModel((AccountViewModel) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChatViewModel(AccountViewModel ViewModel) {
        // Stores the model only. No dirty bit is set and requestRebind is not called, so this call
        // does not refresh any view.
        this.viewModel = ViewModel;
    }
}

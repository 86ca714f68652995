/*
 * Binds the juvenile-mode password screen. The navigation back view, title, divider line, state
 * text, four dot views and a text field are found by id into a ten-slot array, and
 * PasswordInputBinding receives them as fields. The binding keeps only a dirty-flag word.
 * invalidateAll sets it and schedules a rebind, and executeBindings clears it without touching any
 * view. The single model setter stores the model without marking anything dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvaren.ui.R;

import app.viewmodel.PlaceholderViewModel;

public class JuvenilePasswordBinding extends PasswordInputBinding {

    private long mDirtyFlags = -1L;

    private final RelativeLayout rootLayout;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.v_nav_left, 1);
        VIEW_IDS.put(R.id.tv_title, 2);
        VIEW_IDS.put(R.id.v_line, 3);
        VIEW_IDS.put(R.id.tv_juvenile_state, 4);
        VIEW_IDS.put(R.id.d1, 5);
        VIEW_IDS.put(R.id.d2, 6);
        VIEW_IDS.put(R.id.d3, 7);
        VIEW_IDS.put(R.id.d4, 8);
        VIEW_IDS.put(R.id.et_content, 9);
    }

    public JuvenilePasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at 0 plus the nine ids, with d1 to d4 at slots 5 to 8 and the
        // EditText at 9.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }

    private JuvenilePasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four dot views are passed in d1-to-d4 order, ahead of the EditText and text views.
        // Swapping two slot indexes here would swap which superclass field refers to which dot.
        super(bindingComponent, root, 0
            , (com.garvaren.ui.view.JuvenilePasswordDotView) bindings[5]
            , (com.garvaren.ui.view.JuvenilePasswordDotView) bindings[6]
            , (com.garvaren.ui.view.JuvenilePasswordDotView) bindings[7]
            , (com.garvaren.ui.view.JuvenilePasswordDotView) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
            // Runs last, after every field is set, so the requested rebind sees a fully built
            // binding.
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
        // Accepts id 35 only. A value that is not a PlaceholderViewModel throws ClassCastException
        // before anything is stored.
        if (35 == variableId) {
            setJuvenileViewModel((PlaceholderViewModel) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setJuvenileViewModel(PlaceholderViewModel ViewModel) {
        // Assigns the inherited field and nothing else. hasPendingBindings is unaffected.
        this.viewModel = ViewModel;
    }
}

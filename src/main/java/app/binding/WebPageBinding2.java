/*
 * Concrete data binding for a web page layout made of a root RelativeLayout, an outside-area view
 * and a WebView. The constructor maps three slots, passes them by position to WebContentBinding,
 * clears the root's binding tag, and triggers a first bind. There are no binding expressions:
 * setViewModel only stores the model and executeBindings only clears the dirty flags, so no view
 * is written here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;

public class WebPageBinding2 extends WebContentBinding  {

    // view ids mapped to their slots in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 1 and 2 are found by id. Slot 0, the root RelativeLayout, is filled by mapBindings
        // from its layout tag.
        viewIdMap.put(R.id.v_outside, 1);
        viewIdMap.put(R.id.wv_main, 2);
    }

    public WebPageBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }
    private WebPageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are requested because nothing here observes data. The three slots
        // map in order to the superclass's RelativeLayout, outside View and WebView parameters.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        // Clears the layout tag that mapBindings used to find this view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit used. It keeps hasPendingBindings true until the next
                // executeBindings clears it.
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
        // 49 is the single variable id this layout accepts. Any other id returns false.
        if (49 == variableId) {
            setViewModel((app.viewmodel.PlaceholderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.PlaceholderViewModel ViewModel) {
        // Only stores the model. No dirty bit or rebind follows, since no view reads it.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The entire bind pass is resetting the flags to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

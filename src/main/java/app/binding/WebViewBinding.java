/*
 * Binds a layout whose root holds one WebView to a PlaceholderViewModel. mapBindings fills two
 * slots, the root at 0 and wv_main at 1, and the WebView goes to the base class. The root's
 * binding tag is cleared and this binding is stored as the root's tag. No expression reads the
 * model, so setViewModel only stores it and executeBindings only clears the dirty flags that
 * invalidateAll set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.viewmodel.PlaceholderViewModel;

import com.garvaren.ui.R;

public class WebViewBinding extends WebViewBaseBinding  {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wv_main, 1);
    }
    // views
    private final RelativeLayout mRootLayout;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WebView) bindings[1]
            );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 49 reaches setViewModel; for any other id the value is ignored and false is
        // returned.
        if (49 == variableId) {
            setViewModel((PlaceholderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that executeBindings and invalidateAll use when
        // writing them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setViewModel(PlaceholderViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

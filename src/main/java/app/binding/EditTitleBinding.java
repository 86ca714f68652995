/*
 * Concrete data binding for a screen with a nav view, title, edit text and finish view. The
 * constructor fills a five-slot array, with the root in slot 0 and the four ids in slots 1 to 4.
 * It passes those views to EditInvitationCodeBinding and calls invalidateAll. setVariable with id
 * 18 hands a ProfileViewModel to setState. No expressions are bound, so executeBindings only
 * zeroes the dirty flags under the same lock used by hasPendingBindings and invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProfileViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLRelativeLayout;

public class EditTitleBinding extends EditInvitationCodeBinding  {

    /**
     * Each id fills the array slot given here; the constructor below reads the slots back by these
     * numbers.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_nav_left, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.et_content, 3);
        sViewsWithIds.put(R.id.v_finish, 4);
    }
    // views
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so a pending bind is reported until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public EditTitleBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5,
                        null, sViewsWithIds));
    }
    private EditTitleBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The superclass takes the views in the order 3, 2, 4, 1; a slot holding a view of the
        // wrong type fails here with ClassCastException.
        super(bindingComponent, root, 0, (BLEditText) bindings[3],
                (TextView) bindings[2], (BLRelativeLayout) bindings[4],
                (View) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first pass, whose only effect is to clear the dirty flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }



    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller knows this binding does not accept it.
        if (18 == variableId) {
            setState((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference. No dirty bit is set, and executeBindings() reads nothing from state.
     */
    public void setState(ProfileViewModel state) {
        this.mModel = state;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing the flags makes hasPendingBindings return false after this pass.
            mDirtyFlags = 0;
        }
    }
}

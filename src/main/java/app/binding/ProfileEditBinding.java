/*
 * Data binding for a ConstraintLayout form, passed to PaymentBinding. The form holds two EditTexts
 * with counter TextViews, four BLTextViews for the gender, cancel and confirm items, a scroll
 * container and two plain views. Thirteen ids are mapped into slots 1 to 13 of the array
 * mapBindings returns. The constructor reorders them to the superclass's parameter order before
 * keeping the root in rootLayout. It accepts a CompanionMaskViewModel under variable id 43, but
 * executeBindings only clears dirtyFlags, so no view is updated from it here.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

public class ProfileEditBinding extends PaymentBinding {

    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work even before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_nav_left, 1);
        sViewsWithIds.put(R.id.v_delete, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.scroll_content, 4);
        sViewsWithIds.put(R.id.et_nickname, 5);
        sViewsWithIds.put(R.id.tv_nickname_count, 6);
        sViewsWithIds.put(R.id.tv_gender_male, 7);
        sViewsWithIds.put(R.id.tv_gender_female, 8);
        sViewsWithIds.put(R.id.et_identity, 9);
        sViewsWithIds.put(R.id.tv_identity_count, 10);
        sViewsWithIds.put(R.id.ll_bottom, 11);
        sViewsWithIds.put(R.id.tv_cancel, 12);
        sViewsWithIds.put(R.id.tv_confirm, 13);
    }

    public ProfileEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the 13 mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters. For example, et_identity (slot 9) comes before
        // et_nickname (slot 5), and v_delete and v_nav_left come last as slots 2 then 1.
        super(bindingComponent, root, 0
                ,(android.widget.EditText) bindings[9]
                ,(android.widget.EditText) bindings[5]
                ,(android.widget.LinearLayout) bindings[11]
                ,(androidx.core.widget.NestedScrollView) bindings[4]
                ,(BLTextView) bindings[12]
                ,(BLTextView) bindings[13]
                ,(BLTextView) bindings[8]
                ,(BLTextView) bindings[7]
                ,(android.widget.TextView) bindings[10]
                ,(android.widget.TextView) bindings[6]
                ,(android.widget.TextView) bindings[3]
                ,(android.view.View) bindings[2]
                ,(android.view.View) bindings[1]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Drops dirtyFlags from -1 to 2; both are nonzero, so the binding stays pending until
            // executeBindings clears it.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int field ,final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A value that is not a CompanionMaskViewModel throws ClassCastException here before
        // anything is stored.
        if (43 == variableId) {
            setViewModel((app.viewmodel.CompanionMaskViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.CompanionMaskViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

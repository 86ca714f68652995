/*
 * Data binding for the personality result screen: it maps twenty-three view ids to slots (name,
 * three tags, labels, progress views, notes and a RadarChartView) and passes them to the base
 * class along with an AppearanceViewModel slot. The constructor resolves the views once, tags the
 * root and schedules a first rebind. Each rebind only clears the dirty flags, so nothing in this
 * class writes to the views.
 */
package app.binding;

import android.view.View;

public class PersonalityResultBinding extends RadarStatsBindingBase {

    /**
     * Indexes 1 to 23 follow layout order. Slot 0 is kept for the root, which is why mapBindings
     * is given 24 slots.
     */
    private static final android.util.SparseIntArray VIEW_INDEXES = new android.util.SparseIntArray();
    static {
        VIEW_INDEXES.put(com.garvaren.ui.R.id.cl_main, 1);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_name, 2);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.v_edit_intro, 3);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.ll_tags, 4);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_tag1, 5);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_tag2, 6);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_tag3, 7);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.iv_icon, 8);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_content, 9);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.v_btm_bg, 10);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_label1, 11);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.v_rebellious_nature, 12);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_label2, 13);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.v_core_dimension, 14);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_rebellious_nature, 15);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_core_dimension, 16);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.bl_progress, 17);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.v_progress, 18);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_label3, 19);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.rc_result, 20);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_note1, 21);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_note2, 22);
        VIEW_INDEXES.put(com.garvaren.ui.R.id.tv_next, 23);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // pending-binding flags
    private long mDirtyFlags = -1L;

    public PersonalityResultBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 24, null, VIEW_INDEXES));
    }
    private PersonalityResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, which is by id name, so the
        // indexes jump: bl_progress comes first as bindings[17], and tv_name is bindings[2]. If a
        // cast type does not match the view in that slot, this throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (com.garvaren.ui.view.RadarChartView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (com.noober.background.view.BLTextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (com.noober.background.view.BLTextView) bindings[5]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (com.noober.background.view.BLTextView) bindings[7]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[12]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll sets the dirty bit and requests a rebind, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the starting value of -1 and leaves a single bit set; any non-zero
                // value counts as pending.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 50 is accepted and other ids return false; a value under id 50 that is
        // not an AppearanceViewModel throws ClassCastException.
        if (50 == variableId) {
            setViewModel((app.viewmodel.AppearanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model in the inherited field without setting a dirty bit or requesting a rebind,
     * so a new model on its own schedules no binding pass.
     */
    public void setViewModel(@androidx.annotation.Nullable app.viewmodel.AppearanceViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * No observable fields are registered (the local field count passed up is 0), so every change
     * notification is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing to 0 is the whole binding pass; after it, hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds the diary list screen. mapBindings fills a seven-slot array from the title bar, back view,
 * title text, refresh layout, list and empty view, and ListRefreshBinding receives those views as
 * fields. The constructor clears the root's layout tag and tags the root with this binding. It
 * then calls invalidateAll, which marks a rebind as pending. executeBindings only zeroes the
 * flags, so hasPendingBindings turns false after the first scheduled pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.garvaren.ui.R;

import app.viewmodel.DiaryNotesViewModel;

public class DiaryListBinding extends ListRefreshBinding {

    private long mDirtyFlags = -1L;

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.rl_title, 1);
        VIEW_IDS.put(R.id.v_nav_left, 2);
        VIEW_IDS.put(R.id.tv_title, 3);
        VIEW_IDS.put(R.id.sr_diary_list, 4);
        VIEW_IDS.put(R.id.rc_diary_list, 5);
        VIEW_IDS.put(R.id.ll_empty_view, 6);
    }

    public DiaryListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root in slot 0 plus the six mapped ids. Raising the id count without
        // raising this size would leave the new index out of range.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private DiaryListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is set by the superclass parameters, so the empty view from slot 6 is passed first
        // and the back view from slot 2 is passed last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
            // Overwrites the -1L from the field initializer with 2L and schedules the first
            // rebind.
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
        // Id 17 is the only one stored. The cast throws ClassCastException if the value is not a
        // DiaryNotesViewModel.
        if (17 == variableId) {
            setDiaryViewModel((DiaryNotesViewModel) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDiaryViewModel(DiaryNotesViewModel ViewModel) {
        this.viewModel = ViewModel;
    }
}

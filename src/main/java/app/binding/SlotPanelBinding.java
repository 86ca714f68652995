/*
 * Binds a slot panel layout on top of HomeBinding. mapBindings fills 24 slots: slots 0 and 1 hold
 * a FrameLayout and a GridLayout kept here, slot 2 is a GridLayout passed to the superclass, and
 * slots 3 to 23 come from the id table. Eight slots are wrapped with ItemIconTitleBinding.bind and
 * the rest are cast. Then the tags of glGrid and the two kept layouts are cleared and
 * invalidateAll schedules a rebind. Only a LoginStateViewModel can be set, and storing it triggers
 * no rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginStateViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

/**
 * Binding for the slot panel. executeBindings() only clears mDirtyFlags and never writes to a view.
 */
public class SlotPanelBinding extends HomeBinding {
    /**
     * Ids take slots 3 to 23; the constructor reads slots 0 to 2 without any entry here.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slot_mail, 3);
        sViewsWithIds.put(R.id.slot_files, 4);
        sViewsWithIds.put(R.id.slot_memo, 5);
        sViewsWithIds.put(R.id.slot_browser, 6);
        sViewsWithIds.put(R.id.slot_payment, 7);
        sViewsWithIds.put(R.id.slot_interaction, 8);
        sViewsWithIds.put(R.id.slot_monitor, 9);
        sViewsWithIds.put(R.id.slot_health, 10);
        sViewsWithIds.put(R.id.slot_mood1, 11);
        sViewsWithIds.put(R.id.slot_avatar1, 12);
        sViewsWithIds.put(R.id.slot_mood2, 13);
        sViewsWithIds.put(R.id.slot_avatar2, 14);
        sViewsWithIds.put(R.id.fl_ba_ji, 15);
        sViewsWithIds.put(R.id.iv_ba_ji, 16);
        sViewsWithIds.put(R.id.v_ba_ji, 17);
        sViewsWithIds.put(R.id.tv_ba_ji, 18);
        sViewsWithIds.put(R.id.slot_navigation, 19);
        sViewsWithIds.put(R.id.slot_avatar3, 20);
        sViewsWithIds.put(R.id.tv_navigation_title, 21);
        sViewsWithIds.put(R.id.ll_extra_slots, 22);
        sViewsWithIds.put(R.id.iv_badge_avatar, 23);
    }

    /**
     * Slot 0, held here so its tag can be cleared; nothing else in this class reads it.
     */
    private final FrameLayout mSlotsFrame;
    /**
     * Slot 1; slot 2, also a GridLayout, goes to the superclass instead.
     */
    private final GridLayout mSlotsGrid;

    /**
     * -1 until the constructor's invalidateAll sets 2; hasPendingBindings answers true in both
     * cases.
     */
    private long mDirtyFlags = -1;

    public SlotPanelBinding(DataBindingComponent bindingComponent, View root) {
        // The constructor reads up to bindings[23], so 24 must stay above every index here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }

    private SlotPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight slots are wrapped with ItemIconTitleBinding.bind instead of cast, and the null
        // check passes null for an empty slot rather than calling bind with null.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[15]
                , (GridLayout) bindings[2]
                , (ImageView) bindings[16]
                , (LinearLayout) bindings[22]
                , (ImageView) bindings[12]
                , (ImageView) bindings[14]
                , (ImageView) bindings[20]
                , bindings[6] != null ? ItemIconTitleBinding.bind((View) bindings[6]) : null
                , bindings[4] != null ? ItemIconTitleBinding.bind((View) bindings[4]) : null
                , bindings[10] != null ? ItemIconTitleBinding.bind((View) bindings[10]) : null
                , bindings[8] != null ? ItemIconTitleBinding.bind((View) bindings[8]) : null
                , bindings[3] != null ? ItemIconTitleBinding.bind((View) bindings[3]) : null
                , bindings[5] != null ? ItemIconTitleBinding.bind((View) bindings[5]) : null
                , bindings[9] != null ? ItemIconTitleBinding.bind((View) bindings[9]) : null
                , (BLTextView) bindings[11]
                , (BLTextView) bindings[13]
                , (FrameLayout) bindings[19]
                , bindings[7] != null ? ItemIconTitleBinding.bind((View) bindings[7]) : null
                , (TextView) bindings[18]
                , (TextView) bindings[21]
                , (View) bindings[17]
                , (ImageView) bindings[23]
        );
        // Clears the tags on glGrid and both kept layouts before setRootTag records this binding
        // on root.
        glGrid.setTag(null);
        mSlotsFrame = (FrameLayout) bindings[0];
        mSlotsFrame.setTag(null);
        mSlotsGrid = (GridLayout) bindings[1];
        mSlotsGrid.setTag(null);
        setRootTag(root);
// rebind dirty flags
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing under the lock ends the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }

    /**
     * Overwrites all bits with 2 before calling requestRebind().
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for both -1 and 2, so the panel counts as pending from construction until the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 15 is also the id SingleFrameBinding accepts for its LoginStateViewModel; here too,
        // other ids return false.
        if (15 == variableId) {
            setViewModel((LoginStateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LoginStateViewModel viewModel) {
        // Stores only; no view is updated from the model in this class.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every notification gets false.
        return false;
    }
}

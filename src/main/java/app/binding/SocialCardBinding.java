/*
 * Binds a home-card layout to a LoginStateViewModel variable (id 15) on top of HomePageBinding.
 * The constructor maps 29 slots once. Most slots go to the superclass as plain views, six included
 * slot layouts become ItemIconTitleBinding objects, and this class keeps the root FrameLayout and
 * a GridLayout for itself. The view model is only stored: executeBindings just clears the flags
 * and onFieldChange ignores every notification, so the binding writes no view content.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginStateViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;

public class SocialCardBinding extends HomePageBinding {
    /**
     * Slots 3 to 28 are located by these ids. Slots 0, 1 and 2 have no entry and are found through
     * the layout's binding tags, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.slot_album, 3);
        sViewsWithIds.put(R.id.slot_memory, 4);
        sViewsWithIds.put(R.id.slot_parallel, 5);
        sViewsWithIds.put(R.id.slot_heart_voice, 6);
        sViewsWithIds.put(R.id.slot_status, 7);
        sViewsWithIds.put(R.id.slot_profile, 8);
        sViewsWithIds.put(R.id.slot_social_card, 9);
        sViewsWithIds.put(R.id.iv_social_card, 10);
        sViewsWithIds.put(R.id.v_icon1, 11);
        sViewsWithIds.put(R.id.iv_social_avatar, 12);
        sViewsWithIds.put(R.id.tv_social_name, 13);
        sViewsWithIds.put(R.id.ll_pos, 14);
        sViewsWithIds.put(R.id.tv_location, 15);
        sViewsWithIds.put(R.id.tv_social_blurb, 16);
        sViewsWithIds.put(R.id.slot_acquaintance, 17);
        sViewsWithIds.put(R.id.cl_avatars, 18);
        sViewsWithIds.put(R.id.center_point, 19);
        sViewsWithIds.put(R.id.iv_avatar_left, 20);
        sViewsWithIds.put(R.id.iv_avatar_right, 21);
        sViewsWithIds.put(R.id.tv_acquaintance_date, 22);
        sViewsWithIds.put(R.id.tv_acquaintance_days, 23);
        sViewsWithIds.put(R.id.tv_known, 24);
        sViewsWithIds.put(R.id.slot_diary, 25);
        sViewsWithIds.put(R.id.tv_diary_title, 26);
        sViewsWithIds.put(R.id.tv_diary_text, 27);
        sViewsWithIds.put(R.id.ll_extra_slots, 28);
    }

    @NonNull
    private final FrameLayout rootFrame;

    @NonNull
    private final GridLayout slotsGrid;

    /**
     * Every bit is set at first so the binding starts dirty; invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 is the binding variable id of the view model
        if (15 == variableId) {
            setViewModel((LoginStateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Assignment only, so a new model does not trigger a rebind.
     */
    public void setViewModel(@Nullable LoginStateViewModel ViewModel) {
        this.mModel = ViewModel;
    }

    /**
     * Instantiates a new SocialCardBinding.
     *
     * @param bindingComponent The binding component.
     * @param root             The root view.
     */
    public SocialCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the highest slot, 28, plus one. A new view id needs both an entry in sViewsWithIds
        // and a larger count here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29
                , null, sViewsWithIds));
    }

    /**
     * Slots 3 to 8 are the included layouts. Each is wrapped with ItemIconTitleBinding.bind only
     * if mapBindings found its view; otherwise the superclass receives null for that include, so
     * code using these sub-bindings has to allow for null.
     */
    private SocialCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // included slot layouts are bound only when present
        super(bindingComponent, root, 0, (View) bindings[19], (ConstraintLayout) bindings[18]
                , (ImageView) bindings[20], (ImageView) bindings[21], (ImageView) bindings[12], (ImageView) bindings[10]
                , (LinearLayout) bindings[2], (LinearLayout) bindings[28], (BLLinearLayout) bindings[14], (LinearLayout) bindings[17]
                , bindings[3] != null ? ItemIconTitleBinding.bind((View) bindings[3]) : null, (BLLinearLayout) bindings[25]
                , bindings[6] != null ? ItemIconTitleBinding.bind((View) bindings[6]) : null, bindings[4] != null ? ItemIconTitleBinding.bind((View) bindings[4]) : null
                , bindings[5] != null ? ItemIconTitleBinding.bind((View) bindings[5]) : null, bindings[8] != null ? ItemIconTitleBinding.bind((View) bindings[8]) : null
                , (BLConstraintLayout) bindings[9], bindings[7] != null ? ItemIconTitleBinding.bind((View) bindings[7]) : null
                , (TextView) bindings[22], (TextView) bindings[23], (TextView) bindings[27]
                , (android.view.View) bindings[26], (TextView) bindings[24], (TextView) bindings[15]
                , (TextView) bindings[16], (TextView) bindings[13], (View) bindings[11]);
        // Removes the binding tags from the tag-located views once they are resolved.
        this.llTabOne.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // The GridLayout in slot 1 is kept privately and is not passed to the superclass.
        this.slotsGrid = (GridLayout) bindings[1];
        this.slotsGrid.setTag(null);
        setRootTag(root);
        // invalidate
        invalidateAll();
    }

    /**
     * Only resets the flags; no view in this layout takes a value from the model.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int sourceId) {
        return false;
    }
}

/*
 * Holds the views of the user's own profile screen for data binding without binding any values:
 * the constructor maps 45 views by id into an array and passes them to the parent binding, and
 * executeBindings only clears the pending flags. A UserCardViewModel can be set through
 * setVariable or setViewModel, but nothing here reads it or schedules a rebind for it. dirtyFlags,
 * guarded by the object lock, is the only state this class changes after construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.UserCardViewModel;

public class MyProfileBinding extends BaseDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to a slot in the 46-entry bindings array; ids fill slots 1 to 45,
     * and slot 0 holds the root read in the constructor.
     */
    @NonNull
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(com.garvaren.ui.R.id.rl_content, 1);
        viewIdMap.put(com.garvaren.ui.R.id.v_top_vip_bg, 2);
        viewIdMap.put(com.garvaren.ui.R.id.v_nav_left, 3);
        viewIdMap.put(com.garvaren.ui.R.id.iv_avatar, 4);
        viewIdMap.put(com.garvaren.ui.R.id.iv_avatar_frame, 5);
        viewIdMap.put(com.garvaren.ui.R.id.v_vip, 6);
        viewIdMap.put(com.garvaren.ui.R.id.tv_vip, 7);
        viewIdMap.put(com.garvaren.ui.R.id.tv_vip2, 8);
        viewIdMap.put(com.garvaren.ui.R.id.tv_vip3, 9);
        viewIdMap.put(com.garvaren.ui.R.id.tv_nick_name, 10);
        viewIdMap.put(com.garvaren.ui.R.id.tv_introduce, 11);
        viewIdMap.put(com.garvaren.ui.R.id.v_edit_intro, 12);
        viewIdMap.put(com.garvaren.ui.R.id.cl_ffz, 13);
        viewIdMap.put(com.garvaren.ui.R.id.item1, 14);
        viewIdMap.put(com.garvaren.ui.R.id.tv_follow_count, 15);
        viewIdMap.put(com.garvaren.ui.R.id.item2, 16);
        viewIdMap.put(com.garvaren.ui.R.id.tv_fans_count, 17);
        viewIdMap.put(com.garvaren.ui.R.id.item3, 18);
        viewIdMap.put(com.garvaren.ui.R.id.tv_zan_count, 19);
        viewIdMap.put(com.garvaren.ui.R.id.iv_digital_man, 20);
        viewIdMap.put(com.garvaren.ui.R.id.bl_invitation_code, 21);
        viewIdMap.put(com.garvaren.ui.R.id.bl_friend_day, 22);
        viewIdMap.put(com.garvaren.ui.R.id.v_friend_level, 23);
        viewIdMap.put(com.garvaren.ui.R.id.tv_friend_level, 24);
        viewIdMap.put(com.garvaren.ui.R.id.bl_friend_level_progress_max, 25);
        viewIdMap.put(com.garvaren.ui.R.id.bl_friend_level_progress, 26);
        viewIdMap.put(com.garvaren.ui.R.id.v_friend_level_icon, 27);
        viewIdMap.put(com.garvaren.ui.R.id.tv_friend_max_level, 28);
        viewIdMap.put(com.garvaren.ui.R.id.tv_friend_min_level, 29);
        viewIdMap.put(com.garvaren.ui.R.id.cl_mall, 30);
        viewIdMap.put(com.garvaren.ui.R.id.v_mall_label, 31);
        viewIdMap.put(com.garvaren.ui.R.id.tv_mall_desc, 32);
        viewIdMap.put(com.garvaren.ui.R.id.cl_note, 33);
        viewIdMap.put(com.garvaren.ui.R.id.v_more_note, 34);
        viewIdMap.put(com.garvaren.ui.R.id.cl_earth, 35);
        viewIdMap.put(com.garvaren.ui.R.id.v_more_earth, 36);
        viewIdMap.put(com.garvaren.ui.R.id.ll_top_bar, 37);
        viewIdMap.put(com.garvaren.ui.R.id.iv_back, 38);
        viewIdMap.put(com.garvaren.ui.R.id.tv_title, 39);
        viewIdMap.put(com.garvaren.ui.R.id.bl_corn, 40);
        viewIdMap.put(com.garvaren.ui.R.id.v_energy, 41);
        viewIdMap.put(com.garvaren.ui.R.id.tv_energy, 42);
        viewIdMap.put(com.garvaren.ui.R.id.tv_corn, 43);
        viewIdMap.put(com.garvaren.ui.R.id.v_get_gold, 44);
        viewIdMap.put(com.garvaren.ui.R.id.v_setting, 45);
    }
    // views
    private final android.widget.FrameLayout rootView;

    public MyProfileBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the array size, one more than the highest mapped slot, 45.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, viewIdMap));
    }
    private MyProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields, which matches onFieldChange
        // always returning false. Arguments match the parent constructor by position, not by slot
        // order, and each cast must fit the layout's view type or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLLinearLayout) bindings[40]
            , (com.noober.background.view.BLConstraintLayout) bindings[22]
            , (com.noober.background.view.BLView) bindings[26]
            , (com.noober.background.view.BLRelativeLayout) bindings[25]
            , (com.noober.background.view.BLRelativeLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (com.noober.background.view.BLLinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[23]
            , (android.widget.ImageView) bindings[27]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[6]
            );
        this.rootView = (android.widget.FrameLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Schedules a first pass, which only clears the flags because nothing is bound.
        invalidateAll();
    }

    /**
     * Starts with all bits set so a pending binding is reported until executeBindings zeroes it;
     * the constructor replaces it with 0x2 first.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change ever asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        // nothing in this layout is bound, only the pending flags are cleared
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object v) {
        boolean variableSet = true;
        // 6 is the binding id of the view model variable
        if (6 == variableId) {
            // Throws ClassCastException if the value under id 6 is not a UserCardViewModel; other
            // ids return false.
            setViewModel((UserCardViewModel) v);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model; dirtyFlags and rebind scheduling are left untouched, so setting it
     * causes no view update.
     */
    public void setViewModel(@Nullable UserCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2, replacing any other bits; executeBindings clears the value whatever it
            // holds.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}

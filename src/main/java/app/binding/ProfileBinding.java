/*
 * Data-binding class for the profile screen with a CoordinatorLayout root. It maps forty id-tagged
 * views into slots 1 to 40 and passes all of them to MainActivityBinding. The constructor calls
 * mapBindings with 41 slots and casts each slot to the view type the parent constructor declares.
 * It then clears and resets the root tag and calls invalidateAll. There are no binding
 * expressions. The dirtyFlags value goes from -1 to 2 on invalidateAll and to 0 on
 * executeBindings, and hasPendingBindings reports any nonzero value. setVariable accepts only the
 * UserCardViewModel variable id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

import app.viewmodel.UserCardViewModel;

public class ProfileBinding extends MainActivityBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each of the forty ids gets its own slot from 1 to 40. A view added to the layout for
        // binding needs a new slot here, a larger count in the constructor, and a cast at the
        // right constructor position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.iv_background, 3);
        sViewsWithIds.put(R.id.iv_digital_man, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.rl_content, 6);
        sViewsWithIds.put(R.id.bl_corn, 7);
        sViewsWithIds.put(R.id.tv_corn, 8);
        sViewsWithIds.put(R.id.v_get_gold, 9);
        sViewsWithIds.put(R.id.v_setting, 10);
        sViewsWithIds.put(R.id.v_share, 11);
        sViewsWithIds.put(R.id.iv_avatar, 12);
        sViewsWithIds.put(R.id.iv_avatar_frame, 13);
        sViewsWithIds.put(R.id.tv_nick_name, 14);
        sViewsWithIds.put(R.id.rl_level, 15);
        sViewsWithIds.put(R.id.tv_level, 16);
        sViewsWithIds.put(R.id.iv_closness, 17);
        sViewsWithIds.put(R.id.tv_closness_level, 18);
        sViewsWithIds.put(R.id.rl_level_progress, 19);
        sViewsWithIds.put(R.id.bl_progress, 20);
        sViewsWithIds.put(R.id.tv_level_info, 21);
        sViewsWithIds.put(R.id.tv_introduce, 22);
        sViewsWithIds.put(R.id.v_edit_intro, 23);
        sViewsWithIds.put(R.id.cl_ffz, 24);
        sViewsWithIds.put(R.id.item1, 25);
        sViewsWithIds.put(R.id.tv_follow_count, 26);
        sViewsWithIds.put(R.id.item2, 27);
        sViewsWithIds.put(R.id.tv_fans_count, 28);
        sViewsWithIds.put(R.id.item3, 29);
        sViewsWithIds.put(R.id.tv_zan_count, 30);
        sViewsWithIds.put(R.id.ll_medal_head, 31);
        sViewsWithIds.put(R.id.ll_medal, 32);
        sViewsWithIds.put(R.id.tv_medal_count, 33);
        sViewsWithIds.put(R.id.ll_avatar_frame, 34);
        sViewsWithIds.put(R.id.tv_avatar_frame_count, 35);
        sViewsWithIds.put(R.id.tab_layout, 36);
        sViewsWithIds.put(R.id.view_pager, 37);
        sViewsWithIds.put(R.id.ll_top_bar, 38);
        sViewsWithIds.put(R.id.iv_back, 39);
        sViewsWithIds.put(R.id.tv_title, 40);
    }
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final CoordinatorLayout rootView;

    public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 means slot 0 for the root plus the forty mapped views. Nothing here checks the slots
        // for null before they are cast and passed on.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 41, null, sViewsWithIds));
    }
    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // app_bar (slot 1) is followed by bl_corn (7), bl_progress (20) and cl_ffz (24), while
        // tv_title (40) comes near the end. Each cast has to match the view's class in the layout,
        // or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.noober.background.view.BLLinearLayout) bindings[7]
            , (com.noober.background.view.BLView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[12]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[4]
            , (com.noober.background.view.BLRelativeLayout) bindings[34]
            , (com.noober.background.view.BLRelativeLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.noober.background.view.BLRelativeLayout) bindings[19]
            , (com.google.android.material.tabs.TabLayout) bindings[36]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (androidx.viewpager2.widget.ViewPager2) bindings[37]
            );
        // Slot 0 is the layout root itself, cast to the CoordinatorLayout kept in rootView.
        this.rootView = (CoordinatorLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 48 is the generated id of this layout's view model variable
        if (48 == variableId) {
            setViewModel((app.viewmodel.UserCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, a binding pass only clears the dirty state.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll(){
        synchronized(this) {
            // A fixed nonzero marker: hasPendingBindings only compares against 0, and
            // requestRebind schedules the pass that resets it.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    public void setViewModel(@Nullable UserCardViewModel ViewModel) {
        // Only stores the view model. No rebind is requested, and no view in this class reads it.
        this.viewModel = ViewModel;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int i2) {
        // The local field count is 0, so no observed field exists whose change could mark this
        // binding dirty.
        return false;
    }
}

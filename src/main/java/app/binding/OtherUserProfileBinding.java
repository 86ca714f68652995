/*
 * Concrete data binding for a profile screen. A static table maps forty view ids to slots 1–40,
 * and mapBindings walks the inflated tree into a 41-slot array with the root at slot 0. The
 * private constructor then casts each slot into the base class constructor, in that constructor's
 * parameter order. The binding has no expressions, so its dirty-flag cycle is minimal:
 * invalidateAll sets the flags and requests a rebind, executeBindings clears them, and
 * hasPendingBindings reports whether they are nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OtherUserProfileBinding extends OtherProfileBindingBase {

    // View ids mapped to their slot in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot numbers start at 1 because mapBindings keeps slot 0 for the root; each number must
        // match the index cast in the private constructor, e.g. app_bar at 1 becomes bindings[1].
        viewIdMap.put(com.garvaren.ui.R.id.app_bar, 1);
        viewIdMap.put(com.garvaren.ui.R.id.collapsing_toolbar, 2);
        viewIdMap.put(com.garvaren.ui.R.id.iv_background, 3);
        viewIdMap.put(com.garvaren.ui.R.id.iv_digital_man, 4);
        viewIdMap.put(com.garvaren.ui.R.id.toolbar, 5);
        viewIdMap.put(com.garvaren.ui.R.id.rl_content, 6);
        viewIdMap.put(com.garvaren.ui.R.id.bl_corn, 7);
        viewIdMap.put(com.garvaren.ui.R.id.tv_corn, 8);
        viewIdMap.put(com.garvaren.ui.R.id.v_get_gold, 9);
        viewIdMap.put(com.garvaren.ui.R.id.v_setting, 10);
        viewIdMap.put(com.garvaren.ui.R.id.v_share, 11);
        viewIdMap.put(com.garvaren.ui.R.id.iv_avatar, 12);
        viewIdMap.put(com.garvaren.ui.R.id.iv_avatar_frame, 13);
        viewIdMap.put(com.garvaren.ui.R.id.tv_nick_name, 14);
        viewIdMap.put(com.garvaren.ui.R.id.rl_level, 15);
        viewIdMap.put(com.garvaren.ui.R.id.tv_level, 16);
        viewIdMap.put(com.garvaren.ui.R.id.iv_closness, 17);
        viewIdMap.put(com.garvaren.ui.R.id.tv_closness_level, 18);
        viewIdMap.put(com.garvaren.ui.R.id.rl_level_progress, 19);
        viewIdMap.put(com.garvaren.ui.R.id.bl_progress, 20);
        viewIdMap.put(com.garvaren.ui.R.id.tv_level_info, 21);
        viewIdMap.put(com.garvaren.ui.R.id.tv_introduce, 22);
        viewIdMap.put(com.garvaren.ui.R.id.v_edit_intro, 23);
        viewIdMap.put(com.garvaren.ui.R.id.cl_ffz, 24);
        viewIdMap.put(com.garvaren.ui.R.id.item1, 25);
        viewIdMap.put(com.garvaren.ui.R.id.tv_follow_count, 26);
        viewIdMap.put(com.garvaren.ui.R.id.item2, 27);
        viewIdMap.put(com.garvaren.ui.R.id.tv_fans_count, 28);
        viewIdMap.put(com.garvaren.ui.R.id.item3, 29);
        viewIdMap.put(com.garvaren.ui.R.id.tv_zan_count, 30);
        viewIdMap.put(com.garvaren.ui.R.id.ll_medal_head, 31);
        viewIdMap.put(com.garvaren.ui.R.id.ll_medal, 32);
        viewIdMap.put(com.garvaren.ui.R.id.tv_medal_count, 33);
        viewIdMap.put(com.garvaren.ui.R.id.ll_avatar_frame, 34);
        viewIdMap.put(com.garvaren.ui.R.id.tv_avatar_frame_count, 35);
        viewIdMap.put(com.garvaren.ui.R.id.tab_layout, 36);
        viewIdMap.put(com.garvaren.ui.R.id.view_pager, 37);
        viewIdMap.put(com.garvaren.ui.R.id.ll_top_bar, 38);
        viewIdMap.put(com.garvaren.ui.R.id.iv_back, 39);
        viewIdMap.put(com.garvaren.ui.R.id.tv_title, 40);
    }
    
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;
    
    /**
     * Starts with all bits set and is overwritten by invalidateAll in the constructor; any nonzero
     * value means a rebind is pending.
     */
    private long dirtyFlags = -1L;
    
    public OtherUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        // 41 is the array size: the root at slot 0 plus forty mapped slots, so the highest index,
        // 40, fits; null means no included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 41, null, viewIdMap));
    }
    
    private OtherUserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so bindings[7]
        // comes second; reordering a line hands a view to the wrong parameter or fails its cast.
        // The 0 declares no observable local fields.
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
        // mapBindings puts the root at slot 0, so this cast requires the layout's root to be a
        // CoordinatorLayout.
        this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag the layout carried for binding lookup, now that the views have been
        // found.
        this.rootView.setTag(null);
        // Links this binding to the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the view-model id, so the caller learns whether this layout
        // declares the variable; the cast throws ClassCastException for any other object type,
        // while null passes.
        boolean variableSet = true; 
        // Variable id of the view model
        if (43 == variableId) {
            setViewModel((app.viewmodel.PlaceholderViewModel) variable);
        }
        else {
            variableSet = false; 
            }
        return variableSet;
    }
    
    public void invalidateAll() {
        // The lock guards dirtyFlags, which executeBindings and hasPendingBindings also touch
        // under the same monitor.
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    public void setViewModel(app.viewmodel.PlaceholderViewModel ViewModel) {
          // Only stores the reference; it sets no dirty bit and requests no rebind, so this call
          // changes nothing in the views.
          this.viewModel = ViewModel;
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no binding expressions, executing only clears the flags, so hasPendingBindings
            // turns false.
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Nonzero from invalidateAll until executeBindings runs.
                if (dirtyFlags != 0) {
                    return true; 
                }
            }            return false;
    }
    
    @Override
    protected boolean onFieldChange(int n, Object object, int bindingId) {
        // Zero local fields were declared, so no observable is tracked and no change can request a
        // rebind.
        return false;
    }
    
}

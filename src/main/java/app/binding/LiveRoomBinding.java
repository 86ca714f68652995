/*
 * Binds the live-room screen. One mapBindings pass over the inflated tree fills a 107-slot array,
 * and the private constructor hands the mapped views and the root ConstraintLayout to
 * LoveCompanionFragmentBinding as typed references. No variables or expressions are bound. The
 * only state is mDirtyFlags, which invalidateAll writes and executeBindings clears, both under the
 * instance lock. Construction order matters: views are mapped, the root's layout tag is cleared,
 * the root is tagged with this binding, and only then is a rebind requested.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

public class LiveRoomBinding extends LoveCompanionFragmentBinding {

    /**
     * Starts with all 64 bits set. This initializer runs after super(...) returns, so any value
     * set during the superclass constructor is overwritten. invalidateAll then replaces it
     * with 1L at the end of construction.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Index 0 is not in this map because mapBindings puts the root in slot 0. Indices 1..106
        // must stay unique and below the size of 107 passed to mapBindings. A view whose id is
        // missing here leaves its slot null.
        VIEW_IDS.put(com.garvaren.ui.R.id.player, 1);
        // Keys are resource ids and values are slot indexes. SparseIntArray keeps keys sorted, so
        // each lookup during mapping is a binary search, whatever order the puts run in.
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_thumb, 2);
        VIEW_IDS.put(com.garvaren.ui.R.id.top_gradient, 3);
        VIEW_IDS.put(com.garvaren.ui.R.id.bottom_gradient, 4);
        VIEW_IDS.put(com.garvaren.ui.R.id.bottom_gradient2, 5);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_back, 6);
        VIEW_IDS.put(com.garvaren.ui.R.id.title_container, 7);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_avatar, 8);
        VIEW_IDS.put(com.garvaren.ui.R.id.pb_closeness, 9);
        VIEW_IDS.put(com.garvaren.ui.R.id.rl_closeness_icon, 10);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_closeness, 11);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_name_container, 12);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_name, 13);
        VIEW_IDS.put(com.garvaren.ui.R.id.rl_house_level, 14);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_house, 15);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_house_level, 16);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_collection, 17);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_add, 18);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_label, 19);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_money, 20);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_energy, 21);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_energy, 22);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_corn, 23);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_corn, 24);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_share, 25);
        VIEW_IDS.put(com.garvaren.ui.R.id.bl_tip, 26);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_top_notice, 27);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_top_notice, 28);
        VIEW_IDS.put(com.garvaren.ui.R.id.play_btn, 29);
        VIEW_IDS.put(com.garvaren.ui.R.id.refreshLayout, 30);
        VIEW_IDS.put(com.garvaren.ui.R.id.rc_chat, 31);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_tools_mask, 32);
        VIEW_IDS.put(com.garvaren.ui.R.id.rl_edit, 33);
        VIEW_IDS.put(com.garvaren.ui.R.id.loading_dot, 34);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_input, 35);
        VIEW_IDS.put(com.garvaren.ui.R.id.rl_self_avatar, 36);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_self_avatar, 37);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_self_avatar_frame, 38);
        VIEW_IDS.put(com.garvaren.ui.R.id.bl_input_container, 39);
        VIEW_IDS.put(com.garvaren.ui.R.id.bt_tools, 40);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_send, 41);
        VIEW_IDS.put(com.garvaren.ui.R.id.bt_bracket, 42);
        VIEW_IDS.put(com.garvaren.ui.R.id.et_content, 43);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_add_box, 44);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_gift, 45);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_guide, 46);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_guide, 47);
        VIEW_IDS.put(com.garvaren.ui.R.id.rl_tools, 48);
        VIEW_IDS.put(com.garvaren.ui.R.id.rc_tools, 49);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_bottom_btns, 50);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_collect_house, 51);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_collect_house, 52);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_collect_house, 53);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_private_chat, 54);
        // Slot numbers follow listing order, not name suffixes. v_private_chat3 takes 56 and
        // v_private_chat2 takes 57, and the constructor passes 55, 57 and 56 to match the
        // superclass parameter order.
        VIEW_IDS.put(com.garvaren.ui.R.id.v_private_chat1, 55);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_private_chat3, 56);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_private_chat2, 57);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_private_chat, 58);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_heart_beat, 59);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_more_talk_dot, 60);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_heart_beat, 61);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_heart_beat, 62);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_hot_world, 63);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_hot_world, 64);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_hot_world, 65);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_talk, 66);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_talk, 67);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_talk, 68);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_phone_chat, 69);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_phone_chat1, 70);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_phone_chat, 71);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_comment, 72);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_comment, 73);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_comment, 74);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_diary, 75);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_diary, 76);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_diary_dot, 77);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_diary, 78);
        VIEW_IDS.put(com.garvaren.ui.R.id.ll_history, 79);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_chat_mode, 80);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_history, 81);
        // The runway container and the runway view inside it each get their own slot, so the
        // nested view is reachable directly without a lookup through its parent.
        VIEW_IDS.put(com.garvaren.ui.R.id.large_runway_parent, 82);
        VIEW_IDS.put(com.garvaren.ui.R.id.largeRunwayView, 83);
        VIEW_IDS.put(com.garvaren.ui.R.id.posterCarousel, 84);
        // Slots 85 to 106 are passed to the superclass as the trailing arguments in ascending
        // order. Slots 1 to 84 are interleaved in the superclass parameter order.
        VIEW_IDS.put(com.garvaren.ui.R.id.chat_input_row, 85);
        VIEW_IDS.put(com.garvaren.ui.R.id.expand_button, 86);
        VIEW_IDS.put(com.garvaren.ui.R.id.floating_panel, 87);
        VIEW_IDS.put(com.garvaren.ui.R.id.input_panel, 88);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_close, 89);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_close_image, 90);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_help, 91);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_keyboard_hide, 92);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_menu, 93);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_more, 94);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_refresh, 95);
        VIEW_IDS.put(com.garvaren.ui.R.id.iv_settings, 96);
        VIEW_IDS.put(com.garvaren.ui.R.id.loudspeaker, 97);
        VIEW_IDS.put(com.garvaren.ui.R.id.name_input, 98);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_active, 99);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_chat_tab, 100);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_companion_tab, 101);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_countdown, 102);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_detail, 103);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_input, 104);
        VIEW_IDS.put(com.garvaren.ui.R.id.tv_plus, 105);
        VIEW_IDS.put(com.garvaren.ui.R.id.v_empty, 106);
    }

    /**
     * 107 is the 106 mapped ids plus the root slot. Adding a view means adding it to VIEW_IDS,
     * raising this count, and passing the new slot to the superclass constructor.
     */
    public LiveRoomBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The null argument means no included layouts are expanded during mapping. Only views
        // whose ids appear in VIEW_IDS, plus the root, land in the array.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 107, null, VIEW_IDS));
    }

    /**
     * Each argument's position is fixed by the superclass constructor, and its cast must match the
     * view class declared in the layout, otherwise ClassCastException is thrown. A null slot
     * passes null through. localFieldCount 0 means no observable fields are tracked.
     */
    private LiveRoomBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLConstraintLayout) bindings[39]
            , (com.noober.background.view.BLRelativeLayout) bindings[26]
            , (com.noober.background.view.BLView) bindings[4]
            , (com.noober.background.view.BLView) bindings[5]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[40]
            , (android.widget.EditText) bindings[43]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[37]
            , (com.airbnb.lottie.LottieAnimationView) bindings[38]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[82]
            , (com.garvaren.ui.view.LargeRunwayView) bindings[83]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[72]
            , (android.widget.LinearLayout) bindings[75]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[79]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.LinearLayout) bindings[35]
            , (com.noober.background.view.BLLinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[69]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[66]
            , (com.airbnb.lottie.LottieAnimationView) bindings[34]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.ImageView) bindings[29]
            , (xyz.doikki.videoplayer.player.VideoView) bindings[1]
            , (com.garvaren.ui.view.ActivityPosterCarouselView) bindings[84]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[49]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.noober.background.view.BLRelativeLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.noober.background.view.BLRelativeLayout) bindings[7]
            , (com.noober.background.view.BLView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[80]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[76]
            , (com.noober.background.view.BLView) bindings[77]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[61]
            , (android.view.View) bindings[64]
            , (android.view.View) bindings[15]
            , (com.noober.background.view.BLView) bindings[60]
            , (android.view.View) bindings[70]
            , (android.view.View) bindings[55]
            , (android.view.View) bindings[57]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[67]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[85]
            , (android.view.View) bindings[86]
            , (android.view.View) bindings[87]
            , (android.view.View) bindings[88]
            , (android.widget.ImageView) bindings[89]
            , (android.widget.ImageView) bindings[90]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.ImageView) bindings[92]
            , (android.widget.ImageView) bindings[93]
            , (android.widget.ImageView) bindings[94]
            , (android.widget.ImageView) bindings[95]
            , (android.widget.ImageView) bindings[96]
            , (android.view.View) bindings[97]
            , (android.widget.TextView) bindings[98]
            , (android.widget.TextView) bindings[99]
            , (android.widget.TextView) bindings[100]
            , (android.widget.TextView) bindings[101]
            , (android.widget.TextView) bindings[102]
            , (android.widget.TextView) bindings[103]
            , (android.widget.TextView) bindings[104]
            , (android.widget.TextView) bindings[105]
            , (android.view.View) bindings[106]
        );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Links this binding to the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
            // Called after every superclass field is assigned, so the scheduled rebind never runs
            // against a half-built binding.
            invalidateAll();
    }

    /**
     * Clears every dirty bit under the instance lock. After this, hasPendingBindings() returns false until
     * invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Any nonzero value counts as pending for hasPendingBindings(), so the exact value 1L matters only as a
     * non-zero marker here. requestRebind() is called after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings for a later pass instead of running it inline.
        requestRebind();
    }

    /**
     * Reads mDirtyFlags under the same lock that executeBindings() and invalidateAll use for writing, so
     * the value read is never half-updated.
     */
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
        // With localFieldCount 0 no observable is registered, so there is no field change to
        // report and nothing is marked dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        boolean variableSet = true;
        return variableSet;
    }
}

/*
 * Data binding for a chat page that locates its views and passes them to
 * FragmentRefreshListBinding, with no binding expressions of its own. mapBindings fills a 30-slot
 * array: slot 0 is the FrameLayout root, and slots 1 to 29 are the views listed in sViewsWithIds.
 * The private constructor casts each slot and hands it over in the superclass parameter order.
 * executeBindings only clears the dirty flags, and the ChatViewModel given to setViewModel is
 * stored without any rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ChatViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.noober.background.view.BLRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatPageBinding extends FragmentRefreshListBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each value is an index into the array that mapBindings returns, and the constructor
        // reads the same indices. Adding a view needs a new entry here, a larger count in the
        // public constructor, and a matching cast and argument.
        sViewsWithIds.put(com.garvaren.ui.R.id.v_top_bg, 1);
        sViewsWithIds.put(com.garvaren.ui.R.id.cl_root, 2);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_label, 3);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_back, 4);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_title, 5);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_else, 6);
        sViewsWithIds.put(com.garvaren.ui.R.id.refreshLayout, 7);
        sViewsWithIds.put(com.garvaren.ui.R.id.rc_chat, 8);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_edit, 9);
        sViewsWithIds.put(com.garvaren.ui.R.id.loading_dot, 10);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_input, 11);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_add_pic, 12);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_add_box, 13);
        sViewsWithIds.put(com.garvaren.ui.R.id.bt_bracket, 14);
        sViewsWithIds.put(com.garvaren.ui.R.id.et_content, 15);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_send, 16);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_tools, 17);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_position, 18);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_go_back, 19);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_go_back, 20);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_transfer, 21);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_transfer, 22);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_transfer, 23);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_red_packet, 24);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_red_packet, 25);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_red_packet, 26);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_bottom_cover, 27);
        sViewsWithIds.put(com.garvaren.ui.R.id.bl_take_photo, 28);
        sViewsWithIds.put(com.garvaren.ui.R.id.bl_select_pic, 29);
    }

    private final FrameLayout mRootLayout;

    /**
     * Starts at -1, so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ChatPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 30 is the root plus the 29 mapped ids; null means the layout has no included bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, null, sViewsWithIds));
    }

    private ChatPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The local field count is 0 because nothing is observed. Arguments follow the superclass
        // parameter order, not slot order, so slot 29 (bl_select_pic) comes first and slot 1
        // (v_top_bg) last.
        super(bindingComponent, root, 0, (BLRelativeLayout) bindings[29], (BLRelativeLayout) bindings[28],
                (View) bindings[14], (ConstraintLayout) bindings[2], (EditText) bindings[15],
                (LinearLayout) bindings[11], (LinearLayout) bindings[18], (LinearLayout) bindings[24],
                (LinearLayout) bindings[21], (LottieAnimationView) bindings[10], (RecyclerView) bindings[8],
                (SmartRefreshLayout) bindings[7], (RelativeLayout) bindings[9], (BLRelativeLayout) bindings[19],
                (BLRelativeLayout) bindings[25], (RelativeLayout) bindings[17], (BLRelativeLayout) bindings[22],
                (TextView) bindings[20], (TextView) bindings[3], (TextView) bindings[26], (TextView) bindings[5],
                (TextView) bindings[23], (View) bindings[13], (View) bindings[12], (View) bindings[4],
                (View) bindings[27], (View) bindings[6], (View) bindings[16], (View) bindings[1]);
        mRootLayout = (FrameLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the only flag this class ever sets.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable was registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 13 is accepted; other ids return false.
        if (13 == variableId) {
            setViewModel((ChatViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference without setting a dirty bit or calling requestRebind, because
     * executeBindings reads no variables.
     */
    public void setViewModel(ChatViewModel viewModel) {
        this.mViewModel = viewModel;
    }
}

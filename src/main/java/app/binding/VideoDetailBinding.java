/*
 * Concrete binding for a video detail page with a RelativeLayout root: a video player, a title
 * bar, like, comment, share and follow controls, a progress SeekBar, a comment panel with a list
 * and an input, and a friend-relation block. The public constructor collects views with
 * mapBindings and VIEW_ID_MAP; the private one passes them to VideoPageBinding, tags the root and
 * calls invalidateAll. A UserCardViewModel arrives through setVariable or setViewModel, and
 * dirtyFlags stays non-zero, so hasPendingBindings stays true, until executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.view.ExpandLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import xyz.doikki.videoplayer.player.VideoView;

import app.viewmodel.UserCardViewModel;

public class VideoDetailBinding extends VideoPageBinding {
    
    /**
     * Maps 33 view ids to slots 1 to 33 of the bindings array; slot 0 is the root, so mapBindings
     * below is asked for 34 entries.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.player, 1);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.rlv_title_relative, 2);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.btn_nav_left, 3);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_nav_title, 4);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.view_line, 5);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.iv_avatar, 6);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_follow, 7);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.iv_praise, 8);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_praise_num, 9);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_comment, 10);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_comment_no, 11);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_share, 12);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_more, 13);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_nickname, 14);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_content, 15);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.sb_progress, 16);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.ll_comment, 17);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_blank, 18);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_comment_title, 19);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_close_comment, 20);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.rcCommentList, 21);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.rc_list, 22);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.ll_bottom_edit, 23);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.et_chat_context, 24);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_send, 25);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.rl_gong_chuang, 26);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.iv_friend_avatar, 27);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.rl_relation, 28);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_level_bg, 29);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_friend_level, 30);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_friend_name, 31);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.tv_friend_see, 32);
        VIEW_ID_MAP.put(com.garvaren.ui.R.id.v_friend_see, 33);
    }
    
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;
    
    public VideoDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The size 34 must stay one more than the highest slot in VIEW_ID_MAP, since the
        // constructor reads bindings[33].
        this(bindingComponent, root, 
             ViewDataBinding.mapBindings(bindingComponent, root, 34, null, VIEW_ID_MAP));
    }
    
    private VideoDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow VideoPageBinding's parameter order, not slot order, and each cast must
        // match the view type in the layout or it throws: for example, slot 3 (btn_nav_left) goes
        // first as a Button, slot 24 (et_chat_context) second as an EditText, slot 21
        // (rcCommentList) as a SmartRefreshLayout, and slot 15 (tv_content) as an ExpandLayout.
        super(bindingComponent, root, 0, 
              (Button) bindings[3], 
              (EditText) bindings[24], 
              (ImageView) bindings[6], 
              (ImageView) bindings[27], 
              (ImageView) bindings[8], 
              (LinearLayout) bindings[23], 
              (LinearLayout) bindings[17], 
              (VideoView) bindings[1], 
              (SmartRefreshLayout) bindings[21], 
              (RecyclerView) bindings[22], 
              (RelativeLayout) bindings[26], 
              (RelativeLayout) bindings[28], 
              (RelativeLayout) bindings[2], 
              (SeekBar) bindings[16], 
              (TextView) bindings[11], 
              (TextView) bindings[19], 
              (ExpandLayout) bindings[15], 
              (TextView) bindings[30], 
              (TextView) bindings[31], 
              (TextView) bindings[32], 
              (TextView) bindings[4], 
              (TextView) bindings[14], 
              (TextView) bindings[9], 
              (View) bindings[18], 
              (View) bindings[20], 
              (View) bindings[10], 
              (View) bindings[7], 
              (View) bindings[33], 
              (View) bindings[29], 
              (View) bindings[13], 
              (View) bindings[25], 
              (View) bindings[12], 
              (View) bindings[5]);
        
        // Slot 0 is the root itself, so this cast requires the layout's root to be a
        // RelativeLayout.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag below attaches this binding to the root view.
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    /**
     * Replaces the -1 set at construction with 0x2 and schedules a rebind; the flag stays set
     * until executeBindings runs.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 7 is handled; a value that is not a UserCardViewModel makes the cast
        // throw, and other ids return false without storing anything.
        if (7 == variableId) {
            setViewModel((UserCardViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(UserCardViewModel viewModel) {
        // Writes only the inherited mViewModel field; dirtyFlags is not changed and this call
        // itself schedules no rebind.
        this.mViewModel = viewModel;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}

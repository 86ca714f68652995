/*
 * Concrete data binding for a feed-post layout, built on MainContentBinding. The public
 * constructor lets mapBindings collect the root and thirty id-mapped views into a 31-slot array,
 * and the private constructor casts those slots into the parent's view fields. A dirty-flag long
 * tracks whether a rebind is pending: invalidateAll sets it and schedules a rebind, and
 * executeBindings only clears it, writing nothing to the views. The one accepted variable is the
 * UserCardViewModel, which is stored without scheduling a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.viewmodel.UserCardViewModel;

import com.garvaren.ui.view.ExpandLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedPostBinding extends MainContentBinding {
  /**
   * Maps each child view id to its slot in the bindings array; slot 0 is left for the root, so the
   * indices run 1 to 30 and must stay below the 31 passed to mapBindings.
   */
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  /**
   * Starts at -1 (all bits set) so hasPendingBindings reports true before the first
   * executeBindings.
   */
  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static {
        viewIndexMap.put(com.garvaren.ui.R.id.vp_photps, 1);
      viewIndexMap.put(com.garvaren.ui.R.id.v_nav_left, 2);
      viewIndexMap.put(com.garvaren.ui.R.id.iv_avatar, 3);
      viewIndexMap.put(com.garvaren.ui.R.id.v_follow, 4);
      viewIndexMap.put(com.garvaren.ui.R.id.v_zan_no, 5);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_zan_no, 6);
      viewIndexMap.put(com.garvaren.ui.R.id.v_comment, 7);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_comment_no, 8);
      viewIndexMap.put(com.garvaren.ui.R.id.v_share, 9);
      viewIndexMap.put(com.garvaren.ui.R.id.v_more, 10);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_nickname, 11);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_content, 12);
      viewIndexMap.put(com.garvaren.ui.R.id.ll_indocator, 13);
      viewIndexMap.put(com.garvaren.ui.R.id.rl_gong_chuang, 14);
      viewIndexMap.put(com.garvaren.ui.R.id.iv_friend_avatar, 15);
      viewIndexMap.put(com.garvaren.ui.R.id.rl_relation, 16);
      viewIndexMap.put(com.garvaren.ui.R.id.v_level_bg, 17);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_friend_level, 18);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_friend_name, 19);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_friend_see, 20);
      viewIndexMap.put(com.garvaren.ui.R.id.v_friend_see, 21);
      viewIndexMap.put(com.garvaren.ui.R.id.ll_comment, 22);
      viewIndexMap.put(com.garvaren.ui.R.id.v_blank, 23);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_comment_title, 24);
      viewIndexMap.put(com.garvaren.ui.R.id.v_close_comment, 25);
      viewIndexMap.put(com.garvaren.ui.R.id.rcCommentList, 26);
      viewIndexMap.put(com.garvaren.ui.R.id.rc_list, 27);
      viewIndexMap.put(com.garvaren.ui.R.id.ll_bottom_edit, 28);
      viewIndexMap.put(com.garvaren.ui.R.id.et_chat_context, 29);
      viewIndexMap.put(com.garvaren.ui.R.id.v_send, 30);
  }

  public FeedPostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, null,
        viewIndexMap));
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Variable id 4 is the only one handled; any other id returns false, telling the caller the
    // variable was not applied.
    switch(variableId) {
      case 4:
        setViewModel((UserCardViewModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clears every flag without writing to any view, so hasPendingBindings stays false until
        // invalidateAll runs again.
        dirtyFlags = 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs the flags; any nonzero value is enough for hasPendingBindings.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setViewModel(@Nullable UserCardViewModel viewModel) {
    this.viewModel = viewModel;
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
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  private FeedPostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // The casts follow the parent constructor's parameter order, not slot order, so slot 29
    // (et_chat_context) becomes the first EditText; reordering either list mismatches views or
    // throws ClassCastException.
    super(bindingComponent, root, 0,
        (EditText) bindings[29],
        (ImageView) bindings[3],
        (ImageView) bindings[15],
        (LinearLayout) bindings[28],
        (LinearLayout) bindings[22],
        (LinearLayout) bindings[13],
        (SmartRefreshLayout) bindings[26],
        (RecyclerView) bindings[27],
        (RelativeLayout) bindings[14],
        (RelativeLayout) bindings[16],
        (TextView) bindings[8],
        (TextView) bindings[24],
        (ExpandLayout) bindings[12],
        (TextView) bindings[18],
        (TextView) bindings[19],
        (TextView) bindings[20],
        (TextView) bindings[11],
        (TextView) bindings[6],
        (View) bindings[23],
        (View) bindings[25],
        (View) bindings[7],
        (View) bindings[4],
        (View) bindings[21],
        (View) bindings[17],
        (View) bindings[10],
        (View) bindings[2],
        (View) bindings[30],
        (View) bindings[9],
        (View) bindings[5],
        (ViewPager) bindings[1]
    );
    // Slot 0 is the root; its tag is cleared, and setRootTag then ties this binding to the root
    // view so it can be found from the view.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}

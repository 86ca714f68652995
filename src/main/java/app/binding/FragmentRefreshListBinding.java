/*
 * Holds the views of a pull-to-refresh list screen with an input area, for a concrete data-binding
 * subclass to construct. The protected constructor stores each view once in a final field and
 * passes the root and local field count to ViewDataBinding. The ChatViewModel field is left null
 * for subclass code to set. Nothing here reads the views back, so all behavior lives in the
 * subclass and its callers.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ChatViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.noober.background.view.BLRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentRefreshListBinding extends ViewDataBinding {
  /**
   * The header, footer, action, send and bottom containers share the BLRelativeLayout type, so the
   * compiler cannot tell them apart when a subclass passes them in.
   */
  @NonNull
  public final BLRelativeLayout headerLayout;

  @NonNull
  public final BLRelativeLayout footerLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout filterBar;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The refresh container and the recycler are held as separate fields, and nothing here ties one
   * to the other.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout emptyContainer;

  @NonNull
  public final BLRelativeLayout actionBar;

  @NonNull
  public final BLRelativeLayout sendBar;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final BLRelativeLayout bottomContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText1;

  @NonNull
  public final TextView tvMessage1;

  @NonNull
  public final View verticalLine1;

  @NonNull
  public final View verticalLine2;

  @NonNull
  public final View bottomIndicator;

  /**
   * verticalLine is a separate view from verticalLine1 and verticalLine2, with its own constructor
   * slot after bottomIndicator.
   */
  @NonNull
  public final View verticalLine;

  @NonNull
  public final View dialogueBubbleCorner1;

  @NonNull
  public final View dialogueBubbleTail1;

  @NonNull
  public final View dialogueBubbleCorner2;

  /**
   * Starts null and is never set in this class; code reading it must allow null until a subclass
   * assigns it.
   */
  protected ChatViewModel mViewModel;

  /**
   * Parameters run in the same order as the fields, so a subclass call can be checked against the
   * field list; with many View and BLRelativeLayout slots in a row, a swapped pair still compiles
   * and only shows as the wrong view at runtime.
   */
  protected FragmentRefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLRelativeLayout headerLayout, BLRelativeLayout footerLayout, View divider,
      ConstraintLayout contentLayout, EditText inputEdit, LinearLayout filterBar,
      LinearLayout tabBar, LinearLayout toolbarContainer, LinearLayout bottomBar,
      LottieAnimationView loadingAnim, RecyclerView recycler, SmartRefreshLayout refreshLayout,
      RelativeLayout emptyContainer, BLRelativeLayout actionBar, BLRelativeLayout sendBar,
      RelativeLayout topContainer, BLRelativeLayout bottomContainer, TextView titleText,
      TextView subtitleText, TextView countText, TextView timeText1, TextView tvMessage1,
      View verticalLine1, View verticalLine2, View bottomIndicator, View verticalLine,
      View dialogueBubbleCorner1, View dialogueBubbleTail1, View dialogueBubbleCorner2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.inputEdit = inputEdit;
    this.filterBar = filterBar;
    this.tabBar = tabBar;
    this.toolbarContainer = toolbarContainer;
    this.bottomBar = bottomBar;
    this.loadingAnim = loadingAnim;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.emptyContainer = emptyContainer;
    this.actionBar = actionBar;
    this.sendBar = sendBar;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.timeText1 = timeText1;
    this.tvMessage1 = tvMessage1;
    this.verticalLine1 = verticalLine1;
    this.verticalLine2 = verticalLine2;
    this.bottomIndicator = bottomIndicator;
    this.verticalLine = verticalLine;
    this.dialogueBubbleCorner1 = dialogueBubbleCorner1;
    this.dialogueBubbleTail1 = dialogueBubbleTail1;
    this.dialogueBubbleCorner2 = dialogueBubbleCorner2;
  }
}

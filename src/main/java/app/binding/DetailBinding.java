/*
 * Declares the abstract data-binding base for a detail layout. It holds public final references to
 * two BL linear layouts, four relative layouts, four text views, an action text and two dividers,
 * plus an AccountViewModel slot. A subclass passes the located views to the constructor, which
 * forwards the binding component, root and local field count to ViewDataBinding and then stores
 * each view.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public abstract class DetailBinding extends ViewDataBinding {
  /**
   * Each view field is public and final, set once in the constructor and read directly by callers.
   */
  public final BLLinearLayout leftLayout;

  public final BLLinearLayout rightLayout;

  public final RelativeLayout topLeftLayout;

  public final RelativeLayout topRightLayout;

  public final RelativeLayout bottomLeftLayout;

  public final RelativeLayout bottomRightLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final BLTextView actionText;

  public final TextView countText;

  public final TextView hintText;

  public final View dividerTop;

  public final View dividerBottom;

  /**
   * This class has no setter, so the view model remains null unless a subclass assigns it.
   */
  protected AccountViewModel viewModel;

  protected DetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLLinearLayout leftLayout, BLLinearLayout rightLayout, RelativeLayout topLeftLayout,
      RelativeLayout topRightLayout, RelativeLayout bottomLeftLayout,
      RelativeLayout bottomRightLayout, TextView titleText, TextView subtitleText,
      BLTextView actionText, TextView countText, TextView hintText, View dividerTop,
      View dividerBottom) {
    // ViewDataBinding receives the local field count, which fixes how many observable fields the
    // subclass may track.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.topLeftLayout = topLeftLayout;
    this.topRightLayout = topRightLayout;
    this.bottomLeftLayout = bottomLeftLayout;
    this.bottomRightLayout = bottomRightLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.countText = countText;
    this.hintText = hintText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }
}

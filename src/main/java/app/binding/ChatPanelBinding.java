/*
 * Declares the abstract data-binding base for a chat panel layout. It holds public final
 * references to its containers, checkbox, message list, text views, buttons and divider, plus a
 * ShopViewModel slot. A subclass hands the already-located views to the constructor, which passes
 * the binding component, root and local field count to ViewDataBinding and stores each view once.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;

import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public abstract class ChatPanelBinding extends ViewDataBinding {
  /**
   * Public final fields let callers reach each view directly; they are fixed for the life of the
   * binding.
   */
  public final LinearLayout container;

  public final BLRelativeLayout leftPanel;

  public final BLRelativeLayout rightPanel;

  public final CheckBox selectBox;

  public final RecyclerView messageList;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView timeText;

  public final TextView dateText;

  public final TextView countText;

  public final TextView statusText;

  public final BLTextView actionButton;

  public final TextView hintText;

  public final View dividerView;

  public final BLTextView submitButton;

  /**
   * No setter is declared here, so the view model stays null until a subclass assigns it.
   */
  protected ShopViewModel viewModel;

  protected ChatPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, BLRelativeLayout leftPanel, BLRelativeLayout rightPanel,
      CheckBox selectBox, RecyclerView messageList, TextView titleText, TextView subtitleText,
      TextView timeText, TextView dateText, TextView countText, TextView statusText,
      BLTextView actionButton, TextView hintText, View dividerView, BLTextView submitButton) {
    // The field count goes to ViewDataBinding unchanged; it sets how many observable fields the
    // subclass can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.selectBox = selectBox;
    this.messageList = messageList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.countText = countText;
    this.statusText = statusText;
    this.actionButton = actionButton;
    this.hintText = hintText;
    this.dividerView = dividerView;
    this.submitButton = submitButton;
  }
}

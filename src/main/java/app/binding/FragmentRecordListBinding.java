/*
 * Holds a record-list screen's title, list and action button for a concrete subclass, plus a
 * protected ChargeBatteryViewModel slot named mAdapter that starts null.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import battery.charge.ChargeBatteryViewModel;
import com.noober.background.view.BLTextView;

public abstract class FragmentRecordListBinding extends ViewDataBinding {
  @NonNull
  public final BLTextView actionButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView titleText;

  protected ChargeBatteryViewModel mAdapter;

  /**
   * The views come in as recycler, titleText and actionButton, not in field order, so subclasses
   * must follow this order.
   */
  protected FragmentRecordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, TextView titleText, BLTextView actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.recycler = recycler;
    this.titleText = titleText;
  }
}

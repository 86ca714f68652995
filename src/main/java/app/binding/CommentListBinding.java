/*
 * Abstract data-binding base for a layout with a list, a title and a divider. A concrete subclass
 * passes the views in, and they stay fixed for the binding's life; viewModel is left for
 * subclasses to set.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.UserCardViewModel;

public abstract class CommentListBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  /**
   * Null until a subclass sets it; this class never reads it.
   */
  protected UserCardViewModel viewModel;

  protected CommentListBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull RecyclerView listView, @NonNull TextView titleText, @NonNull View divider) {
    super(bindingComponent, root, localFieldCount);
    this.listView = listView;
    this.titleText = titleText;
    this.divider = divider;
  }
}

/*
 * Abstract data-binding base for a list page with a back image, a title, a divider, a refresh
 * layout around a RecyclerView and an empty-state text. The constructor just stores the views a
 * subclass passes, in parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.MemoryListViewModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding3 extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  /**
   * A MemoryListViewModel slot for subclasses; this class never reads or sets it.
   */
  protected MemoryListViewModel viewModel;

  protected RefreshListBinding3(Object bindingComponent, View root, int localFieldCount,
      @NonNull ImageView backImage, @NonNull RecyclerView listView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView emptyText,
      @NonNull TextView titleText, @NonNull View divider) {
    super(bindingComponent, root, localFieldCount);
    this.backImage = backImage;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
    this.titleText = titleText;
    this.divider = divider;
  }
}

/*
 * Abstract data-binding base for a treasure-reward item, holding its icon, count text, stroked
 * status text, divider and background view plus the bound reward item. Being abstract, it is
 * instantiated through a subclass. inflate obtains one by asking the data-binding library to
 * inflate the item layout and return that layout's binding. A subclass implements bindItem to
 * receive the TreasureRewardItem that the layout displays.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.TreasureRewardItem;
import com.garvaren.ui.R;
import com.garvaren.ui.view.StrokeTextView;
import com.noober.background.view.BLView;

public abstract class ItemTreasureRewardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final StrokeTextView tvStatus;

  @NonNull
  public final View vDivider;

  @NonNull
  public final BLView vBackground;

  /**
   * Protected so that the concrete subclass can store and read the item passed to bindItem.
   */
  protected TreasureRewardItem mItem;

  /**
   * _localFieldCount is passed to ViewDataBinding, which uses it to size its tracking of
   * observable fields.
   */
  protected ItemTreasureRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvCount, StrokeTextView tvStatus, View vDivider,
      BLView vBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvCount = tvCount;
    this.tvStatus = tvStatus;
    this.vDivider = vDivider;
    this.vBackground = vBackground;
  }

  /**
   * Accepts null, so implementations must handle a cleared or absent item.
   */
  public abstract void bindItem(@Nullable TreasureRewardItem item);

  @NonNull
  public static ItemTreasureRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component that DataBindingUtil holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTreasureRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that the data-binding library
    // associates with it, typed as this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_treasure_reward, root, attachToRoot, component);
  }
}

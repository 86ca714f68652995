/*
 * Abstract data-binding base for a treasure-box reward history item, holding an icon, title, time
 * text and divider, with static inflate helpers through which the data binding library creates the
 * generated subclass for the item layout.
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

import com.garvaren.ui.R;

public abstract class TreasureBoxRewardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View divider;

  protected TreasureBoxRewardBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull ImageView icon, @NonNull TextView titleText, @NonNull TextView timeText,
      @NonNull View divider) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.timeText = timeText;
    this.divider = divider;
  }

  @NonNull
  public static TreasureBoxRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TreasureBoxRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal picks the binding class registered for this layout, and the generic return
    // type casts it to this type; attachToRoot is passed through to the inflater.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_treasure_box_history_reward, root, attachToRoot, bindingComponent);
  }
}

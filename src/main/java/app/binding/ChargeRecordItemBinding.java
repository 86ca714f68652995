/*
 * View binding for a charge-record list item. It inflates the item layout and looks up the icon,
 * the icon container and three text views by id, keeping them as final fields. bind checks each
 * view in a fixed order and fails on the first one absent, so a returned binding always holds
 * every view non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;

public final class ChargeRecordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BLRelativeLayout iconLayout;

  @NonNull
  public final TextView cornText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  private ChargeRecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull BLRelativeLayout iconLayout, @NonNull TextView cornText, @NonNull TextView timeText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.cornText = cornText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflater returns the item root itself rather than the
    // parent. The root is then added by hand when asked, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_charge_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first view not found. For example, if tv_time is missing, the block stops there and the
    // exception message names that resource. The root must be a ConstraintLayout, or the final
    // cast fails.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rl_icon;
      BLRelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.tv_corn;
      TextView cornText = ViewBindings.findChildViewById(rootView, id);
      if (cornText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ChargeRecordItemBinding((ConstraintLayout) rootView, icon, iconLayout, cornText,
          timeText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

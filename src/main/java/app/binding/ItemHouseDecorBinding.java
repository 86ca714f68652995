/*
 * Holds typed references to one house-decor list item: its root LinearLayout, a background layout,
 * an icon, name, price and owned-status texts with a price row, and a stroked use-state label.
 * inflate inflates the item layout, optionally adds it to the given parent, and hands the result
 * to bind. bind looks up each child by resource id in field order and returns a holder only if all
 * seven are found. Otherwise it throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.garvaren.ui.view.StrokeTextView;
import com.noober.background.view.BLConstraintLayout;

public final class ItemHouseDecorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Filled from the view with id bl_bg. Several fields here are named differently from their
   * layout ids, so search the layout by id, not by field name.
   */
  @NonNull
  public final BLConstraintLayout bgLayout;

  /**
   * Filled from iv_house_decor_icon.
   */
  @NonNull
  public final ImageView ivDecorIcon;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final TextView tvDecorName;

  @NonNull
  public final TextView tvOwnedStatus;

  @NonNull
  public final TextView tvPrice;

  /**
   * A StrokeTextView rather than a plain TextView. The lookup fails with ClassCastException if the
   * view with this id in the layout is of another class.
   */
  @NonNull
  public final StrokeTextView tvUseState;

  private ItemHouseDecorBinding(@NonNull LinearLayout root, @NonNull BLConstraintLayout bgLayout,
      @NonNull ImageView ivDecorIcon, @NonNull LinearLayout llPrice,
      @NonNull TextView tvDecorName, @NonNull TextView tvOwnedStatus, @NonNull TextView tvPrice,
      @NonNull StrokeTextView tvUseState) {
    this.root = root;
    this.bgLayout = bgLayout;
    this.ivDecorIcon = ivDecorIcon;
    this.llPrice = llPrice;
    this.tvDecorName = tvDecorName;
    this.tvOwnedStatus = tvOwnedStatus;
    this.tvPrice = tvPrice;
    this.tvUseState = tvUseState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * This class has no single-argument inflate, so every caller chooses a parent and whether to
   * attach.
   */
  @NonNull
  public static ItemHouseDecorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the item the parent's layout params while
    // returning the item root itself, which bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.item_house_decor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHouseDecorBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out here with id still set to the id that failed, and the
    // code after the block reports it.
    missingId: {
      id = R.id.bl_bg;
      BLConstraintLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.iv_house_decor_icon;
      ImageView ivDecorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorIcon == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.tv_decor_name;
      TextView tvDecorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDecorName == null) {
        break missingId;
      }

      id = R.id.tv_owned_status;
      TextView tvOwnedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnedStatus == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_use_state;
      StrokeTextView tvUseState = ViewBindings.findChildViewById(rootView, id);
      if (tvUseState == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new ItemHouseDecorBinding((LinearLayout) rootView, bgLayout, ivDecorIcon, llPrice,
          tvDecorName, tvOwnedStatus, tvPrice, tvUseState);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

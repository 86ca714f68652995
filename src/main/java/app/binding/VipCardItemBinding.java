/*
 * Binds one VIP card row under a ConstraintLayout root: a card background layout, price and
 * original price, a recommendation label, limited-time and single-day labels, and a title. Only
 * the three-argument inflate exists, so each inflation receives a parent for layout params. Both
 * inflate and bind end in a checked lookup of seven ids. It builds the binding only when every id
 * is found and otherwise throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VipCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clCardBg;

  @NonNull
  public final BLTextView tvLimitTime;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final BLTextView tvSingleDay;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, with values already checked for null.
   */
  private VipCardItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clCardBg,
      @NonNull BLTextView tvLimitTime, @NonNull TextView tvMoney,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvRecommend,
      @NonNull BLTextView tvSingleDay, @NonNull TextView tvTitle) {
    this.root = root;
    this.clCardBg = clCardBg;
    this.tvLimitTime = tvLimitTime;
    this.tvMoney = tvMoney;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvRecommend = tvRecommend;
    this.tvSingleDay = tvSingleDay;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VipCardItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull
      ViewGroup parent, boolean attachToParent) {
    // The row is inflated with attachToRoot false and added by hand only when attachToParent is
    // true; the parent's layout params apply either way.
    View root = inflater.inflate(R.layout.item_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipCardItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The ids mix camelCase (clCardBg, tvMoney) with underscore style (tv_limit_time,
    // tv_single_day), so renaming an id in the layout breaks the matching lookup here. Example:
    // without tv_single_day, the first five checks pass and the exception names tv_single_day.
    missingId: {
      id = R.id.clCardBg;
      ConstraintLayout clCardBg = ViewBindings.findChildViewById(rootView, id);
      if (clCardBg == null) {
        break missingId;
      }

      id = R.id.tv_limit_time;
      BLTextView tvLimitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTime == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_single_day;
      BLTextView tvSingleDay = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleDay == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all seven lookups succeed.
      return new VipCardItemBinding((ConstraintLayout) rootView, clCardBg, tvLimitTime, tvMoney,
          tvOriginalPrice, tvRecommend, tvSingleDay, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the ten named child views of the dialog_buy_card_success layout, whose
 * root must be a ConstraintLayout. Callers either inflate the layout, optionally adding it to a
 * parent, or pass an existing view to bind; both paths end in bind. bind looks up every view by id
 * and builds the binding only when all of them are found. The first id that cannot be found is
 * reported by resource name in a NullPointerException, so no instance ever holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

import xyz.doikki.videoplayer.player.VideoView;

public final class BuyCardSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView boxAnim;

  @NonNull
  public final ConstraintLayout clBox;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LottieAnimationView lottieCardCover;

  @NonNull
  public final VideoView player;

  @NonNull
  public final BLTextView tvAccept;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final BLTextView tvEquip;

  @NonNull
  public final TextView tvRoleName;

  private BuyCardSuccessDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView boxAnim, @NonNull ConstraintLayout clBox,
      @NonNull ImageView ivCard, @NonNull LinearLayout llButtons,
      @NonNull LottieAnimationView lottieCardCover, @NonNull VideoView player,
      @NonNull BLTextView tvAccept, @NonNull TextView tvCardName, @NonNull BLTextView tvEquip,
      @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.boxAnim = boxAnim;
    this.clBox = clBox;
    this.ivCard = ivCard;
    this.llButtons = llButtons;
    this.lottieCardCover = lottieCardCover;
    this.player = player;
    this.tvAccept = tvAccept;
    this.tvCardName = tvCardName;
    this.tvEquip = tvEquip;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyCardSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyCardSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The parent only supplies the root's
    // layout params, and the view is added by hand below, so root is always the inflated layout
    // rather than the parent. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_buy_card_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyCardSuccessDialogBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the order shown and break out at the first null. For example, with box_anim
    // present but cl_box absent, the exception names cl_box and no later id is tried.
    missingId: {
      id = R.id.box_anim;
      LottieAnimationView boxAnim = ViewBindings.findChildViewById(rootView, id);
      if (boxAnim == null) {
        break missingId;
      }

      id = R.id.cl_box;
      ConstraintLayout clBox = ViewBindings.findChildViewById(rootView, id);
      if (clBox == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.lottie_card_cover;
      LottieAnimationView lottieCardCover = ViewBindings.findChildViewById(rootView, id);
      if (lottieCardCover == null) {
        break missingId;
      }

      id = R.id.player;
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      BLTextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_card_name;
      TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tv_equip;
      BLTextView tvEquip = ViewBindings.findChildViewById(rootView, id);
      if (tvEquip == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new BuyCardSuccessDialogBinding((ConstraintLayout) rootView, boxAnim, clBox, ivCard,
          llButtons, lottieCardCover, player, tvAccept, tvCardName, tvEquip, tvRoleName);
    }
    // getResourceName turns the id left by the failed step into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

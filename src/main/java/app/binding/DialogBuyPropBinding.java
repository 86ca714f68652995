/*
 * Holds direct references to every view of the buy-prop dialog layout, so callers can fill in
 * price, name, description and images without repeated lookups. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated tree to bind. Both paths end
 * in bind, which looks up fifteen child ids in a fixed order and builds the object only once all
 * of them are found. The first id that cannot be found stops the lookup and is named in a
 * NullPointerException. The root view itself becomes the private root returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every view reference is final and set once in the private constructor, so a binding stays tied
 * to the one view tree it was built from.
 */
public final class DialogBuyPropBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout root;

  @NonNull
  public final BLLinearLayout btnBuy;

  @NonNull
  public final BLTextView btnCancel;

  @NonNull
  public final BLRelativeLayout cardProp;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPropImage;

  @NonNull
  public final LottieAnimationView ltPropImage;

  @NonNull
  public final RelativeLayout rlAvatarContainer;

  @NonNull
  public final RelativeLayout rlChatBubble;

  @NonNull
  public final TextView tvBuyPrice;

  @NonNull
  public final TextView tvBuyProp;

  @NonNull
  public final TextView tvChatBubbleText;

  @NonNull
  public final TextView tvPropDesc;

  @NonNull
  public final TextView tvPropName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValidDays;

  private DialogBuyPropBinding(@NonNull BLConstraintLayout root, @NonNull BLLinearLayout btnBuy,
      @NonNull BLTextView btnCancel, @NonNull BLRelativeLayout cardProp,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivPropImage,
      @NonNull LottieAnimationView ltPropImage, @NonNull RelativeLayout rlAvatarContainer,
      @NonNull RelativeLayout rlChatBubble, @NonNull TextView tvBuyPrice,
      @NonNull TextView tvBuyProp, @NonNull TextView tvChatBubbleText, @NonNull TextView tvPropDesc,
      @NonNull TextView tvPropName, @NonNull TextView tvTitle, @NonNull TextView tvValidDays) {
    this.root = root;
    this.btnBuy = btnBuy;
    this.btnCancel = btnCancel;
    this.cardProp = cardProp;
    this.ivAvatar = ivAvatar;
    this.ivPropImage = ivPropImage;
    this.ltPropImage = ltPropImage;
    this.rlAvatarContainer = rlAvatarContainer;
    this.rlChatBubble = rlChatBubble;
    this.tvBuyPrice = tvBuyPrice;
    this.tvBuyProp = tvBuyProp;
    this.tvChatBubbleText = tvChatBubbleText;
    this.tvPropDesc = tvPropDesc;
    this.tvPropName = tvPropName;
    this.tvTitle = tvTitle;
    this.tvValidDays = tvValidDays;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBuyPropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller has to add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyPropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params built from the
    // parent while delaying the add. attachToParent true therefore needs a non-null parent,
    // because parent.addView runs right here.
    View root = inflater.inflate(R.layout.dialog_buy_prop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the BLConstraintLayout root of dialog_buy_prop; each id is searched
   * among its descendants, and id always holds the one currently being checked so the failure path
   * can name it.
   */
  @NonNull
  public static DialogBuyPropBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The lookup order fixes which id is reported: if both btn_buy and tv_title are absent, the
    // message names btn_buy, because the block is left at the first null.
    missingId: {
      id = R.id.btn_buy;
      BLLinearLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      BLTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.card_prop;
      BLRelativeLayout cardProp = ViewBindings.findChildViewById(rootView, id);
      if (cardProp == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_prop_image;
      ImageView ivPropImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPropImage == null) {
        break missingId;
      }

      id = R.id.lt_prop_image;
      LottieAnimationView ltPropImage = ViewBindings.findChildViewById(rootView, id);
      if (ltPropImage == null) {
        break missingId;
      }

      id = R.id.rl_avatar_container;
      RelativeLayout rlAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatarContainer == null) {
        break missingId;
      }

      id = R.id.rl_chat_bubble;
      RelativeLayout rlChatBubble = ViewBindings.findChildViewById(rootView, id);
      if (rlChatBubble == null) {
        break missingId;
      }

      id = R.id.tv_buy_price;
      TextView tvBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPrice == null) {
        break missingId;
      }

      id = R.id.tv_buy_prop;
      TextView tvBuyProp = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyProp == null) {
        break missingId;
      }

      id = R.id.tv_chat_bubble_text;
      TextView tvChatBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (tvChatBubbleText == null) {
        break missingId;
      }

      id = R.id.tv_prop_desc;
      TextView tvPropDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPropDesc == null) {
        break missingId;
      }

      id = R.id.tv_prop_name;
      TextView tvPropName = ViewBindings.findChildViewById(rootView, id);
      if (tvPropName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_valid_days;
      TextView tvValidDays = ViewBindings.findChildViewById(rootView, id);
      if (tvValidDays == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another class fails here
      // with ClassCastException rather than with the missing-view message.
      return new DialogBuyPropBinding((BLConstraintLayout) rootView, btnBuy, btnCancel, cardProp,
          ivAvatar, ivPropImage, ltPropImage, rlAvatarContainer, rlChatBubble, tvBuyPrice,
          tvBuyProp, tvChatBubbleText, tvPropDesc, tvPropName, tvTitle, tvValidDays);
    }
    // getResourceName returns the full package:type/entry form, so the message ends in something
    // like id/tv_valid_days.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed view binding for the use-prop dialog layout. The layout has cancel and use buttons, a prop
 * card showing an image, a Lottie animation, a name, a description and a validity-days text, plus
 * an avatar area with a chat bubble. inflate creates the view tree and calls bind. bind resolves
 * thirteen children by id in a fixed order and throws a NullPointerException naming the first one
 * missing. On success it casts the root to BLConstraintLayout and returns an instance whose
 * references are all non-null.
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
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public final class UsePropDialogBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root, exposed only through getRoot with its concrete BLConstraintLayout type.
   */
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final BLTextView cancelButton;

  @NonNull
  public final BLRelativeLayout propCard;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Both propImage and propAnimation are required children. The layout must contain a static image
   * view and a Lottie view for the prop, even if only one of them is shown at a time.
   */
  @NonNull
  public final ImageView propImage;

  @NonNull
  public final LottieAnimationView propAnimation;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final RelativeLayout chatBubble;

  @NonNull
  public final TextView chatBubbleText;

  @NonNull
  public final TextView propDesc;

  @NonNull
  public final TextView propName;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BLTextView useButton;

  @NonNull
  public final TextView validDaysText;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private UsePropDialogBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLTextView cancelButton, @NonNull BLRelativeLayout propCard,
      @NonNull ImageView avatarImage, @NonNull ImageView propImage,
      @NonNull LottieAnimationView propAnimation, @NonNull RelativeLayout avatarContainer,
      @NonNull RelativeLayout chatBubble, @NonNull TextView chatBubbleText,
      @NonNull TextView propDesc, @NonNull TextView propName, @NonNull TextView titleText,
      @NonNull BLTextView useButton, @NonNull TextView validDaysText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.propCard = propCard;
    this.avatarImage = avatarImage;
    this.propImage = propImage;
    this.propAnimation = propAnimation;
    this.avatarContainer = avatarContainer;
    this.chatBubble = chatBubble;
    this.chatBubbleText = chatBubbleText;
    this.propDesc = propDesc;
    this.propName = propName;
    this.titleText = titleText;
    this.useButton = useButton;
    this.validDaysText = validDaysText;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsePropDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsePropDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params, and attaching is done separately so the
    // root handed to bind is always the dialog's own view. Passing true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.dialog_use_prop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsePropDialogBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, the labelled block exits to the error path. id still holds the id that
    // was being looked up.
    missingId: {
      id = R.id.btn_cancel;
      BLTextView cancelButton = (BLTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.card_prop;
      BLRelativeLayout propCard = (BLRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (propCard == null) {
        break missingId;
      }

      // The lookup is scoped to this rootView, so id names shared with other layouts (such as
      // iv_avatar and tv_title) resolve within this dialog only.
      id = R.id.iv_avatar;
      ImageView avatarImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv_prop_image;
      ImageView propImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (propImage == null) {
        break missingId;
      }

      // If lt_prop_image is missing, id equals R.id.lt_prop_image when the break occurs, and the
      // exception message names that view.
      id = R.id.lt_prop_image;
      LottieAnimationView propAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (propAnimation == null) {
        break missingId;
      }

      id = R.id.rl_avatar_container;
      RelativeLayout avatarContainer = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.rl_chat_bubble;
      RelativeLayout chatBubble = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      id = R.id.tv_chat_bubble_text;
      TextView chatBubbleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleText == null) {
        break missingId;
      }

      id = R.id.tv_prop_desc;
      TextView propDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (propDesc == null) {
        break missingId;
      }

      id = R.id.tv_prop_name;
      TextView propName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (propName == null) {
        break missingId;
      }

      // Lookups run in the order of the constructor's parameters. When several views are missing,
      // only the first one in this sequence is reported.
      id = R.id.tv_title;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_use_btn;
      BLTextView useButton = (BLTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (useButton == null) {
        break missingId;
      }

      id = R.id.tv_valid_days;
      TextView validDaysText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (validDaysText == null) {
        break missingId;
      }

      // Every reference passed here was checked non-null above. A root of any type other than
      // BLConstraintLayout fails this cast.
      return new UsePropDialogBinding((BLConstraintLayout) rootView, cancelButton, propCard,
          avatarImage, propImage, propAnimation, avatarContainer, chatBubble, chatBubbleText,
          propDesc, propName, titleText, useButton, validDaysText);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

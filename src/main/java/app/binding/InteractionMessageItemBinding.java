/*
 * Binds one row of the interaction message list: companion avatar, replier avatar and its frame,
 * replier name, reply content and time, all under a BLConstraintLayout root. Only the
 * three-argument inflate exists, so every inflation passes a parent that supplies the row's layout
 * params. Both inflate and bind end in the same checked lookup, which builds a binding only when
 * all six views exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InteractionMessageItemBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout root;

  @NonNull
  public final ImageView ivCompanionAvatar;

  @NonNull
  public final ImageView ivReplierAvatar;

  @NonNull
  public final ImageView ivReplierAvatarFrame;

  @NonNull
  public final TextView tvReplierName;

  @NonNull
  public final TextView tvReplyContent;

  @NonNull
  public final TextView tvTime;

  private InteractionMessageItemBinding(@NonNull BLConstraintLayout root,
      @NonNull ImageView ivCompanionAvatar, @NonNull ImageView ivReplierAvatar,
      @NonNull ImageView ivReplierAvatarFrame, @NonNull TextView tvReplierName,
      @NonNull TextView tvReplyContent, @NonNull TextView tvTime) {
    this.root = root;
    this.ivCompanionAvatar = ivCompanionAvatar;
    this.ivReplierAvatar = ivReplierAvatar;
    this.ivReplierAvatarFrame = ivReplierAvatarFrame;
    this.tvReplierName = tvReplierName;
    this.tvReplyContent = tvReplyContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return root;
  }

  /**
   * parent is required here: it supplies layout params for the row and, when attachToParent is
   * true, receives the row through addView. Passing false leaves the caller to add the row later.
   */
  @NonNull
  public static InteractionMessageItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_interaction_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree with this layout, such as a row view that is being reused; the returned
   * object only wraps existing views and creates none.
   */
  @NonNull
  public static InteractionMessageItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The checks follow the field order, and the first null ends the block. If both
    // iv_replier_avatar_frame and tv_time are missing, only iv_replier_avatar_frame is named.
    missingId: {
      id = R.id.iv_companion_avatar;
      ImageView ivCompanionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanionAvatar == null) {
        break missingId;
      }

      id = R.id.iv_replier_avatar;
      ImageView ivReplierAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivReplierAvatar == null) {
        break missingId;
      }

      id = R.id.iv_replier_avatar_frame;
      ImageView ivReplierAvatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivReplierAvatarFrame == null) {
        break missingId;
      }

      id = R.id.tv_replier_name;
      TextView tvReplierName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplierName == null) {
        break missingId;
      }

      id = R.id.tv_reply_content;
      TextView tvReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast happens after all six checks, so a root of the wrong class shows up as
      // ClassCastException, not as a missing-view error.
      return new InteractionMessageItemBinding((BLConstraintLayout) rootView, ivCompanionAvatar,
          ivReplierAvatar, ivReplierAvatarFrame, tvReplierName, tvReplyContent, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed view binding for the card-unlock notice layout. inflate builds the layout's view tree and
 * hands the root to bind. bind looks up each required child by id in a fixed order and either
 * returns an instance holding typed references or throws at the first child it cannot find. The
 * root is cast to FrameLayout and kept privately for getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class CardUnlockNoticeBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated top-level view. It is reachable only through getRoot, which returns it already
   * typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLConstraintLayout noticeRoot;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View arrowView;

  private CardUnlockNoticeBinding(@NonNull FrameLayout rootView,
      @NonNull BLConstraintLayout noticeRoot, @NonNull ImageView avatarImage,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull View arrowView) {
    this.rootView = rootView;
    this.noticeRoot = noticeRoot;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.arrowView = arrowView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardUnlockNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardUnlockNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attachment
    // is done by hand. That way the returned root is always the inflated view, not the parent. If
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_card_unlock_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardUnlockNoticeBinding bind(@NonNull View rootView) {
    // id always holds the most recent lookup, so after a break it names the missing view. For
    // example, if tv_subtitle is absent, the first two lookups succeed, id is set to
    // R.id.tv_subtitle, and the break leaves it there.
    int id;
    missingId: {
      id = R.id.cl_notice_root;
      BLConstraintLayout noticeRoot = (BLConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noticeRoot == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView avatarImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_arrow;
      View arrowView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a FrameLayout fails this cast
      // with a ClassCastException.
      return new CardUnlockNoticeBinding((FrameLayout) rootView, noticeRoot, avatarImage,
          subtitleText, titleText, arrowView);
    }
    // Turns the numeric id into its full resource name so the exception message identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

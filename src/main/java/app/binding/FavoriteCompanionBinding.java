/*
 * View binding for one favorite-companion list item whose root is a FavoriteSwipeDeleteLayout:
 * inflate builds the tree detached and passes it to bind, which looks up eleven child views by id
 * and fails on the first one it can't find. The root is exposed twice, through getRoot and the
 * swipeLayout field, while the delete button, info and name areas, avatar, blurb and the closeness
 * and house-level labels are held as final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvaren.ui.R;
import com.garvaren.ui.view.FavoriteSwipeDeleteLayout;

public final class FavoriteCompanionBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FavoriteSwipeDeleteLayout rootView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout nameRow;

  @NonNull
  public final RelativeLayout closenessLayout;

  @NonNull
  public final RelativeLayout houseLevelLayout;

  @NonNull
  public final ConstraintLayout swipeContent;

  /**
   * Not a child view: bind sets it to the root itself.
   */
  @NonNull
  public final FavoriteSwipeDeleteLayout swipeLayout;

  @NonNull
  public final TextView blurbText;

  @NonNull
  public final TextView closenessText;

  @NonNull
  public final TextView houseLevelText;

  @NonNull
  public final TextView nameText;

  private FavoriteCompanionBinding(@NonNull FavoriteSwipeDeleteLayout rootView,
      @NonNull TextView deleteButton, @NonNull ConstraintLayout infoLayout,
      @NonNull ImageView avatarImage, @NonNull LinearLayout nameRow,
      @NonNull RelativeLayout closenessLayout, @NonNull RelativeLayout houseLevelLayout,
      @NonNull ConstraintLayout swipeContent, @NonNull FavoriteSwipeDeleteLayout swipeLayout,
      @NonNull TextView blurbText, @NonNull TextView closenessText,
      @NonNull TextView houseLevelText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.infoLayout = infoLayout;
    this.avatarImage = avatarImage;
    this.nameRow = nameRow;
    this.closenessLayout = closenessLayout;
    this.houseLevelLayout = houseLevelLayout;
    this.swipeContent = swipeContent;
    this.swipeLayout = swipeLayout;
    this.blurbText = blurbText;
    this.closenessText = closenessText;
    this.houseLevelText = houseLevelText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public FavoriteSwipeDeleteLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteCompanionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent still supplies layout params but bind always
    // works on the unattached view; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_favorite_companion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the only place the fields are filled, so inflate and callers holding an existing
    // view share one path.
    return bind(root);
  }

  @NonNull
  public static FavoriteCompanionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The labelled block lets any null lookup break out with id still holding the failed id; every
    // view before it in this order was found, and the ones after were not tried.
    missingId: {
      id = R.id.btn_delete;
      TextView deleteButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.cl_info;
      ConstraintLayout infoLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView avatarImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.ll_name_row;
      LinearLayout nameRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.rl_closeness;
      RelativeLayout closenessLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closenessLayout == null) {
        break missingId;
      }

      id = R.id.rl_house_level;
      RelativeLayout houseLevelLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (houseLevelLayout == null) {
        break missingId;
      }

      id = R.id.swipe_content;
      ConstraintLayout swipeContent = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeContent == null) {
        break missingId;
      }

      // No lookup here: the root doubles as the swipe layout, so this cast, like the one in the
      // return, throws ClassCastException if the item's root is another type, and id is left
      // unchanged.
      FavoriteSwipeDeleteLayout swipeLayout = (FavoriteSwipeDeleteLayout) rootView;

      id = R.id.tv_blurb;
      TextView blurbText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blurbText == null) {
        break missingId;
      }

      id = R.id.tv_closeness;
      TextView closenessText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closenessText == null) {
        break missingId;
      }

      id = R.id.tv_house_level;
      TextView houseLevelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (houseLevelText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; rootView is passed both as the root and as
      // swipeLayout.
      return new FavoriteCompanionBinding((FavoriteSwipeDeleteLayout) rootView, deleteButton,
          infoLayout, avatarImage, nameRow, closenessLayout, houseLevelLayout, swipeContent,
          swipeLayout, blurbText, closenessText, houseLevelText, nameText);
    }
    // For example, if tv_blurb is absent, id still holds R.id.tv_blurb and the message ends with
    // that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the companion mask item layout and exposes its child views as final fields.
 * inflate() builds the view tree and passes it to bind(), which looks up every required child in
 * turn. The binding is constructed only when all ten are found; the first missing one ends the
 * search with a NullPointerException naming that id. getRoot() returns the FrameLayout the
 * bindings were taken from.
 */
package app.binding;

import android.view.View;

import com.garvaren.ui.R;

public final class CompanionMaskItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot(), typed as FrameLayout.
   */
  private final android.widget.FrameLayout rootView;

  /**
   * Found under R.id.card_container, not under an id matching the field name.
   */
  public final com.noober.background.view.BLConstraintLayout clContainer;

  public final com.noober.background.view.BLFrameLayout flAvatar;

  public final android.widget.ImageView ivAvatar;

  public final android.widget.ImageView ivCreateIcon;

  public final android.widget.ImageView ivLock;

  public final android.widget.ImageView ivSelected;

  public final android.widget.TextView tvName;

  public final android.widget.TextView tvSubtitle;

  public final com.noober.background.view.BLView vLockOverlay;

  public final android.view.View vSelectedBorder;

  /**
   * Private, so instances come only from bind(), which has already checked that every view is
   * non-null.
   */
  private CompanionMaskItemBinding(android.widget.FrameLayout rootView,
      com.noober.background.view.BLConstraintLayout clContainer,
      com.noober.background.view.BLFrameLayout flAvatar,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivCreateIcon,
      android.widget.ImageView ivLock,
      android.widget.ImageView ivSelected,
      android.widget.TextView tvName,
      android.widget.TextView tvSubtitle,
      com.noober.background.view.BLView vLockOverlay,
      android.view.View vSelectedBorder) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivCreateIcon = ivCreateIcon;
    this.ivLock = ivLock;
    this.ivSelected = ivSelected;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
    this.vLockOverlay = vLockOverlay;
    this.vSelectedBorder = vSelectedBorder;
  }

  @Override
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  public static CompanionMaskItemBinding inflate(
      android.view.LayoutInflater inflater,
      android.view.ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are taken from it, but attachToRoot is
    // false, so the view is attached below only when asked. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    android.view.View root = inflater.inflate(R.layout.item_companion_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() runs after any addView, so if bind() throws, the root may already be attached to
    // parent.
    return bind(root);
  }

  public static CompanionMaskItemBinding bind(android.view.View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Each lookup sets id before searching, so on break the id still names the view that was
    // missing. Lookups run in the order listed, so only the first absent view is reported.
    missingId: {
      id = R.id.card_container;
      // findChildViewById returns null when no descendant has the id. A view found with the wrong
      // class throws ClassCastException here instead of breaking out.
      com.noober.background.view.BLConstraintLayout clContainer = (com.noober.background.view.BLConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.fl_avatar;
      com.noober.background.view.BLFrameLayout flAvatar = (com.noober.background.view.BLFrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      android.widget.ImageView ivAvatar = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_create_icon;
      android.widget.ImageView ivCreateIcon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCreateIcon == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      android.widget.ImageView ivLock = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      android.widget.ImageView ivSelected = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_name;
      android.widget.TextView tvName = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      android.widget.TextView tvSubtitle = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.v_lock_overlay;
      com.noober.background.view.BLView vLockOverlay = (com.noober.background.view.BLView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vLockOverlay == null) {
        break missingId;
      }

      id = R.id.v_selected_border;
      // Only this lookup keeps the plain View type, so any view class with this id is accepted.
      View vSelectedBorder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBorder == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; any other type throws ClassCastException after all
      // child lookups have passed.
      return new CompanionMaskItemBinding((android.widget.FrameLayout) rootView, clContainer,
          flAvatar, ivAvatar, ivCreateIcon, ivLock, ivSelected, tvName, tvSubtitle, vLockOverlay,
          vSelectedBorder);
    }
    // Reached only by a break; getResourceName turns the id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

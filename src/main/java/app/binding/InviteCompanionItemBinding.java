/*
 * View binding for an invite-companion list item: inflate creates the layout and hands it to bind,
 * which looks up each required child by id and builds an instance holding all of them. If any
 * child is missing, bind throws instead of returning a partly filled binding, so callers get
 * either all six views or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteCompanionItemBinding implements ViewBinding {
  private final BLConstraintLayout rootView;

  public final BLTextView btnInvite;

  public final ImageView ivAvatar;

  public final ProgressBar pbIntimacy;

  public final TextView tvLevel;

  public final TextView tvName;

  public final TextView tvProgress;

  private InviteCompanionItemBinding(BLConstraintLayout rootView,
      BLTextView btnInvite, ImageView ivAvatar, ProgressBar pbIntimacy,
      TextView tvLevel, TextView tvName, TextView tvProgress) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.ivAvatar = ivAvatar;
    this.pbIntimacy = pbIntimacy;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvProgress = tvProgress;
  }

  @Override
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  public static InviteCompanionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so that bind sees the item's own root. When
    // attaching is requested it is added afterward, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_invite_companion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InviteCompanionItemBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported
    int id;
    // The labeled block lets any failed lookup skip past the constructor to the error path, with
    // id still naming the view that was not found.
    missingId: {
      id = R.id.btn_invite;
      BLTextView btnInvite = (BLTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.pb_intimacy;
      ProgressBar pbIntimacy = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbIntimacy == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a BLConstraintLayout; any other root type throws
      // ClassCastException.
      return new InviteCompanionItemBinding((BLConstraintLayout) rootView, btnInvite, ivAvatar,
          pbIntimacy, tvLevel, tvName, tvProgress);
    }
    // For example, if the progress bar lookup fails, id is still R.id.pb_intimacy, and the message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for a LinearLayout holding an icon and a title: bind finds the two children by ID,
 * in a fixed order, and wraps them with the root. A missing child raises an exception naming the
 * first absent ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvaren.ui.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemIconTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivIcon;

  public final TextView tvTitle;

  private ItemIconTitleBinding(LinearLayout rootView, ImageView ivIcon,
      TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method here, so the caller must already hold an inflated root.
   */
  public static ItemIconTitleBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException even
      // when both children are found.
      return new ItemIconTitleBinding((LinearLayout) rootView, ivIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

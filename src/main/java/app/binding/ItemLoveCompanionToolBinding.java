/*
 * View binding for the item_love_companion_tool layout. inflate creates the view tree, and bind
 * resolves three required children by ID and keeps them with the LinearLayout root in an immutable
 * object. A missing child ends binding with a NullPointerException whose message carries the
 * resource name of the first ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLoveCompanionToolBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final BLRelativeLayout rlIcon;

  public final TextView tvTitle;

  public final View vIcon;

  private ItemLoveCompanionToolBinding(LinearLayout rootView,
      BLRelativeLayout rlIcon, TextView tvTitle, View vIcon) {
    this.rootView = rootView;
    this.rlIcon = rlIcon;
    this.tvTitle = tvTitle;
    this.vIcon = vIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLoveCompanionToolBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root rather than the parent. The child
    // is added afterwards when asked, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_love_companion_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLoveCompanionToolBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the order rl_icon, tv_title, v_icon, so if rl_icon and v_icon are both
      // absent the message names rl_icon.
      id = R.id.rl_icon;
      BLRelativeLayout rlIcon = (BLRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_icon;
      // Kept as a plain View, so any view class with this ID passes.
      View vIcon = ViewBindings.findChildViewById(rootView, id);
      if (vIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemLoveCompanionToolBinding((LinearLayout) rootView, rlIcon, tvTitle, vIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

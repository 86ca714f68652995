/*
 * Binds one item_house_photo_album item whose root is a FrameLayout, holding the photo ImageView,
 * the StrokeTextView that shows the use state, and a border view. inflate builds the item and
 * passes it to bind, which looks up each of the three views and throws with the resource name of
 * the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvaren.ui.R;
import com.garvaren.ui.view.StrokeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHousePhotoAlbumBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final ImageView photoImage;

  public final StrokeTextView useStateText;

  public final View borderView;

  private ItemHousePhotoAlbumBinding(FrameLayout rootView, ImageView photoImage,
      StrokeTextView useStateText, View borderView) {
    this.rootView = rootView;
    this.photoImage = photoImage;
    this.useStateText = useStateText;
    this.borderView = borderView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemHousePhotoAlbumBinding bind(View rootView) {
    int id;
    // id is updated before each lookup so that leaving the block through a break still knows which
    // view was missing.
    missingId: {
      id = R.id.iv_photo;
      ImageView photoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.tv_use_state;
      StrokeTextView useStateText = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (useStateText == null) {
        break missingId;
      }

      id = R.id.v_item_border;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      return new ItemHousePhotoAlbumBinding((FrameLayout) rootView, photoImage, useStateText,
          borderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * This is the only inflate overload, so callers always pass a parent argument; it may be null
   * when attachToParent is false, but a true flag with a null parent fails at addView.
   */
  public static ItemHousePhotoAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_house_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

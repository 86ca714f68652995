/*
 * View binding for a photo-album dialog layout. inflate creates the layout, and bind looks up its
 * bottom container, title and top images, a linear layout, a progress bar, the album list and two
 * text views, storing each in a final field. The root itself is exposed both through getRoot and
 * as rootContainer. bind checks views in a fixed order and throws on the first one missing, so a
 * returned binding holds no null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class HousePhotoAlbumDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLConstraintLayout bottomContainer;

  /**
   * Same object as rootView; bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final LinearLayout bribeTiaLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView emptyText;

  private HousePhotoAlbumDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLConstraintLayout bottomContainer, @NonNull ConstraintLayout rootContainer,
      @NonNull ImageView titleImage, @NonNull ImageView topBackground,
      @NonNull LinearLayout bribeTiaLayout, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView albumList, @NonNull TextView confirmText, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.rootContainer = rootContainer;
    this.titleImage = titleImage;
    this.topBackground = topBackground;
    this.bribeTiaLayout = bribeTiaLayout;
    this.loadingProgress = loadingProgress;
    this.albumList = albumList;
    this.confirmText = confirmText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HousePhotoAlbumDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from its XML
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HousePhotoAlbumDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root, not the parent.
    // Attaching then happens by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_house_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HousePhotoAlbumDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so breaking out leaves id at the view that was not found,
    // and the code after the block turns it into a resource name for the message. For example, a
    // missing rv_album stops the block after five successful lookups.
    missingId: {
      id = R.id.bl_bottom_container;
      BLConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never trigger the missing-id path. A root
      // that is not a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.iv_title;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.ll_couple_photo;
      LinearLayout bribeTiaLayout = ViewBindings.findChildViewById(rootView, id);
      if (bribeTiaLayout == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rv_album;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new HousePhotoAlbumDialogBinding((ConstraintLayout) rootView, bottomContainer,
          rootContainer, titleImage, topBackground, bribeTiaLayout, loadingProgress, albumList,
          confirmText, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

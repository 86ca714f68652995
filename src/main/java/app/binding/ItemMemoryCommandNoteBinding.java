/*
 * Gives typed access to the views of a memory note list item without data binding. inflate builds
 * R.layout.item_memory_command_note detached, adds it to the parent if asked, and passes the root
 * to bind. bind looks up each required child by id in turn and only then builds the binding
 * through the private constructor. The first view not found stops the lookups and raises a
 * NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMemoryCommandNoteBinding implements ViewBinding {
  /**
   * rootView and blCard are both BLConstraintLayout, but rootView is the view passed to bind,
   * while blCard is found beneath it by id, so they are different views.
   */
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final BLConstraintLayout blCard;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTimeAgo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDot;

  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  private ItemMemoryCommandNoteBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout blCard, @NonNull ImageView ivIcon, @NonNull ImageView ivLabel,
      @NonNull LinearLayout llTop, @NonNull TextView tvContent, @NonNull TextView tvDate,
      @NonNull TextView tvTimeAgo, @NonNull TextView tvTitle, @NonNull View vDot,
      @NonNull View vLineBottom, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.blCard = blCard;
    this.ivIcon = ivIcon;
    this.ivLabel = ivLabel;
    this.llTop = llTop;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvTimeAgo = tvTimeAgo;
    this.tvTitle = tvTitle;
    this.vDot = vDot;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers always name a parent and an attach choice;
   * passing true with a null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static ItemMemoryCommandNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params for the root
    // while returning the root itself, which bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.item_memory_command_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryCommandNoteBinding bind(@NonNull View rootView) {
    // Each id is kept so that a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block with id still naming the missing view; falling
    // through to the return means all eleven views were found.
    missingId: {
      id = R.id.bl_card;
      BLConstraintLayout blCard = ViewBindings.findChildViewById(rootView, id);
      if (blCard == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_label;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time_ago;
      TextView tvTimeAgo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAgo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_dot;
      View vDot = ViewBindings.findChildViewById(rootView, id);
      if (vDot == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      View vLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (vLineBottom == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a BLConstraintLayout fails
      // here with ClassCastException after all the lookups pass.
      return new ItemMemoryCommandNoteBinding((BLConstraintLayout) rootView, blCard, ivIcon,
          ivLabel, llTop, tvContent, tvDate, tvTimeAgo, tvTitle, vDot, vLineBottom, vLineTop);
    }
    // Reached only through a break; for example, if v_dot is absent, id holds R.id.v_dot and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for a memory note list item made of a card, an icon, four text views, a dot and two
 * connecting lines. inflate creates the layout, attaches it to the parent only when asked, and
 * passes the root to bind. bind looks up nine child views by id in a fixed order and builds the
 * binding from them. If any lookup finds nothing, it throws a NullPointerException that names the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class MemoryNoteItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root and cardLayout are separate views, because bind looks up the card beneath the root.
   */
  private final BLConstraintLayout rootView;

  public final BLConstraintLayout cardLayout;

  public final ImageView ivIcon;

  public final TextView tvContent;

  public final TextView tvDate;

  public final TextView tvTimeAgo;

  public final TextView tvTitle;

  public final View vDot;

  public final View vLineBottom;

  public final View vLineTop;

  private MemoryNoteItemBinding(BLConstraintLayout rootView,
      BLConstraintLayout cardLayout, ImageView ivIcon,
      TextView tvContent, TextView tvDate, TextView tvTimeAgo,
      TextView tvTitle, View vDot, View vLineBottom,
      View vLineTop) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvTimeAgo = tvTimeAgo;
    this.tvTitle = tvTitle;
    this.vDot = vDot;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is declared, so callers always supply a parent, which may be
   * null when attachToParent is false.
   */
  public static MemoryNoteItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still uses the parent's layout params, and addView below does
    // the attaching. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_memory_command_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MemoryNoteItemBinding bind(View rootView) {
    int id;
    // Each step records its id before the null check, so a break leaves id on the first view not
    // found, and the code after the block reports it.
    missingId: {
      id = R.id.bl_card;
      // findChildViewById searches the children of rootView but not rootView itself, so an id held
      // only by the root would not be matched here.
      BLConstraintLayout cardLayout = (BLConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time_ago;
      TextView tvTimeAgo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAgo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_dot;
      // The dot and both lines are plain Views, so their results need no cast.
      View vDot = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vDot == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      View vLineBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vLineBottom == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // BLConstraintLayout.
      return new MemoryNoteItemBinding((BLConstraintLayout) rootView, cardLayout, ivIcon, tvContent,
          tvDate, tvTimeAgo, tvTitle, vDot, vLineBottom, vLineTop);
    }
    // The numeric id becomes its resource name, for example a package:id/v_dot form, so the
    // exception message points to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

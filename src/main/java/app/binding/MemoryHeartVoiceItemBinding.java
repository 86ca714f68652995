/*
 * Exposes the views of the memory heart voice item layout, whose root is itself a
 * BLConstraintLayout. bind() checks seven children in a fixed order, starting with bl_card and
 * ending with v_line_top, and builds the binding only when every one is present. Otherwise it
 * throws a NullPointerException naming the first missing id. inflate() creates the tree without
 * attaching it, adds it to the parent on request, then calls bind().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class MemoryHeartVoiceItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root and blCard share a type but are separate views: blCard is looked up by R.id.bl_card
   * under the root.
   */
  private final BLConstraintLayout rootView;

  public final BLConstraintLayout blCard;

  public final ImageView ivLock;

  public final TextView tvContent;

  public final TextView tvDate;

  public final View vDot;

  public final View vLineBottom;

  public final View vLineTop;

  private MemoryHeartVoiceItemBinding(BLConstraintLayout rootView,
      BLConstraintLayout blCard, ImageView ivLock,
      TextView tvContent, TextView tvDate,
      View vDot, View vLineBottom,
      View vLineTop) {
    this.rootView = rootView;
    this.blCard = blCard;
    this.ivLock = ivLock;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.vDot = vDot;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  public static MemoryHeartVoiceItemBinding inflate(
      LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout parameters; the explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.item_memory_heart_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MemoryHeartVoiceItemBinding bind(View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // id is updated before each lookup, so after a break it holds the id of the view just found
    // missing.
    missingId: {
      id = R.id.bl_card;
      BLConstraintLayout blCard = (BLConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blCard == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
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

      id = R.id.v_dot;
      // vDot, vLineBottom and vLineTop stay plain View, so any view class with these ids passes.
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

      // The cast fails with ClassCastException if the root is not a BLConstraintLayout, after all
      // child checks succeed.
      return new MemoryHeartVoiceItemBinding((BLConstraintLayout) rootView, blCard, ivLock,
          tvContent, tvDate, vDot, vLineBottom, vLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the seven child views of item_heart_voice, whose root is a
 * BLConstraintLayout. inflate always routes through bind, which looks up each view by id in a
 * fixed order. bind either builds the binding with all of them or throws a NullPointerException
 * naming the first missing id. Only the three-argument inflate is offered.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class HeartVoiceItemBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final BLConstraintLayout blCard;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final View vDot;

  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  private HeartVoiceItemBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout blCard, @NonNull ImageView ivLock, @NonNull TextView tvContent,
      @NonNull TextView tvDate, @NonNull View vDot, @NonNull View vLineBottom,
      @NonNull View vLineTop) {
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
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartVoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below so root
    // stays the inflated item. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_heart_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartVoiceItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Breaking out of this block on the first null skips the constructor and falls through to the
    // throw with id still holding the failed lookup; for example, a missing tv_date leaves id at
    // R.id.tv_date.
    missingId: {
      id = R.id.bl_card;
      BLConstraintLayout blCard = ViewBindings.findChildViewById(rootView, id);
      if (blCard == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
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

      // The cast requires the inflated root to be a BLConstraintLayout; any other root type throws
      // ClassCastException.
      return new HeartVoiceItemBinding((BLConstraintLayout) rootView, blCard, ivLock, tvContent,
          tvDate, vDot, vLineBottom, vLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

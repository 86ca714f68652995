/*
 * Holds typed references to the treasure-box dialog's views: an animation view, two button
 * containers with their title texts, a key count, a description, a button row with a spacer, and a
 * plain history view. The inflate overloads and bind all lead to bind, which finds each child by
 * resource id in a fixed order. bind returns a holder only when every lookup succeeds, and
 * otherwise throws a NullPointerException that names the first missing id. The layout root is
 * exposed twice, through getRoot and through constraintRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import com.noober.background.view.BLLinearLayout;

public final class DialogTreasureBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView boxAnim;

  @NonNull
  public final BLLinearLayout btnLeft;

  @NonNull
  public final BLLinearLayout btnRight;

  /**
   * The same object as root: bind fills it by casting the root view, not by looking up a child id.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final android.widget.Space spaceButtons;

  @NonNull
  public final TextView tvBoxDesc;

  @NonNull
  public final TextView tvBtnLeftTitle;

  @NonNull
  public final TextView tvBtnRightTitle;

  @NonNull
  public final TextView tvKeyCount;

  /**
   * Typed as plain View, so any view class carrying this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View vHistory;

  private DialogTreasureBoxBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView boxAnim, @NonNull BLLinearLayout btnLeft,
      @NonNull BLLinearLayout btnRight, @NonNull ConstraintLayout constraintRoot,
      @NonNull LinearLayout llButtons, @NonNull android.widget.Space spaceButtons,
      @NonNull TextView tvBoxDesc, @NonNull TextView tvBtnLeftTitle,
      @NonNull TextView tvBtnRightTitle, @NonNull TextView tvKeyCount, @NonNull View vHistory) {
    this.root = root;
    this.boxAnim = boxAnim;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.constraintRoot = constraintRoot;
    this.llButtons = llButtons;
    this.spaceButtons = spaceButtons;
    this.tvBoxDesc = tvBoxDesc;
    this.tvBtnLeftTitle = tvBtnLeftTitle;
    this.tvBtnRightTitle = tvBtnRightTitle;
    this.tvKeyCount = tvKeyCount;
    this.vHistory = vHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogTreasureBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTreasureBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false, so the inflater returns the layout root, and
    // attaching is done by hand below when requested.
    View root = inflater.inflate(R.layout.dialog_treasure_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTreasureBoxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first missing view ends the block and later ids are never
    // tried, so the error names only one id even when several are absent.
    missingId: {
      id = R.id.box_anim;
      LottieAnimationView boxAnim = ViewBindings.findChildViewById(rootView, id);
      if (boxAnim == null) {
        break missingId;
      }

      id = R.id.btn_left;
      BLLinearLayout btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      BLLinearLayout btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // Unlike the other entries, this one involves no lookup, so it cannot trigger the
      // missing-view path. It does fail with ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.space_buttons;
      android.widget.Space spaceButtons = ViewBindings.findChildViewById(rootView, id);
      if (spaceButtons == null) {
        break missingId;
      }

      id = R.id.tv_box_desc;
      TextView tvBoxDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxDesc == null) {
        break missingId;
      }

      id = R.id.tv_btn_left_title;
      TextView tvBtnLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLeftTitle == null) {
        break missingId;
      }

      id = R.id.tv_btn_right_title;
      TextView tvBtnRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnRightTitle == null) {
        break missingId;
      }

      id = R.id.tv_key_count;
      TextView tvKeyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyCount == null) {
        break missingId;
      }

      id = R.id.v_history;
      View vHistory = ViewBindings.findChildViewById(rootView, id);
      if (vHistory == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as constraintRoot, so getRoot() and constraintRoot
      // always refer to the same view.
      return new DialogTreasureBoxBinding((ConstraintLayout) rootView, boxAnim, btnLeft, btnRight,
          constraintRoot, llButtons, spaceButtons, tvBoxDesc, tvBtnLeftTitle, tvBtnRightTitle,
          tvKeyCount, vHistory);
    }
    // getResourceName returns the id in its "package:type/entry" form, which makes the message
    // point at the exact layout id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the intimacy-upgrade dialog layout without data binding.
 * inflate builds the view tree from R.layout.dialog_intimacy_upgrade and then calls bind, which
 * looks up every required child by id. Only when all of them are present does bind call the
 * private constructor, which stores them in public final fields. A missing view ends the lookup at
 * once and becomes a NullPointerException naming that id's resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogIntimacyUpgradeBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; bind casts the given view to ConstraintLayout, so
   * a root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View centerPoint;

  @NonNull
  public final ConstraintLayout avatarsLayout;

  @NonNull
  public final ImageView leftAvatarImage;

  @NonNull
  public final ImageView rightAvatarImage;

  @NonNull
  public final LinearLayout llLevelContainer;

  @NonNull
  public final LottieAnimationView levelBackgroundAnim;

  @NonNull
  public final BLTextView newLevelText;

  @NonNull
  public final TextView oldLevelText;

  @NonNull
  public final View arrowView;

  @NonNull
  public final BLView leftAvatarBgView;

  @NonNull
  public final BLView rightAvatarBgView;

  @NonNull
  public final View vStar;

  private DialogIntimacyUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View centerPoint, @NonNull ConstraintLayout clAvatars, @NonNull ImageView ivAvatarLeft,
      @NonNull ImageView ivAvatarRight, @NonNull LinearLayout llLevelContainer,
      @NonNull LottieAnimationView lmBg, @NonNull BLTextView tvLevelNew, @NonNull TextView tvLevelOld,
      @NonNull View vArrow, @NonNull BLView vAvatarLeftBg, @NonNull BLView vAvatarRightBg,
      @NonNull View vStar) {
    this.rootView = rootView;
    this.centerPoint = centerPoint;
    this.avatarsLayout = clAvatars;
    this.leftAvatarImage = ivAvatarLeft;
    this.rightAvatarImage = ivAvatarRight;
    this.llLevelContainer = llLevelContainer;
    this.levelBackgroundAnim = lmBg;
    this.newLevelText = tvLevelNew;
    this.oldLevelText = tvLevelOld;
    this.arrowView = vArrow;
    this.leftAvatarBgView = vAvatarLeftBg;
    this.rightAvatarBgView = vAvatarRightBg;
    this.vStar = vStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntimacyUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built detached, and LayoutInflater does not turn the root's
    // own layout attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntimacyUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand below, so bind runs on the same root either
    // way; with attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_intimacy_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntimacyUpgradeBinding bind(@NonNull View rootView) {
    // Each id is kept so that a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below with id still set
    // to the view that was not found; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.center_point;
      // Returns null when no view with this id exists under rootView; a view of another type is
      // not caught here and fails with ClassCastException on assignment.
      View centerPoint = ViewBindings.findChildViewById(rootView, id);
      if (centerPoint == null) {
        break missingId;
      }

      id = R.id.cl_avatars;
      ConstraintLayout clAvatars = ViewBindings.findChildViewById(rootView, id);
      if (clAvatars == null) {
        break missingId;
      }

      id = R.id.iv_avatar_left;
      ImageView ivAvatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarLeft == null) {
        break missingId;
      }

      id = R.id.iv_avatar_right;
      ImageView ivAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRight == null) {
        break missingId;
      }

      id = R.id.ll_level_container;
      LinearLayout llLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLevelContainer == null) {
        break missingId;
      }

      id = R.id.lm_bg;
      LottieAnimationView lmBg = ViewBindings.findChildViewById(rootView, id);
      if (lmBg == null) {
        break missingId;
      }

      id = R.id.tv_level_new;
      BLTextView tvLevelNew = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelNew == null) {
        break missingId;
      }

      id = R.id.tv_level_old;
      TextView tvLevelOld = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelOld == null) {
        break missingId;
      }

      id = R.id.v_arrow;
      View vArrow = ViewBindings.findChildViewById(rootView, id);
      if (vArrow == null) {
        break missingId;
      }

      id = R.id.v_avatar_left_bg;
      BLView vAvatarLeftBg = ViewBindings.findChildViewById(rootView, id);
      if (vAvatarLeftBg == null) {
        break missingId;
      }

      id = R.id.v_avatar_right_bg;
      BLView vAvatarRightBg = ViewBindings.findChildViewById(rootView, id);
      if (vAvatarRightBg == null) {
        break missingId;
      }

      id = R.id.v_star;
      View vStar = ViewBindings.findChildViewById(rootView, id);
      if (vStar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; several of them are plain View, so a
      // swap would still compile.
      return new DialogIntimacyUpgradeBinding((ConstraintLayout) rootView, centerPoint,
          clAvatars, ivAvatarLeft, ivAvatarRight, llLevelContainer, lmBg, tvLevelNew, tvLevelOld,
          vArrow, vAvatarLeftBg, vAvatarRightBg, vStar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message, so a missing center_point appears under that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

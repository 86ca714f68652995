/*
 * Binds the treasure reward dialog layout: an animation view, a reward list and a light-burst
 * view, all found under one ConstraintLayout root. Both inflate methods end in bind, which stops
 * at the first absent id and throws with its name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTreasureRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView boxAnim;

  /**
   * Refers to the same object as root, because bind assigns the root view itself instead of a
   * looked-up child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView rvRewards;

  /**
   * Filled from id v_light_burst; the field name differs from the id name.
   */
  @NonNull
  public final View lightBurstView;

  private DialogTreasureRewardBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView boxAnim, @NonNull ConstraintLayout container,
      @NonNull RecyclerView rvRewards, @NonNull View lightBurstView) {
    this.root = root;
    this.boxAnim = boxAnim;
    this.container = container;
    this.rvRewards = rvRewards;
    this.lightBurstView = lightBurstView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogTreasureRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTreasureRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_treasure_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTreasureRewardBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.box_anim;
      LottieAnimationView boxAnim = ViewBindings.findChildViewById(rootView, id);
      if (boxAnim == null) {
        break missingId;
      }

      // No lookup happens here, so container can never be the reported missing view. If the root
      // is not a ConstraintLayout, this cast throws ClassCastException before rv_rewards is
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rv_rewards;
      RecyclerView rvRewards = ViewBindings.findChildViewById(rootView, id);
      if (rvRewards == null) {
        break missingId;
      }

      id = R.id.v_light_burst;
      View vLightBurst = ViewBindings.findChildViewById(rootView, id);
      if (vLightBurst == null) {
        break missingId;
      }

      return new DialogTreasureRewardBinding((ConstraintLayout) rootView, boxAnim, container,
          rvRewards, vLightBurst);
    }
    // Example: a layout without rv_rewards leaves id at R.id.rv_rewards, so the message ends in
    // id/rv_rewards.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

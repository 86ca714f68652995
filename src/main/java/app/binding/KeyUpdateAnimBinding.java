/*
 * Wraps the key update animation dialog layout, whose only required child is a Lottie animation
 * view. inflate() builds the tree and bind() checks for that child, throwing a
 * NullPointerException that names the id when it is missing.
 */
package app.binding;

import com.garvaren.ui.R;

public final class KeyUpdateAnimBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.FrameLayout rootView;

  public final com.airbnb.lottie.LottieAnimationView lottieView;

  private KeyUpdateAnimBinding(android.widget.FrameLayout rootView,
      com.airbnb.lottie.LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
  }

  @Override
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  public static KeyUpdateAnimBinding inflate(
      android.view.LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  public static KeyUpdateAnimBinding inflate(
      android.view.LayoutInflater inflater,
      android.view.ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws at addView.
    android.view.View root = inflater.inflate(R.layout.dialog_key_update_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeyUpdateAnimBinding bind(android.view.View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.lottie_view;
      com.airbnb.lottie.LottieAnimationView lottieView = (com.airbnb.lottie.LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new KeyUpdateAnimBinding((android.widget.FrameLayout) rootView, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

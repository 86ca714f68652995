/*
 * Typed view binding for the VAP animation dialog layout, whose root FrameLayout also serves as
 * the animation container. inflate builds the layout and calls bind. bind rejects a null root,
 * casts it to FrameLayout, and stores that one object as both the private root and
 * flAnimContainer. No child lookup is performed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;

public final class VapAnimDialogBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView, so views added here are added directly to
   * the dialog's root.
   */
  @NonNull
  public final FrameLayout flAnimContainer;

  private VapAnimDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.flAnimContainer = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VapAnimDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VapAnimDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is manual, so bind always receives the
    // inflated FrameLayout. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_vap_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VapAnimDialogBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with a message naming
    // the parameter instead of failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself rather than a child found by id. A root that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout container = (FrameLayout) rootView;

    return new VapAnimDialogBinding((FrameLayout) rootView, container);
  }
}

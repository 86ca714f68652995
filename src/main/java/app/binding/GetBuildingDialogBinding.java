/*
 * Looks up the four required child views of a ConstraintLayout-rooted dialog layout and holds them
 * as final fields. inflate builds the view tree detached, optionally adds it to the parent, then
 * passes it to bind. bind either returns a complete binding or throws, naming the first view it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;

public final class GetBuildingDialogBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.ImageView keyIcon;

    @NonNull
    public final android.widget.ImageView titleIcon;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView starsAnimation;

    @NonNull
    public final android.widget.Space centerSpace;

    private GetBuildingDialogBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView keyIcon, @NonNull android.widget.ImageView titleIcon, @NonNull com.airbnb.lottie.LottieAnimationView starsAnimation, @NonNull android.widget.Space centerSpace) {
        this.rootView = rootView;
        this.keyIcon = keyIcon;
        this.titleIcon = titleIcon;
        this.starsAnimation = starsAnimation;
        this.centerSpace = centerSpace;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GetBuildingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's XML layout params are not
        // resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GetBuildingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent produce layout params for the
        // root. Attaching is done separately below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_get_building, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GetBuildingDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of the labeled block leaves
        // id pointing at the first missing view.
        missingId: {
            id = R.id.iv_key;
            ImageView keyIcon = ViewBindings.findChildViewById(rootView, id);
            if (keyIcon == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
            if (titleIcon == null) {
                break missingId;
            }

            id = R.id.lottie_stars;
            LottieAnimationView starsAnimation = ViewBindings.findChildViewById(rootView, id);
            if (starsAnimation == null) {
                break missingId;
            }

            id = R.id.space_center;
            Space centerSpace = ViewBindings.findChildViewById(rootView, id);
            if (centerSpace == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a view of another type throws
            // ClassCastException.
            return new GetBuildingDialogBinding((ConstraintLayout) rootView, keyIcon, titleIcon,
                    starsAnimation, centerSpace);
        }
        // The resource name, not the raw id, goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

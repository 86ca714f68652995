/*
 * View binding for a loading overlay: it finds a Lottie progress animation, the layout around it
 * and an arrow view inside a ConstraintLayout root, and keeps them as final fields. inflate builds
 * the tree detached, optionally adds it to the parent, then calls bind. bind returns a full
 * binding or throws, naming the first view not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;

public final class UnityLoadingBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView progressBar;

    @NonNull
    public final com.noober.background.view.BLRelativeLayout progressLayout;

    @NonNull
    public final View arrowView;

    private UnityLoadingBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.airbnb.lottie.LottieAnimationView progressBar, @NonNull com.noober.background.view.BLRelativeLayout progressLayout, @NonNull View arrowView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.arrowView = arrowView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no parentless overload here, so callers pass null and false to inflate without a
     * parent.
     */
    @NonNull
    public static UnityLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.unity_player_loading_view, parent, false);
        // The view is added here rather than through the inflater, so parent must not be null when
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnityLoadingBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so that, on a break, it names the missing view. Lookups
        // run in field order, so with two views missing the first one is reported.
        missingId: {
            id = R.id.progress_bar;
            LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rl_progress;
            BLRelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.v_arrow;
            View arrowView = ViewBindings.findChildViewById(rootView, id);
            if (arrowView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new UnityLoadingBinding((ConstraintLayout) rootView, progressBar, progressLayout,
                    arrowView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds direct references to the views of the companion avatar card: inflate creates the layout
 * and passes it to bind, which finds the avatar image, name text and selection view by id and
 * wraps them with the root in one object. If any of the three is absent, bind throws instead of
 * returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLView;

public final class CompanionAvatarCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final BLView vSelected;
    private CompanionAvatarCardBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull BLView vSelected) {
    this.rootLayout = rootLayout;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.vSelected = vSelected;
}
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static CompanionAvatarCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root is passed only so the inflater can build layout params suited to it; attaching is
        // done by hand below, so a true attachToRoot needs a non-null root.
        View rootView = inflater.inflate(R.layout.item_companion_avatar_card, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static CompanionAvatarCardBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so when a lookup fails and the block
        // is left, the exception names the first view not found; lookups run in the order written.
        int id;
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.v_selected;
            BLView vSelected = ViewBindings.findChildViewById(rootView, id);
            if (vSelected == null) {
                break missingId;
            }

            // The root view itself must be a ConstraintLayout, otherwise this cast throws
            // ClassCastException.
            return new CompanionAvatarCardBinding((ConstraintLayout) rootView, ivAvatar, tvName,
                    vSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


}

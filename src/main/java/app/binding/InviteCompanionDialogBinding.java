/*
 * Holds references to the invite-companion dialog's views: the title image, the companion
 * RecyclerView, the empty-state layout and image, and the occupancy text. inflate builds the
 * layout and passes it to bind, which finds each view by id and throws if any is absent, so a
 * returned binding always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class InviteCompanionDialogBinding implements ViewBinding {
    @NonNull
    private final BLConstraintLayout rootLayout;
    @NonNull
    public final ImageView ivTitle;
    @NonNull
    public final RecyclerView rcCompanions;
    @NonNull
    public final RelativeLayout rlEmpty;
    @NonNull
    public final TextView tvOccupancy;
    @NonNull
    public final View vEmptyImg;
    private InviteCompanionDialogBinding(@NonNull BLConstraintLayout rootLayout,
      @NonNull ImageView ivTitle, @NonNull RecyclerView rcCompanions,
      @NonNull RelativeLayout rlEmpty, @NonNull TextView tvOccupancy, @NonNull View vEmptyImg) {
    this.rootLayout = rootLayout;
    this.ivTitle = ivTitle;
    this.rcCompanions = rcCompanions;
    this.rlEmpty = rlEmpty;
    this.tvOccupancy = tvOccupancy;
    this.vEmptyImg = vEmptyImg;
}
    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static InviteCompanionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached root: with no parent, no parent-derived layout params are applied and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InviteCompanionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing root lets the inflater derive layout params from it without attaching; the view
        // is added by hand when attachToRoot is true, which needs a non-null root.
        View rootView = inflater.inflate(R.layout.dialog_invite_companion, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static InviteCompanionDialogBinding bind(@NonNull View rootView) {
        // Holds the id being searched, so after a failed lookup leaves the block, the message
        // names that view's resource; if only the RecyclerView is missing, it is the rc_companions
        // name that appears.
        int id;
        missingId: {
            id = R.id.iv_title;
            ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.rc_companions;
            RecyclerView rcCompanions = ViewBindings.findChildViewById(rootView, id);
            if (rcCompanions == null) {
                break missingId;
            }

            id = R.id.rl_empty;
            RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
            if (rlEmpty == null) {
                break missingId;
            }

            id = R.id.tv_occupancy;
            TextView tvOccupancy = ViewBindings.findChildViewById(rootView, id);
            if (tvOccupancy == null) {
                break missingId;
            }

            id = R.id.v_empty_img;
            View vEmptyImg = ViewBindings.findChildViewById(rootView, id);
            if (vEmptyImg == null) {
                break missingId;
            }

            // Throws ClassCastException unless the layout's root is a BLConstraintLayout.
            return new InviteCompanionDialogBinding((BLConstraintLayout) rootView, ivTitle,
                    rcCompanions, rlEmpty, tvOccupancy, vEmptyImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

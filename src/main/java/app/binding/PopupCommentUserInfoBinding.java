/*
 * Binds the popup_comment_user_info layout under a BLConstraintLayout root. The layout has a
 * button, an avatar block with image and frame, a VIP image and view, level and house-level rows
 * with their texts, and a name text. Either inflate overload creates the tree and passes it to
 * bind. bind looks up the eleven children in a fixed order and builds the binding only when every
 * one is present. If any is absent, bind throws a NullPointerException that names the first
 * missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class PopupCommentUserInfoBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final BLConstraintLayout rootView;

    public final BLTextView btnGo;

    public final ConstraintLayout clAvatar;

    public final ImageView ivAvatar;

    public final ImageView ivVip;

    public final ImageView lavAvatarFrame;

    public final RelativeLayout rlHouseLevel;

    public final RelativeLayout rlLevel;

    public final TextView tvHouseLevel;

    public final TextView tvLevel;

    public final TextView tvName;

    public final View vVip;

    private PopupCommentUserInfoBinding(
            @NonNull BLConstraintLayout rootView,
            @NonNull BLTextView btnGo,
            @NonNull ConstraintLayout clAvatar,
            @NonNull ImageView ivAvatar,
            @NonNull ImageView ivVip,
            @NonNull ImageView lavAvatarFrame,
            @NonNull RelativeLayout rlHouseLevel,
            @NonNull RelativeLayout rlLevel,
            @NonNull TextView tvHouseLevel,
            @NonNull TextView tvLevel,
            @NonNull TextView tvName,
            @NonNull View vVip
    ) {
        this.rootView = rootView;
        this.btnGo = btnGo;
        this.clAvatar = clAvatar;
        this.ivAvatar = ivAvatar;
        this.ivVip = ivVip;
        this.lavAvatarFrame = lavAvatarFrame;
        this.rlHouseLevel = rlHouseLevel;
        this.rlLevel = rlLevel;
        this.tvHouseLevel = tvHouseLevel;
        this.tvLevel = tvLevel;
        this.tvName = tvName;
        this.vVip = vVip;
    }

    @NonNull
    @Override
    public BLConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupCommentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container: the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupCommentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent lets the inflater derive layout params for the root while attach stays
        // false; attaching is done by hand, so parent must be non-null when attachToParent is
        // true.
        View view = inflater.inflate(R.layout.popup_comment_user_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PopupCommentUserInfoBinding bind(@NonNull View rootView) {

        // id is reassigned before each lookup, so when a lookup fails and the block is left, id
        // still names that view; e.g. with btn_go through rl_level present but tv_house_level
        // absent, the error names tv_house_level.
        int id = R.id.btn_go;
        missingId:
        {
            // Each cast assumes the layout declares that id with the matching view type; a
            // different type gives a ClassCastException rather than the missing-view error.
            BLTextView btnGo = (BLTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnGo == null) {
                break missingId;
            }

            id = R.id.cl_avatar;
            ConstraintLayout clAvatar = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView ivVip = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.lav_avatar_frame;
            ImageView lavAvatarFrame = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (lavAvatarFrame == null) {
                break missingId;
            }

            id = R.id.rl_house_level;
            RelativeLayout rlHouseLevel = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlHouseLevel == null) {
                break missingId;
            }

            id = R.id.rl_level;
            RelativeLayout rlLevel = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlLevel == null) {
                break missingId;
            }

            id = R.id.tv_house_level;
            TextView tvHouseLevel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvHouseLevel == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.v_vip;
            // Looked up as a plain View, so any view type with this id is accepted.
            View vVip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vVip == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a BLConstraintLayout.
            return new PopupCommentUserInfoBinding(
                    (BLConstraintLayout) rootView, btnGo, clAvatar, ivAvatar, ivVip, lavAvatarFrame,
                    rlHouseLevel, rlLevel, tvHouseLevel, tvLevel, tvName, vVip);
        }
        // Only reached after a break; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

}

/*
 * Wraps the view_large_runway layout, whose root must be a BLConstraintLayout, in a view-binding
 * object exposing seven of its child views. inflate builds the tree and delegates to bind. bind
 * looks the children up in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Only references are held; no content or listeners are set here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class LargeRunwayBinding implements ViewBinding {
    /**
     * Unlike the child fields it is private and reached only through getRoot.
     */
    private final BLConstraintLayout rootView;

    public final HorizontalScrollView hsvContainer;

    public final ImageView ivAvatar;

    public final ImageView ivAvatarFrame;

    public final ImageView ivTitleImage;

    public final LinearLayout llContent;

    public final RelativeLayout rlAvatarContainer;

    public final TextView tvContent;

    private LargeRunwayBinding(@NonNull BLConstraintLayout rootView,
                               @NonNull HorizontalScrollView hsvContainer,
                               @NonNull ImageView ivAvatar,
                               @NonNull ImageView ivAvatarFrame,
                               @NonNull ImageView ivTitleImage,
                               @NonNull LinearLayout llContent,
                               @NonNull RelativeLayout rlAvatarContainer,
                               @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.hsvContainer = hsvContainer;
        this.ivAvatar = ivAvatar;
        this.ivAvatarFrame = ivAvatarFrame;
        this.ivTitleImage = ivTitleImage;
        this.llContent = llContent;
        this.rlAvatarContainer = rlAvatarContainer;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists. attachToParent true requires a non-null parent because
     * addView is called on it directly. The returned binding always wraps the inflated root, not
     * the parent.
     */
    @NonNull
    public static LargeRunwayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_large_runway, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LargeRunwayBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // id lives outside the labelled block so that a break leaves it holding the id whose
        // lookup returned null.
        missingId:
        {
            id = R.id.hsvContainer;
            HorizontalScrollView hsvContainer = ViewBindings.findChildViewById(rootView, id);
            if (hsvContainer == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivAvatarFrame;
            ImageView ivAvatarFrame = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarFrame == null) {
                break missingId;
            }

            id = R.id.ivTitleImage;
            ImageView ivTitleImage = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleImage == null) {
                break missingId;
            }

            id = R.id.llContent;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.rlAvatarContainer;
            RelativeLayout rlAvatarContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlAvatarContainer == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The cast to BLConstraintLayout happens only here, after all seven lookups. A root of
            // another type therefore passes every check and then throws ClassCastException.
            return new LargeRunwayBinding((BLConstraintLayout) rootView, hsvContainer, ivAvatar,
                    ivAvatarFrame, ivTitleImage, llContent, rlAvatarContainer, tvContent);
        }
        // For example, a layout without tvContent gets past the first six lookups and breaks with
        // id equal to R.id.tvContent. The exception message then ends with that id's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the five child views of one diary list item, whose root is a
 * ConstraintLayout. inflate() builds the item from its layout and passes the root to bind().
 * bind() looks up the icon and four text views by ID in a fixed order. It either returns the
 * binding or throws an exception naming the first view it could not find.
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

import com.garvaren.ui.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiaryItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvAuthor;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvLabel;

    private DiaryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
        @NonNull TextView tvAuthor, @NonNull TextView tvContent, @NonNull TextView tvDate,
        @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvAuthor = tvAuthor;
        this.tvContent = tvContent;
        this.tvDate = tvDate;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiaryItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the returned view is the item root and not
        // the parent. The explicit addView below attaches it instead, and a null parent there
        // would fail when attachToParent is true.
        View root = inflater.inflate(R.layout.item_diary_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiaryItemBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup records its ID in id before testing for null, so leaving the block early
        // keeps the ID of the first missing view. For example, if tv_content is absent, the break
        // happens with id set to it, and tv_date and tv_label are never looked up.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_author;
            TextView tvAuthor = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAuthor == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_label;
            TextView tvLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast throws if the root is not a
            // ConstraintLayout.
            return new DiaryItemBinding((ConstraintLayout) rootView, ivIcon, tvAuthor, tvContent,
                tvDate, tvLabel);
        }
        // The numeric ID is turned into its resource name so that the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * View binding for a card item: inflate creates the layout and may attach it to a parent, and bind
 * looks up the single iv_card child and wraps it together with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

/**
 * View binding for {@code R.layout.item_companion_appearance_card}.
 */
public final class CompanionAppearanceCardBinding implements ViewBinding {
    private final BLConstraintLayout rootLayout;

    public final ShapeableImageView ivCard;

    private CompanionAppearanceCardBinding(BLConstraintLayout rootLayout, ShapeableImageView ivCard) {
        this.rootLayout = rootLayout;
        this.ivCard = ivCard;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return rootLayout;
    }

    public static CompanionAppearanceCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout params; the view
        // is then added by hand. If attachToParent is true and parent is null, this throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_companion_appearance_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CompanionAppearanceCardBinding bind(View rootView) {
        int id;
        // The labeled block exits on a missing view with id still holding the failed lookup, so
        // the error below names that view.
        missingId: {
            id = R.id.iv_card;
            ShapeableImageView ivCard = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCard == null) {
                break missingId;
            }
            // The root is cast to BLConstraintLayout, so a layout with a different root type fails
            // here with ClassCastException.
            return new CompanionAppearanceCardBinding((BLConstraintLayout) rootView, ivCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

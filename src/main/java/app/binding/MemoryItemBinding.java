/*
 * View binding whose bind method looks up seven required children of the BLConstraintLayout root
 * (a card container, an image, two text views and three plain views) and wraps them with the root.
 * inflate creates the layout and may attach it to a parent before calling bind. An absent child
 * stops the lookup and raises NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

/**
 * View binding for {@code R.layout.item_memory_default}.
 */
public final class MemoryItemBinding implements ViewBinding {
    private final BLConstraintLayout rootLayout;

    /**
     * These fields expose the views that bind found; none is null once construction succeeds,
     * because bind refuses to build the object otherwise.
     */
    public final BLConstraintLayout blCard;
    public final ImageView ivBox;
    public final TextView tvContent;
    public final TextView tvDate;
    public final View vDot;
    public final View vLineBottom;
    public final View vLineTop;

    /**
     * Private: instances come only from bind, which makes sure every argument is non-null.
     */
    private MemoryItemBinding(BLConstraintLayout rootLayout, BLConstraintLayout blCard,
            ImageView ivBox, TextView tvContent, TextView tvDate, View vDot, View vLineBottom,
            View vLineTop) {
        this.rootLayout = rootLayout;
        this.blCard = blCard;
        this.ivBox = ivBox;
        this.tvContent = tvContent;
        this.tvDate = tvDate;
        this.vDot = vDot;
        this.vLineBottom = vLineBottom;
        this.vLineTop = vLineTop;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return rootLayout;
    }

    public static MemoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only; it must be non-null when attachToParent is true,
        // since addView is then called on it.
        View root = inflater.inflate(R.layout.item_memory_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MemoryItemBinding bind(View rootView) {
        int id;
        // Lookups run in a fixed order, bl_card first and v_line_top last. On the first null, the
        // break leaves id set to that view's id, so a layout missing both tv_date and v_dot
        // reports tv_date.
        missingId: {
            id = R.id.bl_card;
            BLConstraintLayout blCard = (BLConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (blCard == null) {
                break missingId;
            }
            id = R.id.iv_box;
            ImageView ivBox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBox == null) {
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
            id = R.id.v_dot;
            View vDot = ViewBindings.findChildViewById(rootView, id);
            if (vDot == null) {
                break missingId;
            }
            id = R.id.v_line_bottom;
            View vLineBottom = ViewBindings.findChildViewById(rootView, id);
            if (vLineBottom == null) {
                break missingId;
            }
            id = R.id.v_line_top;
            View vLineTop = ViewBindings.findChildViewById(rootView, id);
            if (vLineTop == null) {
                break missingId;
            }
            // Casting rootView to BLConstraintLayout throws ClassCastException if the layout's
            // root is another type.
            return new MemoryItemBinding((BLConstraintLayout) rootView, blCard, ivBox, tvContent,
                    tvDate, vDot, vLineBottom, vLineTop);
        }
        // Reached only through a break; it resolves the failing id to its resource name for a
        // readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

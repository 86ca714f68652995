/*
 * Binds one memory gift list item: inflate creates the layout, and bind finds the card, the box
 * image, the content and date texts, and the dot and the top and bottom line views by id,
 * returning them with the root in one object. Lookups stop at the first missing view and throw an
 * exception naming it, so no field of a returned binding is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class MemoryGiftItemBinding implements ViewBinding {
    @NonNull
    private final BLConstraintLayout rootLayout;
    @NonNull
    public final BLConstraintLayout blCard;
    @NonNull
    public final ImageView ivBox;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final View vDot;
    @NonNull
    public final View vLineBottom;
    @NonNull
    public final View vLineTop;
    private MemoryGiftItemBinding(@NonNull BLConstraintLayout rootLayout,
      @NonNull BLConstraintLayout blCard, @NonNull ImageView ivBox, @NonNull TextView tvContent,
      @NonNull TextView tvDate, @NonNull View vDot, @NonNull View vLineBottom,
      @NonNull View vLineTop) {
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
    @NonNull
    public BLConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static MemoryGiftItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root is used for layout params only; when attachToRoot is true the view is added below,
        // which requires root to be non-null.
        View rootView = inflater.inflate(R.layout.item_memory_gift, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static MemoryGiftItemBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress; the seven lookups run in the order below, so
        // when several views are missing the message names the earliest, bl_card before tv_date.
        int id;
        missingId: {
            // The search covers the root's children, so blCard is a separate view from the root
            // even though both are BLConstraintLayout.
            id = R.id.bl_card;
            BLConstraintLayout blCard = ViewBindings.findChildViewById(rootView, id);
            if (blCard == null) {
                break missingId;
            }

            id = R.id.iv_box;
            ImageView ivBox = ViewBindings.findChildViewById(rootView, id);
            if (ivBox == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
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

            return new MemoryGiftItemBinding((BLConstraintLayout) rootView, blCard, ivBox, tvContent,
                    tvDate, vDot, vLineBottom, vLineTop);
        }
        // getResourceName turns the numeric id into its full resource name for the message; it
        // throws Resources.NotFoundException for an id with no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

/*
 * Abstract data-binding holder for a tag list panel. It keeps two styled buttons with a separator,
 * an icon, a RecyclerView of tags, a content layout with a background, a label and an anchor view,
 * plus a protected CompanionViewModel field for concrete bindings.
 */
package app.binding;

public abstract class TagListBindingBase extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final com.noober.background.view.BLTextView primaryButton;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLTextView secondaryButton;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLView separator;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconView;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView tagList;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout contentLayout;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLView background;
    @androidx.annotation.NonNull
    public final android.widget.TextView labelView;
    @androidx.annotation.NonNull
    public final android.view.View anchorView;

    /**
     * Null until a concrete binding stores a model.
     */
    protected app.viewmodel.CompanionViewModel mState;

    /**
     * Nine views are assigned to same-named fields in parameter order. A subclass that swaps two
     * views of the same type, such as the two buttons or the separator and background, still
     * compiles but wires the wrong view.
     */
    protected TagListBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount, com.noober.background.view.BLTextView primaryButton, com.noober.background.view.BLTextView secondaryButton, com.noober.background.view.BLView separator, android.widget.ImageView iconView, androidx.recyclerview.widget.RecyclerView tagList, android.widget.RelativeLayout contentLayout, com.noober.background.view.BLView background, android.widget.TextView labelView, android.view.View anchorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.separator = separator;
        this.iconView = iconView;
        this.tagList = tagList;
        this.contentLayout = contentLayout;
        this.background = background;
        this.labelView = labelView;
        this.anchorView = anchorView;
    }

}

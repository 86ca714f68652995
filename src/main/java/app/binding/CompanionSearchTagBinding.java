/*
 * Abstract data-binding holder for a search tag item. It exposes the tag TextView and stores a
 * nullable selected flag and text for concrete bindings. inflateTag inflates
 * R.layout.item_love_companion_search_tag.
 */
package app.binding;

import com.garvaren.ui.R;

public abstract class CompanionSearchTagBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.TextView tagText;

    /**
     * Both fields stay null until the setters run.
     */
    protected Boolean mSelected;
    protected String mText;

    protected CompanionSearchTagBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.TextView tagText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagText = tagText;
    }

    public abstract void setSelected(@androidx.annotation.Nullable Boolean selected);

    public abstract void setText(@androidx.annotation.Nullable String Text);

    @androidx.annotation.NonNull
    public static CompanionSearchTagBinding inflateTag(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent and defers to the overload that accepts an
        // explicit one.
        return inflateTag(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static CompanionSearchTagBinding inflateTag(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_love_companion_search_tag, root, attachToRoot, component);
    }

    /**
     * Returns the stored Boolean as set, so a caller must handle null rather than assume false.
     */
    @androidx.annotation.Nullable
    public Boolean isSelected() {
        return mSelected;
    }

    @androidx.annotation.Nullable
    public String getText() {
        return mText;
    }
}

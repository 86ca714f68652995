/*
 * Abstract data-binding holder for a character card item layout. It keeps final references to the
 * card's views and a protected item field for concrete bindings. Its static factories inflate
 * R.layout.item_character_card_ta and return the binding created for it.
 */
package app.binding;

import com.garvaren.ui.R;

public abstract class CharacterCardBaseBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final com.noober.background.view.BLView background;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLConstraintLayout clCardContainer;
    @androidx.annotation.NonNull
    public final android.widget.ImageView coverImage;
    @androidx.annotation.NonNull
    public final android.widget.TextView cardNameView;
    @androidx.annotation.NonNull
    public final android.widget.TextView companionNameView;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLView vSelectBorder;

    /**
     * Card item variable, held here for concrete bindings to read during a binding pass.
     */
    protected com.garvaren.domain.resp.CharacterCardItem mItem;

    /**
     * Parameter names differ from the fields they fill: rootLayout becomes clCardContainer and
     * selectedView becomes vSelectBorder, so a subclass must pass the views in exactly this order.
     */
    protected CharacterCardBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, com.noober.background.view.BLView background, com.noober.background.view.BLConstraintLayout rootLayout, android.widget.ImageView coverImage, android.widget.TextView cardNameView, android.widget.TextView companionNameView, com.noober.background.view.BLView selectedView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.clCardContainer = rootLayout;
        this.coverImage = coverImage;
        this.cardNameView = cardNameView;
        this.companionNameView = companionNameView;
        this.vSelectBorder = selectedView;
    }

    @androidx.annotation.NonNull
    public static CharacterCardBaseBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the process-wide default
        // DataBindingComponent, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static CharacterCardBaseBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The layout id decides which generated binding is built; the component is passed through
        // untyped.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_character_card_ta, root, attachToRoot, component);
    }
}

/*
 * Abstract data-binding holder for the item_character_card_mine layout, exposing an image, two
 * text views and a divider, plus the CharacterCardItem it displays. Instances come from the static
 * inflate methods, which delegate to ViewDataBinding.inflateInternal with this layout. A concrete
 * subclass implements setItem; this class only declares it and stores the views passed to its
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.CharacterCardItem;
import com.garvaren.ui.R;

/**
 * 我的角色卡列表项
 */
public abstract class CharacterCardMineBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cardImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final View divider;

    /**
     * Nullable, so any binding logic reading it must handle a missing item.
     */
    @Nullable
    protected CharacterCardItem item;

    protected CharacterCardMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView cardImage, TextView nameText, TextView levelText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardImage = cardImage;
        this.nameText = nameText;
        this.levelText = levelText;
        this.divider = divider;
    }

    public abstract void setItem(@Nullable CharacterCardItem item);

    @NonNull
    public static CharacterCardMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default binding component from DataBindingUtil, which is null unless
        // one has been set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CharacterCardMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout, honouring attachToParent directly, and returns the
        // binding object for it as this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_character_card_mine, parent, attachToParent, bindingComponent);
    }
}

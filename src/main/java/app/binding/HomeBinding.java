/*
 * Abstract data-binding base for a home layout. It keeps final references to its containers, grid,
 * images, buttons, text views and divider, and to eight nested ItemIconTitleBinding objects, plus
 * a bindable LoginStateViewModel. A generated subclass resolves these views and passes them
 * through the constructor, which only stores them. No binding logic lives in this class.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginStateViewModel;
import com.noober.background.view.BLTextView;

public abstract class HomeBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final GridLayout glGrid;
    @NonNull
    public final ImageView ivBackground;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final BLTextView btnTop;
    @NonNull
    public final BLTextView btnBottom;
    @NonNull
    public final FrameLayout flOverlay;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ImageView ivRight;
    @NonNull
    public final ImageView ivBottom;
    /**
     * Each itemN is a nested binding object, not a view, so its views are reached through that
     * object's own fields.
     */
    @NonNull
    public final ItemIconTitleBinding item1;
    @NonNull
    public final ItemIconTitleBinding item2;
    @NonNull
    public final ItemIconTitleBinding item3;
    @NonNull
    public final ItemIconTitleBinding item4;
    @NonNull
    public final ItemIconTitleBinding item5;
    @NonNull
    public final ItemIconTitleBinding item6;
    @NonNull
    public final ItemIconTitleBinding item7;
    @NonNull
    public final ItemIconTitleBinding item8;
    @NonNull
    public final TextView tvFirst;
    @NonNull
    public final TextView tvSecond;
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivBadgeAvatar;
    @Bindable
    protected LoginStateViewModel mViewModel;

    /**
     * Arguments follow this parameter order, not the field order: item7 is followed by btnTop,
     * btnBottom and flOverlay before item8. A subclass that passes views in field order would mix
     * up views of the same type, such as the two BLTextViews or two of the FrameLayouts, and still
     * compile.
     */
    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout flContainer, GridLayout glGrid, ImageView ivBackground, LinearLayout llContent,
        ImageView ivLeft, ImageView ivRight, ImageView ivBottom, ItemIconTitleBinding item1,
        ItemIconTitleBinding item2, ItemIconTitleBinding item3, ItemIconTitleBinding item4,
        ItemIconTitleBinding item5, ItemIconTitleBinding item6, ItemIconTitleBinding item7,
        BLTextView btnTop, BLTextView btnBottom, FrameLayout flOverlay,
        ItemIconTitleBinding item8, TextView tvFirst, TextView tvSecond, View divider, ImageView ivBadgeAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.glGrid = glGrid;
        this.ivBackground = ivBackground;
        this.llContent = llContent;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.ivBottom = ivBottom;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item5 = item5;
        this.item6 = item6;
        this.item7 = item7;
        this.btnTop = btnTop;
        this.btnBottom = btnBottom;
        this.flOverlay = flOverlay;
        this.item8 = item8;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.divider = divider;
        this.ivBadgeAvatar = ivBadgeAvatar;
    }

}

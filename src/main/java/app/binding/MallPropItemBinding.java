/*
 * Abstract data-binding base for a mall prop item layout. It stores references to the item's
 * background layout, icon, tag layout, text views, divider and a click view, and declares the
 * bindable PropInfoEntity the layout reads. The static inflate methods create the item through the
 * data-binding library, which picks the generated subclass for the layout. setItem is left to that
 * subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.PropInfoEntity;
import com.garvaren.ui.R;
import com.noober.background.view.BLRelativeLayout;

public abstract class MallPropItemBinding extends ViewDataBinding {
    @NonNull
    public final BLRelativeLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView validityText;
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final ImageView icon;
    @Bindable
    protected PropInfoEntity propInfo;
    @NonNull
    public final View clickView;

    /**
     * Parameters are ordered differently from the field declarations, so a subclass must pass
     * views in this order, with the icon second and the click view last.
     */
    protected MallPropItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BLRelativeLayout rootLayout, ImageView icon, LinearLayout tagLayout, TextView validityText,
        TextView nameText, View divider, View clickView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.tagLayout = tagLayout;
        this.validityText = validityText;
        this.nameText = nameText;
        this.divider = divider;
        this.clickView = clickView;
    }

    public abstract void setItem(@Nullable PropInfoEntity item);

    @NonNull
    public static MallPropItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default DataBindingComponent, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallPropItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MallPropItemBinding>inflateInternal(inflater, R.layout.item_mall_prop, root, attachToRoot, component);
    }

    /**
     * Returns the propInfo field; nothing in this class assigns it.
     */
    @Nullable
    public PropInfoEntity getItem() {
        return propInfo;
    }
}

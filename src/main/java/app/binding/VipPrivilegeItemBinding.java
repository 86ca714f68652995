/*
 * Abstract data-binding type for one VIP privilege list item: an icon, a title and a description,
 * plus a protected VipHighlight variable. Callers obtain an instance through inflate, which
 * delegates to ViewDataBinding.inflateInternal with the item_vip_privilege layout. Content is
 * supplied through the abstract bindHighlight setter, which accepts null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.domain.resp.VipHighlight;
import com.garvaren.ui.R;

public abstract class VipPrivilegeItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descText;
    // variables
    protected VipHighlight highlight;

    /**
     * Stores the three views by position. ViewDataBinding receives the observable slot count used
     * by the concrete subclass.
     */
    protected VipPrivilegeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconImage
        , TextView titleText
        , TextView descText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.descText = descText;
    }

    //setters
    public abstract void bindHighlight(@Nullable com.garvaren.domain.resp.VipHighlight item);


    /**
     * Falls back to the default binding component registered with DataBindingUtil.
     */
    public static VipPrivilegeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates item_vip_privilege, attaching it to root only when attachToRoot is true, and
     * returns the binding registered for that layout. root and bindingComponent may be null.
     */
    @Deprecated
    public static VipPrivilegeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<VipPrivilegeItemBinding>inflateInternal(inflater, R.layout.item_vip_privilege, root, attachToRoot, bindingComponent);
    }
}

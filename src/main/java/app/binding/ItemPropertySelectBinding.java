/*
 * Gives typed access to a property-select row whose root is a RelativeLayout and which holds a
 * selection icon and a label. bind finds both children by id and throws if either is missing.
 * There is no inflate method, so the row must be inflated elsewhere and then passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;

/**
 * {@link ItemPropertySelectBinding} 为属性选择条目提供类型安全访问。
 */
public final class ItemPropertySelectBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found under R.id.iv_select.
     */
    @NonNull
    public final ImageView checkBox;

    /**
     * Found under R.id.tv_property.
     */
    @NonNull
    public final TextView labelText;

    private ItemPropertySelectBinding(@NonNull RelativeLayout rootView,
                                      @NonNull ImageView selectIcon,
                                      @NonNull TextView propertyText) {
        this.rootView = rootView;
        this.checkBox = selectIcon;
        this.labelText = propertyText;
    }

    @NonNull
    public static ItemPropertySelectBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the exception below names whichever of the two views is
        // absent.
        int id = R.id.iv_select;
        ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
        if (selectIcon != null) {
            id = R.id.tv_property;
            TextView propertyText = ViewBindings.findChildViewById(rootView, id);
            if (propertyText != null) {
                // The root is cast to RelativeLayout, so the view passed in must be the row's own
                // root.
                return new ItemPropertySelectBinding((RelativeLayout) rootView, selectIcon, propertyText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}

/*
 * Exposes the four child views of the item_buy_house row layout as typed fields. inflate creates
 * the row and passes it to bind, which checks each id in turn and either returns a binding rooted
 * at the LinearLayout or throws with the resource name of the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvaren.ui.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BuyHouseItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivHouseIcon;

    public final TextView tvHouseLevel;

    public final TextView tvHouseName;

    public final TextView tvPrice;

    private BuyHouseItemBinding(LinearLayout rootView, ImageView ivHouseIcon,
                                TextView tvHouseLevel, TextView tvHouseName, TextView tvPrice) {
        this.rootView = rootView;
        this.ivHouseIcon = ivHouseIcon;
        this.tvHouseLevel = tvHouseLevel;
        this.tvHouseName = tvHouseName;
        this.tvPrice = tvPrice;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BuyHouseItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // Inflated unattached so the returned view is the row itself rather than parent;
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_buy_house, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, so with both tv_house_name and tv_price missing only
     * tv_house_name is reported. The root must be a LinearLayout for the cast in the constructor
     * call.
     */
    public static BuyHouseItemBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.iv_house_icon;
            ImageView ivHouseIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHouseIcon == null) {
                break missingId;
            }

            id = R.id.tv_house_level;
            TextView tvHouseLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvHouseLevel == null) {
                break missingId;
            }

            id = R.id.tv_house_name;
            TextView tvHouseName = ViewBindings.findChildViewById(rootView, id);
            if (tvHouseName == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            return new BuyHouseItemBinding((LinearLayout) rootView, ivHouseIcon, tvHouseLevel,
                    tvHouseName, tvPrice);
        }
        // Only reachable via break missingId, so id still holds the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

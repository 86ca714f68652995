/*
 * Holds typed references to the four text views of one consumption-record list item, whose root is
 * a LinearLayout. inflate() builds the item from its layout and hands the root to bind(). bind()
 * looks up each child by ID in a fixed order and either builds the binding or throws, naming the
 * first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsumptionRecordItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvConsumptionName;

    @NonNull
    public final TextView tvCreateDate;

    @NonNull
    public final TextView tvGoldCoinCount;

    @NonNull
    public final TextView tvOrderNumber;

    private ConsumptionRecordItemBinding(@NonNull LinearLayout rootView,
        @NonNull TextView tvConsumptionName, @NonNull TextView tvCreateDate,
        @NonNull TextView tvGoldCoinCount, @NonNull TextView tvOrderNumber) {
        this.rootView = rootView;
        this.tvConsumptionName = tvConsumptionName;
        this.tvCreateDate = tvCreateDate;
        this.tvGoldCoinCount = tvGoldCoinCount;
        this.tvOrderNumber = tvOrderNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsumptionRecordItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false, so the returned view is the item root
        // rather than the parent. It is added by hand below, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_consumption_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConsumptionRecordItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before its null check, so a break leaves id holding the missing
        // view. For example, if tv_create_date is absent, the block exits with id set to it and
        // tv_gold_coin_count is never searched.
        missingId: {
            id = R.id.tv_consumption_name;
            TextView tvConsumptionName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConsumptionName == null) {
                break missingId;
            }

            id = R.id.tv_create_date;
            TextView tvCreateDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCreateDate == null) {
                break missingId;
            }

            id = R.id.tv_gold_coin_count;
            TextView tvGoldCoinCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGoldCoinCount == null) {
                break missingId;
            }

            id = R.id.tv_order_number;
            TextView tvOrderNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNumber == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new ConsumptionRecordItemBinding((LinearLayout) rootView, tvConsumptionName,
                tvCreateDate, tvGoldCoinCount, tvOrderNumber);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message reads
        // as a readable view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

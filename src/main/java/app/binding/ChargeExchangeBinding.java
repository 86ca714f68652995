package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ShopViewModel;

import com.noober.background.view.BLRelativeLayout;

/**
 * Binding of the VIP exchange page (activity_charge_exchange): the exchange button (bl_submit), the
 * coin price (tv_corn_no), the exchange amount (tv_exchange_coin), the two texts (tv_str1, and
 * tv_str2 for the description), the icon and the back button (v_nav_left). ExchangeDialogBinding is
 * its implementation.
 */
public abstract class ChargeExchangeBinding extends ViewDataBinding {
    @NonNull
    public final BLRelativeLayout exchangeButton;

    @NonNull
    public final TextView goldPriceText;

    @NonNull
    public final TextView exchangeCoinText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final View iconView;

    @NonNull
    public final View backButton;

    protected ShopViewModel mModel;

    protected ChargeExchangeBinding(Object bindingComponent, View root, int localFieldCount
            , BLRelativeLayout exchangeButton, TextView goldPriceText, TextView exchangeCoinText
            , TextView titleText, TextView descText, View iconView, View backButton) {
        super(bindingComponent, root, localFieldCount);
        this.exchangeButton = exchangeButton;
        this.goldPriceText = goldPriceText;
        this.exchangeCoinText = exchangeCoinText;
        this.titleText = titleText;
        this.descText = descText;
        this.iconView = iconView;
        this.backButton = backButton;
    }
}

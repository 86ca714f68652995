/*
 * Abstract data-binding base for an order detail layout. It keeps final references to the header,
 * a selection checkbox, the order number and time, an address block with receiver, phone and copy
 * button, the status, the amount and three separator views, plus a bindable ShopViewModel. The
 * constructor only stores the views a generated subclass passes in.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ShopViewModel;
import com.noober.background.view.BLTextView;

public abstract class OrderDetailBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llHeader;
    @NonNull
    public final CheckBox cbSelect;
    @NonNull
    public final View viewTop;
    @NonNull
    public final TextView tvOrderNo;
    @NonNull
    public final TextView tvOrderTime;
    @NonNull
    public final LinearLayout llAddress;
    @NonNull
    public final TextView tvReceiver;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final BLTextView btnCopy;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final View viewLineOne;
    @NonNull
    public final View viewLineTwo;
    @NonNull
    public final View viewLineThree;
    @Bindable
    protected ShopViewModel mViewModel;

    /**
     * Argument order matches the field declarations. Many parameters share the TextView or View
     * type, so a swapped pair such as tvOrderNo and tvOrderTime still compiles but binds the wrong
     * view.
     */
    protected OrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llHeader, CheckBox cbSelect, View viewTop, TextView tvOrderNo,
        TextView tvOrderTime, LinearLayout llAddress, TextView tvReceiver, TextView tvPhone,
        BLTextView btnCopy, TextView tvStatus, TextView tvAmount, View viewLineOne,
        View viewLineTwo, View viewLineThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llHeader = llHeader;
        this.cbSelect = cbSelect;
        this.viewTop = viewTop;
        this.tvOrderNo = tvOrderNo;
        this.tvOrderTime = tvOrderTime;
        this.llAddress = llAddress;
        this.tvReceiver = tvReceiver;
        this.tvPhone = tvPhone;
        this.btnCopy = btnCopy;
        this.tvStatus = tvStatus;
        this.tvAmount = tvAmount;
        this.viewLineOne = viewLineOne;
        this.viewLineTwo = viewLineTwo;
        this.viewLineThree = viewLineThree;
    }

}

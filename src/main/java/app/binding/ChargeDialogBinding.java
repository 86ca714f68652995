/*
 * Abstract data-binding holder for a charge dialog layout. It keeps final references to the
 * dialog's list, text views, submit button and container, plus a protected ShopViewModel field
 * that concrete bindings fill.
 */
package app.binding;

public abstract class ChargeDialogBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout chargeLayout;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;
    @androidx.annotation.NonNull
    public final android.widget.TextView descView;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLTextView submitButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;

    protected app.viewmodel.ShopViewModel mChargeItem;

    /**
     * Fields are assigned in parameter order, so a subclass must pass the container, list,
     * description, button and title views in that sequence.
     */
    protected ChargeDialogBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.LinearLayout chargeLayout, androidx.recyclerview.widget.RecyclerView itemList, android.widget.TextView descView, com.noober.background.view.BLTextView submitButton, android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chargeLayout = chargeLayout;
        this.itemList = itemList;
        this.descView = descView;
        this.submitButton = submitButton;
        this.titleView = titleView;
    }
}

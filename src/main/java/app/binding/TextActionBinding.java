/*
 * Abstract data-binding base for a text-and-actions layout: title, message, cancel and confirm
 * texts, an extra text and a divider, with a bindable ButtonBarViewModel. A subclass passes the
 * six views through the protected constructor, which stores them once.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ButtonBarViewModel;

/**
 * {@link TextActionBinding} 提供该布局的数据绑定字段。
 */
public abstract class TextActionBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView extraText;

    @NonNull
    public final View divider;

    @Bindable
    protected ButtonBarViewModel viewModel;

    /**
     * The parameters follow the field order. Five share the type TextView, so swapping two of them
     * still compiles.
     */
    protected TextActionBinding(@NonNull Object bindingComponent,
                                @NonNull View rootView,
                                int localFieldId,
                                @NonNull TextView titleText,
                                @NonNull TextView messageText,
                                @NonNull TextView cancelButton,
                                @NonNull TextView confirmButton,
                                @NonNull TextView extraText,
                                @NonNull View divider) {
        // The third argument is taken by ViewDataBinding as the count of observable local fields.
        super(bindingComponent, rootView, localFieldId);
        this.titleText = titleText;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.extraText = extraText;
        this.divider = divider;
    }

}

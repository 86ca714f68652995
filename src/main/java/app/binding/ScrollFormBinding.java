/*
 * Abstract data-binding base for a scrolling form page with a bindable ProfileViewModel. It holds
 * two edit fields, a confirm BLTextView, header, description, submit and hint texts, three divider
 * views, a close icon, and title, body and footer containers inside a NestedScrollView. A concrete
 * subclass supplies all fifteen views through the protected constructor. Every view field is final
 * and non-null by contract, so it can be used without null checks after construction.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProfileViewModel;

import com.noober.background.view.BLTextView;

/**
 * {@link ScrollFormBinding} 定义表单相关的数据绑定入口。
 */
public abstract class ScrollFormBinding extends ViewDataBinding {

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EditText titleEdit;

    @NonNull
    public final EditText noteEdit;

    /**
     * A BLTextView rather than a plain TextView, so the layout must use that class for this slot.
     */
    @NonNull
    public final BLTextView confirmButton;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView submitText;

    @NonNull
    public final TextView hintText;

    /**
     * The three dividers are typed only as View, so any view class fits these slots.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final RelativeLayout titleContainer;

    @NonNull
    public final RelativeLayout bodyContainer;

    @NonNull
    public final RelativeLayout footerContainer;

    @Bindable
    protected ProfileViewModel viewModel;

    /**
     * The parameter order groups views by type (edits, icon, containers, scroll view, texts,
     * dividers, button), which differs from the field order. Subclasses must follow this order,
     * because adjacent parameters of the same type could be swapped without a compile error.
     */
    protected ScrollFormBinding(@NonNull Object bindingComponent,
                                @NonNull View rootView,
                                int localFieldId,
                                @NonNull EditText titleEdit,
                                @NonNull EditText noteEdit,
                                @NonNull ImageView closeIcon,
                                @NonNull RelativeLayout titleContainer,
                                @NonNull RelativeLayout bodyContainer,
                                @NonNull RelativeLayout footerContainer,
                                @NonNull NestedScrollView scrollView,
                                @NonNull TextView headerText,
                                @NonNull TextView descText,
                                @NonNull TextView submitText,
                                @NonNull TextView hintText,
                                @NonNull View dividerTop,
                                @NonNull View dividerMiddle,
                                @NonNull View dividerBottom,
                                @NonNull BLTextView confirmButton) {
        // localFieldId is handed to ViewDataBinding as the number of observable local fields to
        // track.
        super(bindingComponent, rootView, localFieldId);
        this.titleEdit = titleEdit;
        this.noteEdit = noteEdit;
        this.closeIcon = closeIcon;
        this.titleContainer = titleContainer;
        this.bodyContainer = bodyContainer;
        this.footerContainer = footerContainer;
        this.scrollView = scrollView;
        this.headerText = headerText;
        this.descText = descText;
        this.submitText = submitText;
        this.hintText = hintText;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.confirmButton = confirmButton;
    }

}

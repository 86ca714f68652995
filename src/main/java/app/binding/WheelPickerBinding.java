/*
 * Abstract data-binding base for a wheel selection panel with a bindable AccountViewModel. It
 * holds a WheelView, a content ConstraintLayout, a BLEditText input, an action container, a panel
 * container, an overlay BLRelativeLayout, a StarFieldView, title and subtitle texts, and a
 * backdrop view. A concrete subclass must provide all ten views through the protected constructor,
 * after which they do not change.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

import com.contrarywind.view.WheelView;
import com.garvaren.ui.view.StarFieldView;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLRelativeLayout;

/**
 * {@link WheelPickerBinding} 负责驱动滚轮选择面板的数据绑定。
 */
public abstract class WheelPickerBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout contentLayout;


    /**
     * Typed only as View, so any view class fits this slot.
     */
    @NonNull
    public final View backdrop;

    /**
     * The wheel widget from the imported wheel picker library.
     */
    @NonNull
    public final WheelView wheelView;

    @NonNull
    public final BLRelativeLayout overlayContainer;

    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final BLEditText inputEdit;

    @NonNull
    public final RelativeLayout panelContainer;

    /**
     * A custom view from the app's UI module. The layout must use exactly this class in this slot.
     */
    @NonNull
    public final StarFieldView starField;

    @Bindable
    protected AccountViewModel viewModel;

    /**
     * The parameter order (wheel, content layout, input, action container, panel, overlay, star
     * field, title, subtitle, backdrop) differs from the field order. Subclasses must follow this
     * list.
     */
    protected WheelPickerBinding(@NonNull Object bindingComponent,
                                 @NonNull View rootView,
                                 int localFieldId,
                                 @NonNull WheelView wheelView,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull BLEditText inputEdit,
                                 @NonNull LinearLayout actionContainer,
                                 @NonNull RelativeLayout panelContainer,
                                 @NonNull BLRelativeLayout overlayContainer,
                                 @NonNull StarFieldView starField,
                                 @NonNull TextView titleText,
                                 @NonNull TextView subtitleText,
                                 @NonNull View backdrop) {
        // The third argument is taken by ViewDataBinding as the count of observable local fields
        // to track.
        super(bindingComponent, rootView, localFieldId);
        this.wheelView = wheelView;
        this.contentLayout = contentLayout;
        this.inputEdit = inputEdit;
        this.actionContainer = actionContainer;
        this.panelContainer = panelContainer;
        this.overlayContainer = overlayContainer;
        this.starField = starField;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backdrop = backdrop;
    }
}

package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.viewmodel.AppearanceViewModel;
import com.garvaren.ui.view.RadarChartView;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/**
 * Base for the ability report binding. Exposes the layout's views as public final fields and holds
 * an AppearanceViewModel for subclasses.
 */
public abstract class AbilityReportBaseBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final BLRelativeLayout contentLayout;
    @NonNull
    public final BLView topDivider;
    @NonNull
    public final FrameLayout chartContainer;
    @NonNull
    public final LinearLayout statsContainer;
    @NonNull
    public final RadarChartView radarChart;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final BLTextView confirmButton;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final BLTextView shareButton;
    @NonNull
    public final BLTextView closeButton;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final View spacer;
    @NonNull
    public final BLView bottomDivider;
    @NonNull
    public final BLView sideDivider;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final BLTextView secondaryButton;
    // variables
    protected AppearanceViewModel viewModel;

    /**
     * Subclasses pass views by position in this parameter order, which differs from field
     * declaration order. Seven TextView, four BLTextView, three BLView and two ImageView
     * parameters share types. Swapping two of the same type compiles but wires the wrong view, for
     * example closeButton in place of shareButton.
     */
    protected AbilityReportBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BLRelativeLayout contentLayout
        , BLView topDivider
        , FrameLayout chartContainer
        , ImageView avatarImage
        , ImageView iconImage
        , LinearLayout statsContainer
        , RadarChartView radarChart
        , TextView valueText
        , TextView nameText
        , TextView levelText
        , TextView scoreText
        , TextView descText
        , BLTextView confirmButton
        , TextView tipText
        , BLTextView shareButton
        , BLTextView closeButton
        , BLTextView secondaryButton
        , TextView footerText
        , View spacer
        , BLView bottomDivider
        , BLView sideDivider
    ) {
        // super must run first; the views are assigned only after the base binding has been set up
        // with the root.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.chartContainer = chartContainer;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.statsContainer = statsContainer;
        this.radarChart = radarChart;
        this.valueText = valueText;
        this.nameText = nameText;
        this.levelText = levelText;
        this.scoreText = scoreText;
        this.descText = descText;
        this.confirmButton = confirmButton;
        this.tipText = tipText;
        this.shareButton = shareButton;
        this.closeButton = closeButton;
        this.secondaryButton = secondaryButton;
        this.footerText = footerText;
        this.spacer = spacer;
        this.bottomDivider = bottomDivider;
        this.sideDivider = sideDivider;
    }

}

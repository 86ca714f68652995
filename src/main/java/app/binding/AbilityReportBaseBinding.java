/*
 * Holds typed references to the views of an ability-report layout, among them a radar chart, a row
 * of tag labels and several covers and dividers, plus a protected AppearanceViewModel slot.
 * Because the class is abstract and extends ViewDataBinding, a concrete subclass must locate the
 * views, pass them in, and implement the variable setters and executeBindings. The protected
 * constructor only forwards the binding plumbing to ViewDataBinding and stores each passed view in
 * a final public field. Screen code then reads those fields directly.
 */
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

public abstract class AbilityReportBaseBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final BLRelativeLayout blContent;
    @NonNull
    public final BLView blProgress;
    @NonNull
    public final FrameLayout imageContainer;
    @NonNull
    public final LinearLayout llTags;
    @NonNull
    public final RadarChartView rcResult;
    @NonNull
    public final TextView tvLabel3;
    @NonNull
    public final BLTextView tvNext;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final BLTextView tvTag1;
    @NonNull
    public final BLTextView tvTag2;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final View vArrow;
    @NonNull
    public final BLView vBCover1;
    @NonNull
    public final BLView vBCover2;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivIconTopRounded;
    @NonNull
    public final TextView tvLabel2;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final BLTextView tvTag3;
    // variables
    protected AppearanceViewModel viewModel;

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
        // Hands the binding component, root and observable-slot count to ViewDataBinding, which
        // sizes its listener storage from that count. The view fields are assigned only after
        // this, so they cannot be read from the super constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.blContent = contentLayout;
        this.blProgress = topDivider;
        this.imageContainer = chartContainer;
        this.ivIcon = avatarImage;
        this.ivIconTopRounded = iconImage;
        this.llTags = statsContainer;
        this.rcResult = radarChart;
        this.tvContent = valueText;
        this.tvLabel = nameText;
        this.tvLabel2 = levelText;
        this.tvLabel3 = scoreText;
        this.tvName = descText;
        this.tvNext = confirmButton;
        this.tvProgress = tipText;
        this.tvTag1 = shareButton;
        this.tvTag2 = closeButton;
        this.tvTag3 = secondaryButton;
        this.tvUserName = footerText;
        this.vArrow = spacer;
        this.vBCover1 = bottomDivider;
        this.vBCover2 = sideDivider;
    }

}

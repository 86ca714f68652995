package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.view.RadarChartView;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

import app.viewmodel.AppearanceViewModel;

/**
 * Binding for radar chart and stats display
 */
public abstract class RadarStatsBindingBase extends ViewDataBinding {

    /**
     * Every view reference is final and set once by the constructor. None is checked for null
     * here.
     */
    public final ImageView avatar;
    public final BLView bgView;
    public final BLTextView actionButton;
    public final ConstraintLayout container;
    public final LinearLayout tagLayout;
    public final RadarChartView radarChart;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView scoreText;
    public final TextView levelText;
    public final TextView nameText;
    public final TextView countText;
    public final TextView rankText;
    public final TextView hintText;
    public final BLTextView tagOne;
    public final BLTextView tagTwo;
    public final BLTextView tagThree;
    public final View dividerTop;
    public final View dividerMiddle;
    public final View dividerBottom;
    public final View lineLeft;
    public final View lineRight;

    /**
     * Starts null; only subclasses assign it.
     */
    protected AppearanceViewModel viewModel;

    /**
     * Parameter order differs from the field order above. bgView and container come before avatar,
     * and actionButton sits between nameText and countText. Views are passed by position, so a
     * mismatched call still compiles when it swaps views of one type. That covers the nine
     * TextViews, the four BLTextViews and the five plain Views.
     */
    protected RadarStatsBindingBase(Object bindingComponent, View root, int localFieldCount,
                                     BLView bgView, ConstraintLayout container, ImageView avatar,
                                     LinearLayout tagLayout, RadarChartView radarChart, TextView titleText,
                                     TextView subtitleText, TextView valueText, TextView scoreText,
                                     TextView levelText, TextView nameText, BLTextView actionButton,
                                     TextView countText, TextView rankText, TextView hintText,
                                     BLTextView tagOne, BLTextView tagTwo, BLTextView tagThree,
                                     View dividerTop, View dividerMiddle, View dividerBottom,
                                     View lineLeft, View lineRight) {
        super(bindingComponent, root, localFieldCount);
        this.bgView = bgView;
        this.container = container;
        this.avatar = avatar;
        this.tagLayout = tagLayout;
        this.radarChart = radarChart;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.scoreText = scoreText;
        this.levelText = levelText;
        this.nameText = nameText;
        this.actionButton = actionButton;
        this.countText = countText;
        this.rankText = rankText;
        this.hintText = hintText;
        this.tagOne = tagOne;
        this.tagTwo = tagTwo;
        this.tagThree = tagThree;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.lineLeft = lineLeft;
        this.lineRight = lineRight;
    }
}

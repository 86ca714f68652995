/*
 * Holds references to a radar-chart stats layout: the RadarChartView, an icon, a progress BLView,
 * three tag BLTextViews, several text views and plain marker views. A subclass resolves the views
 * and calls the protected constructor, which forwards binding component, root and local field
 * count to ViewDataBinding and stores every view in a public final field. Fields are filled by
 * parameter position, and the parameter names do not match the fields they fill.
 */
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

    public final ImageView ivIcon;
    public final BLView blProgress;
    public final BLTextView tvNext;
    public final ConstraintLayout clMain;
    public final LinearLayout llTags;
    public final RadarChartView rcResult;
    public final TextView tvContent;
    public final TextView tvCoreDimension;
    public final TextView tvLabel1;
    public final TextView tvLabel2;
    public final TextView tvLabel3;
    public final TextView tvName;
    public final TextView tvNote1;
    public final TextView tvNote2;
    public final TextView tvRebelliousNature;
    public final BLTextView tvTag1;
    public final BLTextView tvTag2;
    public final BLTextView tvTag3;
    public final View vBtmBg;
    public final View vCoreDimension;
    public final View vEditIntro;
    public final View vProgress;
    public final View vRebelliousNature;

    /**
     * Nothing in this class sets it; subclasses assign the AppearanceViewModel.
     */
    protected AppearanceViewModel viewModel;

    protected RadarStatsBindingBase(Object bindingComponent, View root, int localFieldCount,
                                     BLView bgView, ConstraintLayout container, ImageView avatar,
                                     LinearLayout tagLayout, RadarChartView radarChart, TextView titleText,
                                     TextView subtitleText, TextView valueText, TextView scoreText,
                                     TextView levelText, TextView nameText, BLTextView actionButton,
                                     TextView countText, TextView rankText, TextView hintText,
                                     BLTextView tagOne, BLTextView tagTwo, BLTextView tagThree,
                                     View dividerTop, View dividerMiddle, View dividerBottom,
                                     View lineLeft, View lineRight) {
        // Callers must follow the parameter order: for example, the first view argument, bgView,
        // lands in blProgress, the third, avatar, in ivIcon, and actionButton lands in tvNext.
        super(bindingComponent, root, localFieldCount);
        this.blProgress = bgView;
        this.clMain = container;
        this.ivIcon = avatar;
        this.llTags = tagLayout;
        this.rcResult = radarChart;
        this.tvContent = titleText;
        this.tvCoreDimension = subtitleText;
        this.tvLabel1 = valueText;
        this.tvLabel2 = scoreText;
        this.tvLabel3 = levelText;
        this.tvName = nameText;
        this.tvNext = actionButton;
        // countText, rankText and hintText fill tvNote1, tvNote2 and tvRebelliousNature in that
        // order.
        this.tvNote1 = countText;
        this.tvNote2 = rankText;
        this.tvRebelliousNature = hintText;
        this.tvTag1 = tagOne;
        this.tvTag2 = tagTwo;
        this.tvTag3 = tagThree;
        // The last five View arguments fill vBtmBg, vCoreDimension, vEditIntro, vProgress and
        // vRebelliousNature in that order.
        this.vBtmBg = dividerTop;
        this.vCoreDimension = dividerMiddle;
        this.vEditIntro = dividerBottom;
        this.vProgress = lineLeft;
        this.vRebelliousNature = lineRight;
    }
}

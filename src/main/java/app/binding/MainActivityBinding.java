/*
 * Abstract data binding base that exposes forty views of one screen as public final fields. They
 * cover app bar and collapsing toolbar parts, a tab bar, a ViewPager2, several panels, image
 * views, text views and plain marker views. Its constructor hands bindingComponent, root and
 * localFieldCount to ViewDataBinding and stores each view argument in the field of the same name,
 * so field values are fixed for the binding's life. A protected UserCardViewModel field is left
 * for subclasses to fill.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MainActivityBinding extends ViewDataBinding {

    /**
     * The constructor stores every argument as given without checks, so a field is null only if
     * the caller passed null.
     */
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final com.noober.background.view.BLLinearLayout contentLayout;
    public final com.noober.background.view.BLView divider;
    public final androidx.constraintlayout.widget.ConstraintLayout mainLayout;
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    public final android.widget.LinearLayout headerLayout;
    public final android.widget.LinearLayout tabContainer;
    public final android.widget.LinearLayout footerLayout;
    /**
     * No listeners are attached here; click handling on these image views must be set by the code
     * using the binding.
     */
    public final android.widget.ImageView logoImage;
    public final com.airbnb.lottie.LottieAnimationView loadingAnimation;
    public final android.widget.ImageView backImage;
    public final android.widget.ImageView shareImage;
    public final android.widget.ImageView settingsImage;
    public final android.widget.ImageView moreImage;
    public final com.noober.background.view.BLRelativeLayout firstPanel;
    public final com.noober.background.view.BLRelativeLayout secondPanel;
    public final android.widget.LinearLayout thirdPanel;
    public final android.widget.RelativeLayout startPanel;
    public final android.widget.RelativeLayout middlePanel;
    public final android.widget.RelativeLayout endPanel;
    public final com.noober.background.view.BLRelativeLayout bottomPanel;
    /**
     * tabLayout and viewPager are independent fields and nothing in this class connects them, so
     * wiring tabs to pages is left to the caller.
     */
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Eleven TextViews follow. The binding only holds them and sets no text, since this abstract
     * class does not implement executeBindings.
     */
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView hintText;
    public final android.widget.TextView countText;
    public final android.widget.TextView dateText;
    public final android.widget.TextView nameText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView valueText;
    public final android.widget.TextView tagText;
    public final android.widget.TextView detailText;
    public final android.widget.TextView noteText;
    /**
     * These four are typed only as View, so callers can change visibility or layout directly but
     * must cast for anything more specific.
     */
    public final android.view.View dotView;
    public final android.view.View lineTopView;
    public final android.view.View lineBottomView;
    public final android.view.View badgeView;
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

/**
 * Arguments follow the field order one to one. Because many share a type, such as the eleven
 * TextViews and four Views, swapping two of them still compiles but fills the wrong field.
 */
protected MainActivityBinding(Object bindingComponent, View root, int localFieldCount
    , com.google.android.material.appbar.AppBarLayout appBar, com.noober.background.view.BLLinearLayout contentLayout, com.noober.background.view.BLView divider
    , androidx.constraintlayout.widget.ConstraintLayout mainLayout, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, android.widget.LinearLayout headerLayout, android.widget.LinearLayout tabContainer
    , android.widget.LinearLayout footerLayout, android.widget.ImageView logoImage, com.airbnb.lottie.LottieAnimationView loadingAnimation, android.widget.ImageView backImage
    , android.widget.ImageView shareImage, android.widget.ImageView settingsImage, android.widget.ImageView moreImage, com.noober.background.view.BLRelativeLayout firstPanel
    , com.noober.background.view.BLRelativeLayout secondPanel, android.widget.LinearLayout thirdPanel, android.widget.RelativeLayout startPanel, android.widget.RelativeLayout middlePanel
    , android.widget.RelativeLayout endPanel, com.noober.background.view.BLRelativeLayout bottomPanel, com.google.android.material.tabs.TabLayout tabLayout, androidx.appcompat.widget.Toolbar toolbar
    , android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView hintText, android.widget.TextView countText
    , android.widget.TextView dateText, android.widget.TextView nameText, android.widget.TextView timeText, android.widget.TextView statusText
    , android.widget.TextView valueText, android.widget.TextView tagText, android.widget.TextView detailText, android.widget.TextView noteText
    , android.view.View dotView, android.view.View lineTopView, android.view.View lineBottomView, android.view.View badgeView
    , androidx.viewpager2.widget.ViewPager2 viewPager
    ) {
        // localFieldCount sizes ViewDataBinding's table of observed fields, so it must match the
        // field indices a subclass's onFieldChange handles.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.mainLayout = mainLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.headerLayout = headerLayout;
        this.tabContainer = tabContainer;
        this.footerLayout = footerLayout;
        this.logoImage = logoImage;
        this.loadingAnimation = loadingAnimation;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.settingsImage = settingsImage;
        this.moreImage = moreImage;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.startPanel = startPanel;
        this.middlePanel = middlePanel;
        this.endPanel = endPanel;
        this.bottomPanel = bottomPanel;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.countText = countText;
        this.dateText = dateText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.valueText = valueText;
        this.tagText = tagText;
        this.detailText = detailText;
        this.noteText = noteText;
        this.dotView = dotView;
        this.lineTopView = lineTopView;
        this.lineBottomView = lineBottomView;
        this.badgeView = badgeView;
        this.viewPager = viewPager;
    }

    /**
     * Assigned by subclasses; nothing in this class reads it.
     */
    protected  app.viewmodel.UserCardViewModel viewModel;
}

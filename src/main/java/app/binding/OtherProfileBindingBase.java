package app.binding;

import android.view.View;
import app.viewmodel.PlaceholderViewModel;

/**
 * Base of OtherUserProfileBinding: the forty views of MainActivityBinding (layout fragment_my)
 * with a PlaceholderViewModel in place of the user-card view model.
 */
public abstract class OtherProfileBindingBase extends MainActivityBinding {

  protected PlaceholderViewModel viewModel;

  protected OtherProfileBindingBase(Object bindingComponent, View root, int localFieldCount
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
    , androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(bindingComponent, root, localFieldCount, appBar, contentLayout, divider, mainLayout, collapsingToolbar, headerLayout, tabContainer, footerLayout, logoImage, loadingAnimation, backImage, shareImage, settingsImage, moreImage, firstPanel, secondPanel, thirdPanel, startPanel, middlePanel, endPanel, bottomPanel, tabLayout, toolbar, titleText, subtitleText, hintText, countText, dateText, nameText, timeText, statusText, valueText, tagText, detailText, noteText, dotView, lineTopView, lineBottomView, badgeView, viewPager);
  }
}

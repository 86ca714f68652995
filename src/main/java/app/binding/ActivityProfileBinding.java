/*
 * Holds typed references to the views of a profile screen layout, plus a CharacterCardViewModel
 * slot, for a concrete subclass to build and bind. A subclass passes the root view and each child
 * view once into the protected constructor, which stores them in final fields. Nothing in this
 * class reads or updates the views afterwards. The view model field is protected and starts null,
 * so only code outside this class fills it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CharacterCardViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView animationView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final BLLinearLayout bottomButtons;

  @NonNull
  public final BLLinearLayout bottomContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ProgressBar characterProgress;

  @NonNull
  public final NestedScrollView characterScroll;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ConstraintLayout contentHeader;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final BLTextView editButton;

  @NonNull
  public final BLTextView followButton;

  @NonNull
  public final TextView followersText;

  @NonNull
  public final TextView tvTabAbout;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LottieAnimationView lavAvatarFrame;

  @NonNull
  public final TextView tvTabStory;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final View placeholderTop;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View vGender;

  @NonNull
  public final View vTabAboutIndicator;

  @NonNull
  public final View vTabStoryIndicator;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final BLTextView shareText;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout llTabAbout;

  @NonNull
  public final LinearLayout llTabStory;

  @NonNull
  public final View vTitleBg;

  @NonNull
  public final TextView tvIntimacyRule;

  /**
   * Starts null and nothing in this class assigns it, so subclasses or their setters fill it, and
   * readers must allow null until then.
   */
  protected CharacterCardViewModel mViewModel;

  /**
   * Parameters arrive in a different order from the fields and under other names, so a subclass
   * must match this signature position by position: for example the tenth view argument,
   * coverView, ends up in ivReport, and idText lands in tvTabAbout. Many parameters share a type,
   * such as the ImageView and View runs, so a swapped argument still compiles and only shows up at
   * runtime as the wrong view being touched.
   */
  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, BLLinearLayout bottomContainer, BLLinearLayout bottomButtons,
      CollapsingToolbarLayout collapsingToolbar, FrameLayout contentContainer,
      LottieAnimationView levelBackground, ImageView animationView, ImageView avatarView,
      ImageView coverView, ImageView levelBadge, ImageView shareIcon, LinearLayout statsRow,
      LinearLayout topLeftInfo, LinearLayout topRightButtons, ProgressBar characterProgress,
      ConstraintLayout contentHeader, NestedScrollView characterScroll, Toolbar toolbar,
      TextView descriptionText, BLTextView editButton, TextView followersText,
      BLTextView followButton, BLTextView shareText, TextView idText, TextView levelText,
      TextView nameText, View placeholderTop, View placeholderBottomLeft,
      View placeholderBottomMiddle, View placeholderBottomRight, View placeholderBottomRightInner,
      View vTitleBg, TextView tvIntimacyRule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.avatarView = avatarView;
    this.bottomButtons = bottomButtons;
    this.bottomContainer = bottomContainer;
    this.appBarLayout = appBar;
    this.characterProgress = characterProgress;
    this.characterScroll = characterScroll;
    this.collapsingToolbar = collapsingToolbar;
    this.contentContainer = contentContainer;
    this.contentHeader = contentHeader;
    // Several fields take their views from parameters with other names: coverView becomes
    // ivReport, levelBadge becomes ivShare and shareIcon becomes ivUserAvatar.
    this.ivReport = coverView;
    this.descriptionText = descriptionText;
    this.editButton = editButton;
    this.followButton = followButton;
    this.followersText = followersText;
    this.tvTabAbout = idText;
    this.ivShare = levelBadge;
    this.lavAvatarFrame = levelBackground;
    this.tvTabStory = levelText;
    this.nameText = nameText;
    this.placeholderTop = placeholderTop;
    // The four placeholderBottom parameters fill ivBack, vGender and the two tab indicators, all
    // typed as plain View, so any cast to a narrower type happens in calling code.
    this.ivBack = placeholderBottomLeft;
    this.vGender = placeholderBottomMiddle;
    this.vTabAboutIndicator = placeholderBottomRight;
    this.vTabStoryIndicator = placeholderBottomRightInner;
    this.ivUserAvatar = shareIcon;
    this.shareText = shareText;
    this.toolbar = toolbar;
    // topLeftInfo and topRightButtons become the two tab containers, llTabAbout and llTabStory.
    this.llTabAbout = topLeftInfo;
    this.llTabStory = topRightButtons;
    this.statsRow = statsRow;
    this.vTitleBg = vTitleBg;
    this.tvIntimacyRule = tvIntimacyRule;
  }
}

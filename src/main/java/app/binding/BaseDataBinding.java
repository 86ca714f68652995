/*
 * Abstract data-binding base for a user card layout that keeps direct references to its views and
 * a slot for a UserCardViewModel. A concrete subclass locates the views and hands them to the
 * single constructor in a fixed positional order. The constructor forwards the binding component,
 * root and local observable field count to ViewDataBinding and stores each view in a public final
 * field. Callers read the views through these fields, and subclasses keep the view model in the
 * protected field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.UserCardViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLView;

public abstract class BaseDataBinding extends ViewDataBinding {
    /**
     * Parameters are matched to fields by position, not by name: accLl fills blCorn, headerImage
     * fills ivAvatar, btnBack fills vFriendLevelIcon and so on. A subclass must pass views in
     * exactly this order and with these types, or a view lands in the wrong field.
     */
    protected BaseDataBinding(Object bindingComp, View root, int vo, BLLinearLayout accLl,
            BLConstraintLayout bannerCl, BLView blview, BLRelativeLayout redundantFl,
            BLRelativeLayout contentRl, ConstraintLayout contentCl, BLLinearLayout clAd,
            ConstraintLayout footerCl, ConstraintLayout cl, LinearLayout clBarrier, LinearLayout clBs,
            LinearLayout llB, ImageView headerImage, LottieAnimationView loadingView, ImageView imageAct,
            ImageView imgActFram, RelativeLayout rightPanel, RelativeLayout leftPanel, TextView tvAcc,
            TextView tvAll, TextView mateContent, TextView tvCurProcess, TextView tvDatePeriod,
            TextView tvDay, TextView emptyText, TextView tvGroup, TextView tvMate, TextView tvOne,
            TextView errorText, TextView tvGupType, TextView tvVideoDegree, TextView tvVoiceDegree,
            TextView tvWarn, View navBarView, View statusBarView, View indicatorView, ImageView btnBack,
            View viewAndroidAuth, View viewLineap, View viewAddBoxS, View viewBlock, View topOverlay,
            View shopVideo, View shadowView, View overlayView) {
        // Must run first; vo is forwarded as the number of observable local fields that
        // ViewDataBinding tracks for change callbacks.
        super(bindingComp, root, vo);
        this.blCorn = accLl;
        this.blFriendDay = bannerCl;
        this.blFriendLevelProgress = blview;
        this.blFriendLevelProgressMax = redundantFl;
        this.blInvitationCode = contentRl;
        this.clEarth = contentCl;
        this.clFfz = clAd;
        this.clMall = footerCl;
        this.clNote = cl;
        this.item1 = clBarrier;
        this.item2 = clBs;
        this.item3 = llB;
        this.ivAvatar = headerImage;
        this.ivAvatarFrame = loadingView;
        this.ivBack = imageAct;
        this.ivDigitalMan = imgActFram;
        this.llTopBar = rightPanel;
        this.rlContent = leftPanel;
        this.tvCorn = tvAcc;
        this.tvEnergy = tvAll;
        this.tvFansCount = mateContent;
        this.tvFollowCount = tvCurProcess;
        this.tvFriendLevel = tvDatePeriod;
        this.tvFriendMaxLevel = tvDay;
        this.tvFriendMinLevel = emptyText;
        this.tvIntroduce = tvGroup;
        this.tvMallDesc = tvMate;
        this.tvNickName = tvOne;
        this.tvTitle = errorText;
        this.tvVip = tvGupType;
        this.tvVip2 = tvVideoDegree;
        this.tvVip3 = tvVoiceDegree;
        this.tvZanCount = tvWarn;
        this.vEditIntro = navBarView;
        this.vEnergy = statusBarView;
        this.vFriendLevel = indicatorView;
        this.vFriendLevelIcon = btnBack;
        this.vGetGold = viewAndroidAuth;
        this.vMallLabel = viewLineap;
        this.vMoreEarth = viewAddBoxS;
        this.vMoreNote = viewBlock;
        this.vNavLeft = topOverlay;
        this.vSetting = shopVideo;
        this.vTopVipBg = shadowView;
        this.vVip = overlayView;
    }

    /**
     * The public final fields are assigned once in the constructor and never reassigned, so each
     * keeps the view handed in for the life of the binding. None is null-checked, so a null
     * argument stays null.
     */
    public final BLLinearLayout blCorn;

    public final BLConstraintLayout blFriendDay;

    public final BLView blFriendLevelProgress;

    public final BLRelativeLayout blFriendLevelProgressMax;

    public final BLRelativeLayout blInvitationCode;

    public final ConstraintLayout clEarth;

    public final BLLinearLayout clFfz;

    public final ConstraintLayout clMall;

    public final ConstraintLayout clNote;

    public final LinearLayout item1;

    public final LinearLayout item2;

    public final LinearLayout item3;

    public final ImageView ivAvatar;

    /**
     * Typed as LottieAnimationView rather than plain ImageView, so callers can play or stop an
     * animation on it as well as set an image.
     */
    public final LottieAnimationView ivAvatarFrame;

    public final ImageView ivBack;

    public final ImageView ivDigitalMan;

    public final RelativeLayout llTopBar;

    public final RelativeLayout rlContent;

    public final TextView tvCorn;

    public final TextView tvEnergy;

    public final TextView tvFansCount;

    public final TextView tvFollowCount;

    public final TextView tvFriendLevel;

    public final TextView tvFriendMaxLevel;

    public final TextView tvFriendMinLevel;

    public final TextView tvIntroduce;

    public final TextView tvMallDesc;

    public final TextView tvNickName;

    public final TextView tvTitle;

    public final TextView tvVip;

    public final TextView tvVip2;

    public final TextView tvVip3;

    public final TextView tvZanCount;

    public final View vEditIntro;

    public final View vEnergy;

    public final View vFriendLevel;

    /**
     * Declared as ImageView, unlike the neighbouring v-prefixed View fields, because the
     * constructor receives an ImageView for it.
     */
    public final ImageView vFriendLevelIcon;

    public final View vGetGold;

    public final View vMallLabel;

    public final View vMoreEarth;

    public final View vMoreNote;

    public final View vNavLeft;

    public final View vSetting;

    public final View vTopVipBg;

    public final View vVip;

    /**
     * Not final and never set in this class; subclasses assign it, and it stays null until they
     * do.
     */
    protected UserCardViewModel viewModel;

}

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

/**
 * Holds view references passed in by a subclass constructor. Every field except viewModel is final
 * and assigned only in the constructor.
 */
public abstract class BaseDataBinding extends ViewDataBinding {
    /**
     * bindingComp and vo go straight to ViewDataBinding, where vo is the number of observed local
     * fields. Many parameters share a type (TextView, View, LinearLayout, ImageView), so swapped
     * arguments still compile and silently bind the wrong view. Callers must keep this exact
     * order.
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
        super(bindingComp, root, vo);
        this.accLl = accLl;
        this.bannerCl = bannerCl;
        this.blview = blview;
        this.redundantFl = redundantFl;
        this.contentRl = contentRl;
        this.contentCl = contentCl;
        this.clAd = clAd;
        this.footerCl = footerCl;
        this.cl = cl;
        this.clBarrier = clBarrier;
        this.clBs = clBs;
        this.llB = llB;
        this.headerImage = headerImage;
        this.loadingView = loadingView;
        this.imageAct = imageAct;
        this.imgActFram = imgActFram;
        this.rightPanel = rightPanel;
        this.leftPanel = leftPanel;
        this.tvAcc = tvAcc;
        this.tvAll = tvAll;
        this.mateContent = mateContent;
        this.tvCurProcess = tvCurProcess;
        this.tvDatePeriod = tvDatePeriod;
        this.tvDay = tvDay;
        this.emptyText = emptyText;
        this.tvGroup = tvGroup;
        this.tvMate = tvMate;
        this.tvOne = tvOne;
        this.errorText = errorText;
        this.tvGupType = tvGupType;
        this.tvVideoDegree = tvVideoDegree;
        this.tvVoiceDegree = tvVoiceDegree;
        this.tvWarn = tvWarn;
        this.navBarView = navBarView;
        this.statusBarView = statusBarView;
        this.indicatorView = indicatorView;
        this.btnBack = btnBack;
        this.viewAndroidAuth = viewAndroidAuth;
        this.viewLineap = viewLineap;
        this.viewAddBoxS = viewAddBoxS;
        this.viewBlock = viewBlock;
        this.topOverlay = topOverlay;
        this.shopVideo = shopVideo;
        this.shadowView = shadowView;
        this.overlayView = overlayView;
    }

    public final BLLinearLayout accLl;

    public final BLConstraintLayout bannerCl;

    public final BLView blview;

    public final BLRelativeLayout redundantFl;

    public final BLRelativeLayout contentRl;

    public final ConstraintLayout contentCl;

    public final BLLinearLayout clAd;

    public final ConstraintLayout footerCl;

    public final ConstraintLayout cl;

    public final LinearLayout clBarrier;

    public final LinearLayout clBs;

    public final LinearLayout llB;

    public final ImageView headerImage;

    public final LottieAnimationView loadingView;

    public final ImageView imageAct;

    public final ImageView imgActFram;

    public final RelativeLayout rightPanel;

    public final RelativeLayout leftPanel;

    public final TextView tvAcc;

    public final TextView tvAll;

    public final TextView mateContent;

    public final TextView tvCurProcess;

    public final TextView tvDatePeriod;

    public final TextView tvDay;

    public final TextView emptyText;

    public final TextView tvGroup;

    public final TextView tvMate;

    public final TextView tvOne;

    public final TextView errorText;

    public final TextView tvGupType;

    public final TextView tvVideoDegree;

    public final TextView tvVoiceDegree;

    public final TextView tvWarn;

    public final View navBarView;

    public final View statusBarView;

    public final View indicatorView;

    public final ImageView btnBack;

    public final View viewAndroidAuth;

    public final View viewLineap;

    public final View viewAddBoxS;

    public final View viewBlock;

    public final View topOverlay;

    public final View shopVideo;

    public final View shadowView;

    public final View overlayView;

    /**
     * Not final and not observed. Assigning it changes no dirty flags and requests no rebind by
     * itself.
     */
    protected UserCardViewModel viewModel;

}

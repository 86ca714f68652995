/*
 * Declares typed, public final references to the views of the love companion fragment layout, from
 * containers, lists and a refresh layout to text views, images, animations, a video player and
 * decorative views. The protected constructor receives each view already resolved and assigns it
 * to the matching field, after handing the root and the local field count to ViewDataBinding. The
 * static inflate methods inflate R.layout.fragment_love_companion and return the binding the data
 * binding library creates for it, cast to this type. Callers then read the fields to configure
 * views. The class holds no variables and no rebind logic of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import com.garvaren.ui.view.ActivityPosterCarouselView;
import com.garvaren.ui.view.LargeRunwayView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import xyz.doikki.videoplayer.player.VideoView;

public abstract class LoveCompanionFragmentBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each field is final and assigned once in the constructor, so a binding's views stay fixed
     * for its lifetime. Adding a view means adding a field, a constructor parameter and an
     * assignment, or the class will not compile.
     */
    public final BLConstraintLayout contentRoot;
    public final BLRelativeLayout headerContainer;
    public final BLView coverView;
    public final BLView shadowView;
    public final View dividerView;
    public final View spaceView;
    /**
     * searchInput is the one field typed as EditText, so it is the only field here through which
     * EditText methods are reachable without a cast.
     */
    public final EditText searchInput;
    public final ImageView iconImageView;
    public final ImageView arrowImageView;
    public final ImageView closeImageView;
    /**
     * Lottie animation views; this class starts or stops nothing, so callers drive playback
     * through these references.
     */
    public final LottieAnimationView loadingAnimation;
    public final ImageView moreImageView;
    public final RelativeLayout emptyContainer;
    public final LargeRunwayView runwayView;
    public final LinearLayout topRow;
    public final LinearLayout tagRow;
    public final LinearLayout midRow;
    public final LinearLayout stepRow;
    public final LinearLayout infoRow;
    public final LinearLayout footerRow;
    public final LinearLayout bottomRow;
    public final LinearLayout sideRow;
    public final LinearLayout chipRow;
    public final BLLinearLayout bannerCard;
    public final LinearLayout promoRow;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final LinearLayout bottomPanel;
    public final LottieAnimationView heartAnimation;
    public final ProgressBar progressBar;
    public final ImageView playIcon;
    /**
     * Typed as the doikki player's VideoView, not android.widget.VideoView, so its methods come
     * from that library.
     */
    public final VideoView videoPlayer;
    public final ActivityPosterCarouselView posterCarousel;
    /**
     * This class sets no adapter or layout manager on either RecyclerView; callers must attach
     * both before any items appear.
     */
    public final RecyclerView companionList;
    public final RecyclerView tagList;
    /**
     * A SmartRefreshLayout; registering refresh and load-more listeners is left to callers.
     */
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout bottomBar;
    public final BLRelativeLayout inputBar;
    public final LinearLayout infoPanel;
    public final RelativeLayout avatarContainer;
    public final RelativeLayout titleContainer;
    public final ConstraintLayout cardLayout;
    public final BLRelativeLayout actionBar;
    public final BLView dotView;
    /**
     * Seventeen TextView fields in a row share one type, so in the constructor an argument swapped
     * between two of them, say titleText and subtitleText, still compiles and silently binds the
     * wrong view.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView nameText;
    public final TextView ageText;
    public final TextView cityText;
    public final TextView priceText;
    public final TextView timeText;
    public final TextView countText;
    public final TextView tagOneText;
    public final TextView tagTwoText;
    public final TextView tagThreeText;
    public final TextView contentText;
    public final TextView labelText;
    public final TextView statusText;
    public final TextView descText;
    public final TextView hintText;
    public final TextView actionText;
    /**
     * Most decorative views are typed as plain View, so callers can change visibility or size but
     * need a cast for anything else; highlightBg and haloBg are the BLView exceptions.
     */
    public final View separatorTop;
    public final View separatorBottom;
    public final View dotLeft;
    public final View dotRight;
    public final View ringView;
    public final View shadowLeft;
    public final View shadowRight;
    public final View highlightView;
    public final BLView highlightBg;
    public final View rippleView;
    public final View guideLine;
    public final View maskView;
    public final View tintView;
    public final View haloView;
    public final BLView haloBg;
    public final View ornamentOne;
    public final View ornamentTwo;
    public final View ornamentThree;
    public final View ornamentFour;
    public final View ornamentFive;
    public final View ornamentSix;
    public final View ornamentSeven;
    public final View ornamentEight;
    public final View ornamentNine;
    public final View chatInputRow;
    public final View expandButton;
    public final View floatingPanel;
    public final View inputPanel;
    /**
     * closeImageView, ivClose and ivCloseImage, like moreImageView and ivMore, are distinct
     * fields, each set from its own parameter, so code must pick the field for the view it means
     * to change.
     */
    public final ImageView ivClose;
    public final ImageView ivCloseImage;
    public final ImageView ivHelp;
    public final ImageView ivKeyboardHide;
    public final ImageView ivMenu;
    public final ImageView ivMore;
    public final ImageView ivRefresh;
    public final ImageView ivSettings;
    public final View loudspeaker;
    public final TextView nameInput;
    public final TextView tvActive;
    public final TextView tvChatTab;
    public final TextView tvCompanionTab;
    public final TextView tvCountdown;
    public final TextView tvDetail;
    public final TextView tvInput;
    public final TextView tvPlus;
    public final View vEmpty;

    /**
     * After the first three parameters, the parameters follow the field declaration order exactly,
     * one per field. The first three go to ViewDataBinding, where _localFieldCount sizes the table
     * of observable fields it tracks.
     */
    protected LoveCompanionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,BLConstraintLayout contentRoot,
        BLRelativeLayout headerContainer,BLView coverView,BLView shadowView,View dividerView,View spaceView,
        EditText searchInput,ImageView iconImageView,ImageView arrowImageView,ImageView closeImageView,
        LottieAnimationView loadingAnimation,ImageView moreImageView,RelativeLayout emptyContainer,
        LargeRunwayView runwayView,LinearLayout topRow,LinearLayout tagRow,LinearLayout midRow,
        LinearLayout stepRow,LinearLayout infoRow,LinearLayout footerRow,LinearLayout bottomRow,
        LinearLayout sideRow,LinearLayout chipRow,BLLinearLayout bannerCard,LinearLayout promoRow,
        LinearLayout leftPanel,LinearLayout rightPanel,LinearLayout bottomPanel,
        LottieAnimationView heartAnimation,ProgressBar progressBar,ImageView playIcon,
        VideoView videoPlayer,ActivityPosterCarouselView posterCarousel,RecyclerView companionList,
        RecyclerView tagList,SmartRefreshLayout refreshLayout,RelativeLayout bottomBar,
        BLRelativeLayout inputBar,LinearLayout infoPanel,RelativeLayout avatarContainer,
        RelativeLayout titleContainer,ConstraintLayout cardLayout,BLRelativeLayout actionBar,
        BLView dotView,TextView titleText,TextView subtitleText,TextView nameText,
        TextView ageText,TextView cityText,TextView priceText,TextView timeText,
        TextView countText,TextView tagOneText,TextView tagTwoText,TextView tagThreeText,
        TextView contentText,TextView labelText,TextView statusText,TextView descText,
        TextView hintText,TextView actionText,View separatorTop,View separatorBottom,
        View dotLeft,View dotRight,View ringView,View shadowLeft,
        View shadowRight,View highlightView,BLView highlightBg,View rippleView,
        View guideLine,View maskView,View tintView,View haloView,
        BLView haloBg,View ornamentOne,View ornamentTwo,View ornamentThree,
        View ornamentFour,View ornamentFive,View ornamentSix,View ornamentSeven,
        View ornamentEight,View ornamentNine,View chatInputRow,View expandButton,View floatingPanel,View inputPanel,ImageView ivClose,ImageView ivCloseImage,ImageView ivHelp,ImageView ivKeyboardHide,ImageView ivMenu,ImageView ivMore,ImageView ivRefresh,ImageView ivSettings,View loudspeaker,TextView nameInput,TextView tvActive,TextView tvChatTab,TextView tvCompanionTab,TextView tvCountdown,TextView tvDetail,TextView tvInput,TextView tvPlus,View vEmpty) {
        // The assignments below only copy references and do no lookups, so a null argument leaves
        // its field null.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentRoot = contentRoot;
        this.headerContainer = headerContainer;
        this.coverView = coverView;
        this.shadowView = shadowView;
        this.dividerView = dividerView;
        this.spaceView = spaceView;
        this.searchInput = searchInput;
        this.iconImageView = iconImageView;
        this.arrowImageView = arrowImageView;
        this.closeImageView = closeImageView;
        this.loadingAnimation = loadingAnimation;
        this.moreImageView = moreImageView;
        this.emptyContainer = emptyContainer;
        this.runwayView = runwayView;
        this.topRow = topRow;
        this.tagRow = tagRow;
        this.midRow = midRow;
        this.stepRow = stepRow;
        this.infoRow = infoRow;
        this.footerRow = footerRow;
        this.bottomRow = bottomRow;
        this.sideRow = sideRow;
        this.chipRow = chipRow;
        this.bannerCard = bannerCard;
        this.promoRow = promoRow;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.heartAnimation = heartAnimation;
        this.progressBar = progressBar;
        this.playIcon = playIcon;
        this.videoPlayer = videoPlayer;
        this.posterCarousel = posterCarousel;
        this.companionList = companionList;
        this.tagList = tagList;
        this.refreshLayout = refreshLayout;
        this.bottomBar = bottomBar;
        this.inputBar = inputBar;
        this.infoPanel = infoPanel;
        this.avatarContainer = avatarContainer;
        this.titleContainer = titleContainer;
        this.cardLayout = cardLayout;
        this.actionBar = actionBar;
        this.dotView = dotView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
        this.ageText = ageText;
        this.cityText = cityText;
        this.priceText = priceText;
        this.timeText = timeText;
        this.countText = countText;
        this.tagOneText = tagOneText;
        this.tagTwoText = tagTwoText;
        this.tagThreeText = tagThreeText;
        this.contentText = contentText;
        this.labelText = labelText;
        this.statusText = statusText;
        this.descText = descText;
        this.hintText = hintText;
        this.actionText = actionText;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.dotLeft = dotLeft;
        this.dotRight = dotRight;
        this.ringView = ringView;
        this.shadowLeft = shadowLeft;
        this.shadowRight = shadowRight;
        this.highlightView = highlightView;
        this.highlightBg = highlightBg;
        this.rippleView = rippleView;
        this.guideLine = guideLine;
        this.maskView = maskView;
        this.tintView = tintView;
        this.haloView = haloView;
        this.haloBg = haloBg;
        this.ornamentOne = ornamentOne;
        this.ornamentTwo = ornamentTwo;
        this.ornamentThree = ornamentThree;
        this.ornamentFour = ornamentFour;
        this.ornamentFive = ornamentFive;
        this.ornamentSix = ornamentSix;
        this.ornamentSeven = ornamentSeven;
        this.ornamentEight = ornamentEight;
        this.ornamentNine = ornamentNine;
        this.chatInputRow = chatInputRow;
        this.expandButton = expandButton;
        this.floatingPanel = floatingPanel;
        this.inputPanel = inputPanel;
        this.ivClose = ivClose;
        this.ivCloseImage = ivCloseImage;
        this.ivHelp = ivHelp;
        this.ivKeyboardHide = ivKeyboardHide;
        this.ivMenu = ivMenu;
        this.ivMore = ivMore;
        this.ivRefresh = ivRefresh;
        this.ivSettings = ivSettings;
        this.loudspeaker = loudspeaker;
        this.nameInput = nameInput;
        this.tvActive = tvActive;
        this.tvChatTab = tvChatTab;
        this.tvCompanionTab = tvCompanionTab;
        this.tvCountdown = tvCountdown;
        this.tvDetail = tvDetail;
        this.tvInput = tvInput;
        this.tvPlus = tvPlus;
        this.vEmpty = vEmpty;
    }

    public static LoveCompanionFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless the
        // app has installed one. As with LayoutInflater, attachToRoot true adds the inflated tree
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static LoveCompanionFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        // inflateInternal inflates the layout through DataBindingUtil and returns the binding
        // created for it, which is narrowed to this abstract type so callers get the typed fields.
        return (LoveCompanionFragmentBinding)inflateInternal(inflater, R.layout.fragment_love_companion, root, attachToRoot, component);
    }

}

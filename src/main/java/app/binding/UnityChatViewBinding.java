/*
 * Wraps the unity_chat_view layout and exposes each of its required child views as a typed, final
 * field, so callers reach them without calling findViewById. The usual path is inflate(), which
 * inflates the layout and hands the new root to bind(); bind() can also be called directly on a
 * root view that was inflated elsewhere. bind() looks up every child id in a fixed order. It
 * builds an instance only when all of them are found, so the binding is either complete or not
 * created at all. getRoot() returns the root that bind() received, typed as a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;
import com.garvaren.ui.view.ActivityPosterCarouselView;
import com.garvaren.ui.view.DraggableFloatLayout;
import com.garvaren.ui.view.LargeRunwayView;
import com.garvaren.ui.view.MarqueeView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Instances come only from bind(), because the constructor is private. Each field is therefore
 * assigned exactly once, with a view that bind() has already found and checked for null.
 */
public final class UnityChatViewBinding implements ViewBinding {
  /**
   * Holds the root view passed to bind(), after the cast to ConstraintLayout; getRoot() exposes
   * it. It is private, unlike the child fields, so callers reach it only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The child fields are public and final, and callers read them directly. Each one keeps the view
   * that was found under its id when bind() ran. Removing or replacing that view in the hierarchy
   * later does not update the field, which keeps pointing at the original object.
   */
  @NonNull
  public final BLTextView blSeeResult;

  @NonNull
  public final BLRelativeLayout blSelectPic;

  @NonNull
  public final BLRelativeLayout blTakePhoto;

  @NonNull
  public final BLRelativeLayout blTip;

  @NonNull
  public final BLLinearLayout blTopTip;

  @NonNull
  public final BLConstraintLayout blType;

  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * The declared type is LinearLayout despite the cl prefix. bind() casts whatever sits under
   * R.id.cl_empathy_doll_side_actions to that type, so the layout must use a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout clEmpathyDollSideActions;

  @NonNull
  public final BLConstraintLayout clEmpathyDollStatus;

  @NonNull
  public final DraggableFloatLayout clGiftBox;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivEmpathyMoodAsk;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final RelativeLayout largeRunwayParent;

  @NonNull
  public final LargeRunwayView largeRunwayView;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final BLLinearLayout llChangeDollCloth;

  /**
   * This field is typed RelativeLayout, not a linear layout, and is filled from
   * R.id.ll_collect_house. Changing the widget in the layout means changing this type as well.
   */
  @NonNull
  public final RelativeLayout llCollectHouse;

  @NonNull
  public final BLLinearLayout llEmpathyGoToTa;

  @NonNull
  public final BLLinearLayout llEmpathyMemory;

  @NonNull
  public final LinearLayout llEmpathyStars;

  @NonNull
  public final BLLinearLayout llMoney;

  @NonNull
  public final LottieAnimationView loadingDot;

  @NonNull
  public final LottieAnimationView loveCompanionAnim;

  @NonNull
  public final MarqueeView marqueeTip;

  @NonNull
  public final ProgressBar pbGift;

  @NonNull
  public final ActivityPosterCarouselView posterCarousel;

  @NonNull
  public final RecyclerView rcChat;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlDiary;

  @NonNull
  public final RelativeLayout rlDress;

  @NonNull
  public final RelativeLayout rlEarth;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final RelativeLayout rlHouse;

  @NonNull
  public final RelativeLayout rlTypeDot;

  /**
   * Typed as a plain View, so any widget class placed under R.id.top_placeholder satisfies bind();
   * only its presence is checked.
   */
  @NonNull
  public final View topPlaceholder;

  @NonNull
  public final TextView tvCorn;

  @NonNull
  public final TextView tvEarth;

  @NonNull
  public final TextView tvEmpathyHappinessLabel;

  @NonNull
  public final TextView tvEmpathyMoodCode;

  @NonNull
  public final TextView tvEmpathyMoodLabel;

  @NonNull
  public final TextView tvEnergy;

  /**
   * Typed as BLTextView, unlike most of the text fields here, which are plain TextView. The view
   * under R.id.tv_gift_count must be a BLTextView, or the lookup assignment in bind() fails with a
   * ClassCastException.
   */
  @NonNull
  public final BLTextView tvGiftCount;

  @NonNull
  public final TextView tvGuide1;

  @NonNull
  public final TextView tvGuide2;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTopNotice;

  @NonNull
  public final View vAdd;

  @NonNull
  public final View vBottomCover;

  @NonNull
  public final BLView vBottomInputCover;

  @NonNull
  public final BLView vBottomMask;

  @NonNull
  public final View vCloseTalk;

  @NonNull
  public final View vCloseTip;

  @NonNull
  public final View vCorn;

  @NonNull
  public final View vDiary;

  @NonNull
  public final BLView vDiaryDot;

  @NonNull
  public final View vEarth;

  @NonNull
  public final View vEnergy;

  @NonNull
  public final View vGuide1;

  @NonNull
  public final View vGuide2;

  @NonNull
  public final View vSend;

  @NonNull
  public final View vTopNotice;

  /**
   * The field name differs from its id: bind() fills this from R.id.rl_lover. Search by that id
   * when tracing it in the layout.
   */
  @NonNull
  public final RelativeLayout lover;

  /**
   * Filled from R.id.rl_message. The field name drops the rl_ prefix of the id.
   */
  @NonNull
  public final RelativeLayout message;

  /**
   * Filled from R.id.ll_right_menu and typed LinearLayout, so the view under that id must be a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout rightMenu;

  @NonNull
  public final BLView vMoreTalkDot;

  /**
   * The last field filled. It comes from R.id.send_number and is typed as a plain View, so any
   * widget class there passes the lookup.
   */
  @NonNull
  public final View sendNumber;

  /**
   * Arguments are positional and must appear in the same order as the call at the end of bind().
   * Many of them share a type such as View, TextView or RelativeLayout, so swapping two of them
   * still compiles but silently binds the wrong widget to a field. A new view needs a field, a
   * parameter here, an assignment below and a matching argument in bind(), all kept in the same
   * order.
   */
  private UnityChatViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLTextView blSeeResult, @NonNull BLRelativeLayout blSelectPic,
      @NonNull BLRelativeLayout blTakePhoto, @NonNull BLRelativeLayout blTip,
      @NonNull BLLinearLayout blTopTip, @NonNull BLConstraintLayout blType,
      @NonNull ConstraintLayout clBottom, @NonNull LinearLayout clEmpathyDollSideActions,
      @NonNull BLConstraintLayout clEmpathyDollStatus, @NonNull DraggableFloatLayout clGiftBox,
      @NonNull EditText etInput, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivEmpathyMoodAsk, @NonNull ImageView ivGift,
      @NonNull RelativeLayout largeRunwayParent, @NonNull LargeRunwayView largeRunwayView,
      @NonNull LinearLayout llBtn, @NonNull BLLinearLayout llChangeDollCloth,
      @NonNull RelativeLayout llCollectHouse, @NonNull BLLinearLayout llEmpathyGoToTa,
      @NonNull BLLinearLayout llEmpathyMemory, @NonNull LinearLayout llEmpathyStars,
      @NonNull BLLinearLayout llMoney, @NonNull LottieAnimationView loadingDot,
      @NonNull LottieAnimationView loveCompanionAnim, @NonNull MarqueeView marqueeTip,
      @NonNull ProgressBar pbGift, @NonNull ActivityPosterCarouselView posterCarousel,
      @NonNull RecyclerView rcChat, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlDiary, @NonNull RelativeLayout rlDress,
      @NonNull RelativeLayout rlEarth, @NonNull RelativeLayout rlEdit,
      @NonNull RelativeLayout rlHouse, @NonNull RelativeLayout rlTypeDot,
      @NonNull View topPlaceholder, @NonNull TextView tvCorn, @NonNull TextView tvEarth,
      @NonNull TextView tvEmpathyHappinessLabel, @NonNull TextView tvEmpathyMoodCode,
      @NonNull TextView tvEmpathyMoodLabel, @NonNull TextView tvEnergy,
      @NonNull BLTextView tvGiftCount, @NonNull TextView tvGuide1, @NonNull TextView tvGuide2,
      @NonNull TextView tvLabel, @NonNull TextView tvSkip, @NonNull TextView tvTopNotice,
      @NonNull View vAdd, @NonNull View vBottomCover, @NonNull BLView vBottomInputCover,
      @NonNull BLView vBottomMask, @NonNull View vCloseTalk, @NonNull View vCloseTip,
      @NonNull View vCorn, @NonNull View vDiary, @NonNull BLView vDiaryDot, @NonNull View vEarth,
      @NonNull View vEnergy, @NonNull View vGuide1, @NonNull View vGuide2, @NonNull View vSend,
      @NonNull View vTopNotice, @NonNull RelativeLayout lover, @NonNull RelativeLayout message, @NonNull LinearLayout rightMenu, @NonNull BLView vMoreTalkDot,
      @NonNull View sendNumber) {
    // The assignments only copy references and perform no checks of their own. Non-null values
    // rely entirely on bind() having rejected every missing view before this constructor runs.
    this.rootView = rootView;
    this.blSeeResult = blSeeResult;
    this.blSelectPic = blSelectPic;
    this.blTakePhoto = blTakePhoto;
    this.blTip = blTip;
    this.blTopTip = blTopTip;
    this.blType = blType;
    this.clBottom = clBottom;
    this.clEmpathyDollSideActions = clEmpathyDollSideActions;
    this.clEmpathyDollStatus = clEmpathyDollStatus;
    this.clGiftBox = clGiftBox;
    this.etInput = etInput;
    this.flContainer = flContainer;
    this.ivEmpathyMoodAsk = ivEmpathyMoodAsk;
    this.ivGift = ivGift;
    this.largeRunwayParent = largeRunwayParent;
    this.largeRunwayView = largeRunwayView;
    this.llBtn = llBtn;
    this.llChangeDollCloth = llChangeDollCloth;
    this.llCollectHouse = llCollectHouse;
    this.llEmpathyGoToTa = llEmpathyGoToTa;
    this.llEmpathyMemory = llEmpathyMemory;
    this.llEmpathyStars = llEmpathyStars;
    this.llMoney = llMoney;
    this.loadingDot = loadingDot;
    this.loveCompanionAnim = loveCompanionAnim;
    this.marqueeTip = marqueeTip;
    this.pbGift = pbGift;
    this.posterCarousel = posterCarousel;
    this.rcChat = rcChat;
    this.refreshLayout = refreshLayout;
    this.rlDiary = rlDiary;
    this.rlDress = rlDress;
    this.rlEarth = rlEarth;
    this.rlEdit = rlEdit;
    this.rlHouse = rlHouse;
    this.rlTypeDot = rlTypeDot;
    this.topPlaceholder = topPlaceholder;
    this.tvCorn = tvCorn;
    this.tvEarth = tvEarth;
    this.tvEmpathyHappinessLabel = tvEmpathyHappinessLabel;
    this.tvEmpathyMoodCode = tvEmpathyMoodCode;
    this.tvEmpathyMoodLabel = tvEmpathyMoodLabel;
    this.tvEnergy = tvEnergy;
    this.tvGiftCount = tvGiftCount;
    this.tvGuide1 = tvGuide1;
    this.tvGuide2 = tvGuide2;
    this.tvLabel = tvLabel;
    this.tvSkip = tvSkip;
    this.tvTopNotice = tvTopNotice;
    this.vAdd = vAdd;
    this.vBottomCover = vBottomCover;
    this.vBottomInputCover = vBottomInputCover;
    this.vBottomMask = vBottomMask;
    this.vCloseTalk = vCloseTalk;
    this.vCloseTip = vCloseTip;
    this.vCorn = vCorn;
    this.vDiary = vDiary;
    this.vDiaryDot = vDiaryDot;
    this.vEarth = vEarth;
    this.vEnergy = vEnergy;
    this.vGuide1 = vGuide1;
    this.vGuide2 = vGuide2;
    this.vSend = vSend;
    this.vTopNotice = vTopNotice;
    this.lover = lover;
    this.message = message;
    this.rightMenu = rightMenu;
    this.vMoreTalkDot = vMoreTalkDot;
    this.sendNumber = sendNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnityChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attachment is wanted. With true, LayoutInflater
    // returns the parent rather than the inflated root, and bind() would then receive the parent.
    // Passing parent still lets the inflater build layout params that match the parent's type.
    View root = inflater.inflate(R.layout.unity_chat_view, parent, false);
    // Attaching by hand keeps root as the inflated layout itself. When attachToParent is true,
    // parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The result of inflate() goes through the same checks as a direct bind() call. A layout
    // missing any required id therefore throws here instead of returning a partial binding.
    return bind(root);
  }

  @NonNull
  public static UnityChatViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block.
    int id;
    // id is declared outside the labelled block so that it keeps its value after a break. At that
    // point it holds the id of the lookup that failed, which the code after the block turns into a
    // name.
    missingId: {
      // Worked case: if bl_see_result is found but bl_select_pic is not, id is R.id.bl_select_pic
      // when the break runs. That id is the one reported, and no later lookups are attempted.
      id = R.id.bl_see_result;
      // findChildViewById is generic, so the assignment casts to the declared type. A view under
      // this id that is not a BLTextView causes a ClassCastException here rather than a null
      // result; the null check only catches an id that is absent.
      BLTextView blSeeResult = ViewBindings.findChildViewById(rootView, id);
      if (blSeeResult == null) {
        break missingId;
      }

      id = R.id.bl_select_pic;
      BLRelativeLayout blSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (blSelectPic == null) {
        break missingId;
      }

      id = R.id.bl_take_photo;
      BLRelativeLayout blTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (blTakePhoto == null) {
        break missingId;
      }

      id = R.id.bl_tip;
      BLRelativeLayout blTip = ViewBindings.findChildViewById(rootView, id);
      if (blTip == null) {
        break missingId;
      }

      id = R.id.bl_top_tip;
      BLLinearLayout blTopTip = ViewBindings.findChildViewById(rootView, id);
      if (blTopTip == null) {
        break missingId;
      }

      id = R.id.bl_type;
      BLConstraintLayout blType = ViewBindings.findChildViewById(rootView, id);
      if (blType == null) {
        break missingId;
      }

      // Only the order of these checks decides which missing id is reported. When several ids are
      // absent, the message names only the first one in this sequence, so fixing it can reveal the
      // next.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // The lookup expects a LinearLayout here, which matches the field type despite the cl prefix
      // of the id.
      id = R.id.cl_empathy_doll_side_actions;
      LinearLayout clEmpathyDollSideActions = ViewBindings.findChildViewById(rootView, id);
      if (clEmpathyDollSideActions == null) {
        break missingId;
      }

      id = R.id.cl_empathy_doll_status;
      BLConstraintLayout clEmpathyDollStatus = ViewBindings.findChildViewById(rootView, id);
      if (clEmpathyDollStatus == null) {
        break missingId;
      }

      id = R.id.cl_gift_box;
      DraggableFloatLayout clGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (clGiftBox == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_empathy_mood_ask;
      ImageView ivEmpathyMoodAsk = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpathyMoodAsk == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.large_runway_parent;
      RelativeLayout largeRunwayParent = ViewBindings.findChildViewById(rootView, id);
      if (largeRunwayParent == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike most ids in the layout. The id string must match
      // the layout exactly for the lookup to succeed.
      id = R.id.largeRunwayView;
      LargeRunwayView largeRunwayView = ViewBindings.findChildViewById(rootView, id);
      if (largeRunwayView == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_change_doll_cloth;
      BLLinearLayout llChangeDollCloth = ViewBindings.findChildViewById(rootView, id);
      if (llChangeDollCloth == null) {
        break missingId;
      }

      id = R.id.ll_collect_house;
      RelativeLayout llCollectHouse = ViewBindings.findChildViewById(rootView, id);
      if (llCollectHouse == null) {
        break missingId;
      }

      id = R.id.ll_empathy_go_to_ta;
      BLLinearLayout llEmpathyGoToTa = ViewBindings.findChildViewById(rootView, id);
      if (llEmpathyGoToTa == null) {
        break missingId;
      }

      id = R.id.ll_empathy_memory;
      BLLinearLayout llEmpathyMemory = ViewBindings.findChildViewById(rootView, id);
      if (llEmpathyMemory == null) {
        break missingId;
      }

      id = R.id.ll_empathy_stars;
      LinearLayout llEmpathyStars = ViewBindings.findChildViewById(rootView, id);
      if (llEmpathyStars == null) {
        break missingId;
      }

      id = R.id.ll_money;
      BLLinearLayout llMoney = ViewBindings.findChildViewById(rootView, id);
      if (llMoney == null) {
        break missingId;
      }

      // Two LottieAnimationView lookups follow. Either one being absent stops the bind, just like
      // any other required view.
      id = R.id.loading_dot;
      LottieAnimationView loadingDot = ViewBindings.findChildViewById(rootView, id);
      if (loadingDot == null) {
        break missingId;
      }

      id = R.id.love_companion_anim;
      LottieAnimationView loveCompanionAnim = ViewBindings.findChildViewById(rootView, id);
      if (loveCompanionAnim == null) {
        break missingId;
      }

      id = R.id.marquee_tip;
      MarqueeView marqueeTip = ViewBindings.findChildViewById(rootView, id);
      if (marqueeTip == null) {
        break missingId;
      }

      id = R.id.pb_gift;
      ProgressBar pbGift = ViewBindings.findChildViewById(rootView, id);
      if (pbGift == null) {
        break missingId;
      }

      id = R.id.posterCarousel;
      ActivityPosterCarouselView posterCarousel = ViewBindings.findChildViewById(rootView, id);
      if (posterCarousel == null) {
        break missingId;
      }

      id = R.id.rc_chat;
      RecyclerView rcChat = ViewBindings.findChildViewById(rootView, id);
      if (rcChat == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_diary;
      RelativeLayout rlDiary = ViewBindings.findChildViewById(rootView, id);
      if (rlDiary == null) {
        break missingId;
      }

      id = R.id.rl_dress;
      RelativeLayout rlDress = ViewBindings.findChildViewById(rootView, id);
      if (rlDress == null) {
        break missingId;
      }

      id = R.id.rl_earth;
      RelativeLayout rlEarth = ViewBindings.findChildViewById(rootView, id);
      if (rlEarth == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rl_house;
      RelativeLayout rlHouse = ViewBindings.findChildViewById(rootView, id);
      if (rlHouse == null) {
        break missingId;
      }

      id = R.id.rl_type_dot;
      RelativeLayout rlTypeDot = ViewBindings.findChildViewById(rootView, id);
      if (rlTypeDot == null) {
        break missingId;
      }

      // A plain View target means only the presence of the id is checked; no class mismatch can
      // occur for this lookup.
      id = R.id.top_placeholder;
      View topPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (topPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_corn;
      TextView tvCorn = ViewBindings.findChildViewById(rootView, id);
      if (tvCorn == null) {
        break missingId;
      }

      id = R.id.tv_earth;
      TextView tvEarth = ViewBindings.findChildViewById(rootView, id);
      if (tvEarth == null) {
        break missingId;
      }

      id = R.id.tv_empathy_happiness_label;
      TextView tvEmpathyHappinessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpathyHappinessLabel == null) {
        break missingId;
      }

      id = R.id.tv_empathy_mood_code;
      TextView tvEmpathyMoodCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpathyMoodCode == null) {
        break missingId;
      }

      id = R.id.tv_empathy_mood_label;
      TextView tvEmpathyMoodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpathyMoodLabel == null) {
        break missingId;
      }

      id = R.id.tv_energy;
      TextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergy == null) {
        break missingId;
      }

      id = R.id.tv_gift_count;
      BLTextView tvGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCount == null) {
        break missingId;
      }

      id = R.id.tv_guide1;
      TextView tvGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide1 == null) {
        break missingId;
      }

      id = R.id.tv_guide2;
      TextView tvGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide2 == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_top_notice;
      TextView tvTopNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvTopNotice == null) {
        break missingId;
      }

      id = R.id.v_add;
      View vAdd = ViewBindings.findChildViewById(rootView, id);
      if (vAdd == null) {
        break missingId;
      }

      id = R.id.v_bottom_cover;
      View vBottomCover = ViewBindings.findChildViewById(rootView, id);
      if (vBottomCover == null) {
        break missingId;
      }

      id = R.id.v_bottom_input_cover;
      BLView vBottomInputCover = ViewBindings.findChildViewById(rootView, id);
      if (vBottomInputCover == null) {
        break missingId;
      }

      id = R.id.v_bottom_mask;
      BLView vBottomMask = ViewBindings.findChildViewById(rootView, id);
      if (vBottomMask == null) {
        break missingId;
      }

      id = R.id.v_close_talk;
      View vCloseTalk = ViewBindings.findChildViewById(rootView, id);
      if (vCloseTalk == null) {
        break missingId;
      }

      id = R.id.v_close_tip;
      View vCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (vCloseTip == null) {
        break missingId;
      }

      id = R.id.v_corn;
      View vCorn = ViewBindings.findChildViewById(rootView, id);
      if (vCorn == null) {
        break missingId;
      }

      id = R.id.v_diary;
      View vDiary = ViewBindings.findChildViewById(rootView, id);
      if (vDiary == null) {
        break missingId;
      }

      id = R.id.v_diary_dot;
      BLView vDiaryDot = ViewBindings.findChildViewById(rootView, id);
      if (vDiaryDot == null) {
        break missingId;
      }

      id = R.id.v_earth;
      View vEarth = ViewBindings.findChildViewById(rootView, id);
      if (vEarth == null) {
        break missingId;
      }

      id = R.id.v_energy;
      View vEnergy = ViewBindings.findChildViewById(rootView, id);
      if (vEnergy == null) {
        break missingId;
      }

      id = R.id.v_guide1;
      View vGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuide1 == null) {
        break missingId;
      }

      id = R.id.v_guide2;
      View vGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuide2 == null) {
        break missingId;
      }

      id = R.id.v_send;
      View vSend = ViewBindings.findChildViewById(rootView, id);
      if (vSend == null) {
        break missingId;
      }

      id = R.id.v_top_notice;
      View vTopNotice = ViewBindings.findChildViewById(rootView, id);
      if (vTopNotice == null) {
        break missingId;
      }

      // From here on the local names differ from their ids: rl_lover becomes lover, rl_message
      // becomes message, and ll_right_menu becomes rightMenu.
      id = R.id.rl_lover;
      RelativeLayout lover = ViewBindings.findChildViewById(rootView, id);
      if (lover == null) {
        break missingId;
      }

      id = R.id.rl_message;
      RelativeLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ll_right_menu;
      LinearLayout rightMenu = ViewBindings.findChildViewById(rootView, id);
      if (rightMenu == null) {
        break missingId;
      }

      id = R.id.v_more_talk_dot;
      BLView vMoreTalkDot = ViewBindings.findChildViewById(rootView, id);
      if (vMoreTalkDot == null) {
        break missingId;
      }

      // This is the final check, so reaching the return below means every lookup in the block
      // found a non-null view.
      id = R.id.send_number;
      View sendNumber = ViewBindings.findChildViewById(rootView, id);
      if (sendNumber == null) {
        break missingId;
      }

      // The cast of rootView happens only after all children are found. A root of the wrong class
      // with all children present therefore fails here with ClassCastException, not with the
      // missing-view exception. Argument order must mirror the constructor's parameter list.
      return new UnityChatViewBinding((ConstraintLayout) rootView, blSeeResult, blSelectPic,
          blTakePhoto, blTip, blTopTip, blType, clBottom, clEmpathyDollSideActions,
          clEmpathyDollStatus, clGiftBox, etInput, flContainer, ivEmpathyMoodAsk, ivGift,
          largeRunwayParent, largeRunwayView, llBtn, llChangeDollCloth, llCollectHouse,
          llEmpathyGoToTa, llEmpathyMemory, llEmpathyStars, llMoney, loadingDot, loveCompanionAnim,
          marqueeTip, pbGift, posterCarousel, rcChat, refreshLayout, rlDiary, rlDress, rlEarth,
          rlEdit, rlHouse, rlTypeDot, topPlaceholder, tvCorn, tvEarth, tvEmpathyHappinessLabel,
          tvEmpathyMoodCode, tvEmpathyMoodLabel, tvEnergy, tvGiftCount, tvGuide1, tvGuide2, tvLabel,
          tvSkip, tvTopNotice, vAdd, vBottomCover, vBottomInputCover, vBottomMask, vCloseTalk,
          vCloseTip, vCorn, vDiary, vDiaryDot, vEarth, vEnergy, vGuide1, vGuide2, vSend, vTopNotice,
          lover, message, rightMenu, vMoreTalkDot, sendNumber);
    }
    // Reached only through a break, so id names the failed lookup. getResourceName turns the
    // numeric id into its full resource name, in the form package:id/entry, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always throws, so callers never receive a binding for an incomplete layout.
    // The message carries the resource name built just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

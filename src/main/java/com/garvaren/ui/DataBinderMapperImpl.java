/*
 * Maps Android layout resources to the data-binding classes that wrap their inflated views, for
 * the androidx data-binding runtime. A static SparseIntArray turns each R.layout id into a dense
 * internal code from 1 to 102. getDataBinder looks up that code, checks the root view's tag, and
 * routes by blocks of fifty to one of three bind methods, whose switch builds the matching
 * ViewDataBinding. getLayoutId goes the other way, from a tag string back to an R.layout id, and
 * accepts it only if the same table holds it. collectDependencies names two further mappers, while
 * the View[] overload and convertBrIdToString never yield a binding or a name.
 */
package com.garvaren.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivitySearchLovcompanionBinding;
import app.binding.FragmentCompanionPhoneMainBinding;
import app.binding.FragmentMallBagBinding;
import app.binding.CharacterCardBinding;
import app.binding.ExchangeDialogBinding;
import app.binding.EditContentBinding;
import app.binding.RealNameAuthBinding;
import app.binding.SelectImageBinding;
import app.binding.SocialCardBinding;
import app.binding.EnergyPurchaseBinding;
import app.binding.ChargeBatteryItemBinding;
import app.binding.MallPropItemBindingImpl;
import app.binding.ChargeListBindingImpl;
import app.binding.FeedbackEditBindingImpl;
import app.binding.QrCodeBindingImpl;
import app.binding.VideoPlayerBindingImpl;
import app.binding.FeedCardBinding;
import app.binding.SlotPanelBinding;
import app.binding.DressUpBinding;
import app.binding.PropItemBinding;
import app.binding.VipChargeBinding;
import app.binding.SingleFrameBinding;
import app.binding.LoginBinding;
import app.binding.ItemCompanionDollBinding;
import app.binding.FragmentSettingsBinding;
import app.binding.ContentRecyclerBinding;
import app.binding.BatteryChargeBinding;
import app.binding.ChatPageBinding;
import app.binding.FriendProfileBinding;
import app.binding.CompanionDetailBinding;
import app.binding.MyProfileBinding;
import app.binding.NavListBindingImpl;
import app.binding.FavoriteListBindingImpl;
import app.binding.PrivilegeBindingImpl;
import app.binding.ChatActivityBindingImpl;
import app.binding.VerifyCodeBindingImpl;
import app.binding.MainTabsBinding;
import app.binding.PostPublishBinding;
import app.binding.RoomListPagerBinding;
import app.binding.TabViewPagerBinding;
import app.binding.PropListBinding;
import app.binding.MainHeaderBinding;
import app.binding.GrowthTaskBinding;
import app.binding.WalletTabBinding;
import app.binding.CommentInputBinding;
import app.binding.TimeHeaderBinding;
import app.binding.FeedPostBinding;
import app.binding.VipPrivilegeBinding;
import app.binding.RefreshEmptyListBinding;
import app.binding.MessageListBinding;
import app.binding.ProfileEditBinding;
import app.binding.WebDialogBinding;
import app.binding.MemoryListBinding;
import app.binding.CountTagItemBinding;
import app.binding.PhotoListBinding;
import app.binding.RefreshPagerBinding2;
import app.binding.ProfileBinding;
import app.binding.NavFragmentBinding;
import app.binding.HeartVoiceListBinding;
import app.binding.TabbedPagerBinding;
import app.binding.ItemTreasureRewardBinding2;
import app.binding.VideoDetailBinding;
import app.binding.RefreshViewPagerBinding;
import app.binding.PersonalityResultBinding;
import app.binding.PayMethodBinding;
import app.binding.ToolbarRefreshListBinding;
import app.binding.ImmersiveTitleBarBinding;
import app.binding.WebPageBinding2;
import app.binding.CompanionProfileBinding;
import app.binding.CompanionCardBinding;
import app.binding.IntimacyRulesBinding;
import app.binding.VipHighlightBinding;
import app.binding.HomeTabBinding;
import app.binding.WebViewBinding;
import app.binding.MainTabBinding;
import app.binding.CharacterCardHomeBinding;
import app.binding.LiveRoomBinding;
import app.binding.TheaterBinding;
import app.binding.JuvenilePasswordBinding;
import app.binding.ChatInputBinding;
import app.binding.ViewPagerBinding;
import app.binding.CompanionCommentItemBinding2;
import app.binding.PayChargeBinding;
import app.binding.CharacterCardHomeBinding2;
import app.binding.PosterCarouselBinding2;
import app.binding.NetworkStatusBinding;
import app.binding.InteractionListBinding;
import app.binding.AgeInputBinding;
import app.binding.CompanionReplyBinding;
import app.binding.PayDialogBinding;
import app.binding.LockScreenBinding;
import app.binding.StoryListBindingImpl;
import app.binding.CharacterCardBindingImpl;
import app.binding.IntroduceBindingImpl;
import app.binding.SearchBindingImpl;
import app.binding.CompanionSearchTagBindingImpl;
import app.binding.ChargeDialogBindingImpl;
import app.binding.DialogAvatarSelectBinding;
import app.binding.CollapsingHeaderBinding;
import app.binding.DiaryListBinding;
import app.binding.EditProfileBinding;
import app.binding.GiftPanelBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every lookup goes through the static layoutCodes table. Any number of
 * instances therefore behave the same, and the table is filled once when the class initialises.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are the internal codes 1 to 102. SparseIntArray.get
   * returns 0 for an absent key, so every caller treats a code above 0 as "this layout is mapped"
   * and 0 as "not ours". A code of 0 must therefore never be stored.
   */
  private static final SparseIntArray layoutCodes;

  static {
    // 102 is only the starting capacity and equals the number of puts below. SparseIntArray grows
    // if more layouts are added, but each new code also needs a case in the bind method for its
    // block of fifty, or getDataBinder will return null for it.
    layoutCodes = new SparseIntArray(102);
    // Codes run without gaps in the order of the puts, and the code alone picks the bind method.
    // Codes 1 to 50 go to bindGroupOne, 51 to 100 to bindGroupTwo, and 101 and up to
    // bindGroupThree. Renumbering or reordering these lines means moving each affected case into
    // the group its new code falls in.
    layoutCodes.put(R.layout.activity_account_information, 1);
    layoutCodes.put(R.layout.activity_auto_loading, 2);
    layoutCodes.put(R.layout.activity_card, 3);
    layoutCodes.put(R.layout.activity_card_avatar_upload, 4);
    layoutCodes.put(R.layout.activity_card_dynamic_upload, 5);
    layoutCodes.put(R.layout.activity_card_image_list, 6);
    layoutCodes.put(R.layout.activity_card_take_same_style, 7);
    layoutCodes.put(R.layout.activity_card_video, 8);
    layoutCodes.put(R.layout.activity_center_html_dialog, 9);
    layoutCodes.put(R.layout.activity_character_card, 10);
    layoutCodes.put(R.layout.activity_charge, 11);
    layoutCodes.put(R.layout.activity_charge_dialog, 12);
    layoutCodes.put(R.layout.activity_charge_energy, 13);
    layoutCodes.put(R.layout.activity_charge_exchange, 14);
    layoutCodes.put(R.layout.activity_charge_record, 15);
    layoutCodes.put(R.layout.activity_charge_vip, 16);
    layoutCodes.put(R.layout.activity_chat, 17);
    layoutCodes.put(R.layout.activity_chat_love_companions, 18);
    layoutCodes.put(R.layout.activity_collect_house, 19);
    layoutCodes.put(R.layout.activity_companion_mask_edit, 20);
    layoutCodes.put(R.layout.activity_companion_phone, 21);
    layoutCodes.put(R.layout.activity_daily_chat_charge, 22);
    layoutCodes.put(R.layout.activity_diary_detail, 23);
    layoutCodes.put(R.layout.activity_diary_list, 24);
    layoutCodes.put(R.layout.activity_edit, 25);
    layoutCodes.put(R.layout.activity_edit_introduce, 26);
    layoutCodes.put(R.layout.activity_edit_invitation_code, 27);
    layoutCodes.put(R.layout.activity_edit_tolan, 28);
    layoutCodes.put(R.layout.activity_fragment_container, 29);
    layoutCodes.put(R.layout.activity_friend, 30);
    layoutCodes.put(R.layout.activity_get_code, 31);
    layoutCodes.put(R.layout.activity_growth_value, 32);
    layoutCodes.put(R.layout.activity_half_html_dialog, 33);
    layoutCodes.put(R.layout.activity_heart_voice_list, 34);
    layoutCodes.put(R.layout.activity_heartbeat_record, 35);
    layoutCodes.put(R.layout.activity_home_tab, 36);
    layoutCodes.put(R.layout.activity_inoput, 37);
    layoutCodes.put(R.layout.activity_interaction_list, 38);
    layoutCodes.put(R.layout.activity_list_love_companion_search, 39);
    layoutCodes.put(R.layout.activity_list_love_companions, 40);
    layoutCodes.put(R.layout.activity_loading_help, 41);
    layoutCodes.put(R.layout.activity_login_list, 42);
    layoutCodes.put(R.layout.activity_love_companion_home, 43);
    // Worked example: activity_main gets code 44. getDataBinder computes (44 - 1) / 50 = 0 and
    // calls bindGroupOne, whose case 44 checks for the tag "layout/activity_main_0" before
    // building the binding.
    layoutCodes.put(R.layout.activity_main, 44);
    layoutCodes.put(R.layout.activity_mall, 45);
    layoutCodes.put(R.layout.activity_memory_list, 46);
    layoutCodes.put(R.layout.activity_msg_list, 47);
    layoutCodes.put(R.layout.activity_my_time, 48);
    layoutCodes.put(R.layout.activity_new_html, 49);
    layoutCodes.put(R.layout.activity_our_appearance, 50);
    // Code 51 is the first of the second block, since (51 - 1) / 50 = 1. This entry and the 49
    // after it are therefore handled by bindGroupTwo.
    layoutCodes.put(R.layout.activity_perfect_information, 51);
    layoutCodes.put(R.layout.activity_search_lovcompanion, 52);
    layoutCodes.put(R.layout.activity_select_digital_human, 53);
    layoutCodes.put(R.layout.activity_select_from_msg, 54);
    layoutCodes.put(R.layout.activity_setting, 55);
    layoutCodes.put(R.layout.activity_short_play_check, 56);
    layoutCodes.put(R.layout.activity_video_list, 57);
    layoutCodes.put(R.layout.activity_vip_card, 58);
    // Codes are not split by layout kind. This dialog layout, the fragment layouts from code 60
    // and the item layouts from code 87 share the same table and the same bind methods as the
    // activity layouts.
    layoutCodes.put(R.layout.dialog_love_companion_comment, 59);
    layoutCodes.put(R.layout.fragment_character_card_mine, 60);
    layoutCodes.put(R.layout.fragment_character_card_ta, 61);
    layoutCodes.put(R.layout.fragment_companion_phone_lock, 62);
    layoutCodes.put(R.layout.fragment_companion_phone_main, 63);
    layoutCodes.put(R.layout.fragment_companion_phone_page1, 64);
    layoutCodes.put(R.layout.fragment_companion_phone_page2, 65);
    layoutCodes.put(R.layout.fragment_dynamic, 66);
    layoutCodes.put(R.layout.fragment_favorite_list, 67);
    layoutCodes.put(R.layout.fragment_friend, 68);
    layoutCodes.put(R.layout.fragment_friend_list, 69);
    layoutCodes.put(R.layout.fragment_hot, 70);
    layoutCodes.put(R.layout.fragment_live_list, 71);
    layoutCodes.put(R.layout.fragment_love_companion, 72);
    layoutCodes.put(R.layout.fragment_love_companion_about, 73);
    layoutCodes.put(R.layout.fragment_love_companion_search_list, 74);
    layoutCodes.put(R.layout.fragment_love_companion_story, 75);
    layoutCodes.put(R.layout.fragment_mall_bag, 76);
    layoutCodes.put(R.layout.fragment_mall_charge, 77);
    layoutCodes.put(R.layout.fragment_mall_charge_energy, 78);
    layoutCodes.put(R.layout.fragment_mall_private_chat, 79);
    layoutCodes.put(R.layout.fragment_mall_privilege, 80);
    layoutCodes.put(R.layout.fragment_mall_prop, 81);
    layoutCodes.put(R.layout.fragment_message_user, 82);
    layoutCodes.put(R.layout.fragment_my, 83);
    layoutCodes.put(R.layout.fragment_our_alien, 84);
    layoutCodes.put(R.layout.fragment_our_me, 85);
    layoutCodes.put(R.layout.fragment_theater, 86);
    layoutCodes.put(R.layout.item_character_card_mine, 87);
    layoutCodes.put(R.layout.item_character_card_ta, 88);
    layoutCodes.put(R.layout.item_charge_battery, 89);
    layoutCodes.put(R.layout.item_collect_house_doll, 90);
    layoutCodes.put(R.layout.item_intimacy_rule, 91);
    layoutCodes.put(R.layout.item_love_companion_comment, 92);
    layoutCodes.put(R.layout.item_love_companion_reply, 93);
    layoutCodes.put(R.layout.item_love_companion_search_tag, 94);
    layoutCodes.put(R.layout.item_mall_bag, 95);
    layoutCodes.put(R.layout.item_mall_prop, 96);
    layoutCodes.put(R.layout.item_treasure_box_history_header, 97);
    layoutCodes.put(R.layout.item_treasure_box_history_reward, 98);
    layoutCodes.put(R.layout.item_treasure_reward, 99);
    // Code 100 is the last of the second block, because (100 - 1) / 50 = 1; the next code crosses
    // into the third block.
    layoutCodes.put(R.layout.item_vip_privilege, 100);
    // 101 gives (101 - 1) / 50 = 2, so this layout and network_diagnoseis at 102 are bound by
    // bindGroupThree.
    layoutCodes.put(R.layout.juvenile_change_state_activity_layout, 101);
    layoutCodes.put(R.layout.network_diagnoseis, 102);
  }

  /**
   * Builds the binding for codes 1 to 50, and every case follows one pattern. The view's tag must
   * equal the literal "layout/<layout name>_0" for that code; only then does the case construct a
   * new binding from the component and the view. Any other tag throws an IllegalArgumentException
   * naming the layout and the tag received. Nothing here catches that exception, so it reaches
   * whoever called getDataBinder.
   */
  private final ViewDataBinding bindGroupOne(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // internalId is the code from layoutCodes, not the R.layout id. Passing a raw resource id
    // would match no case and fall through to return null.
    switch (internalId) {
      case  1:{
        // The literal is the receiver of equals, so a tag that is not a String, or a String naming
        // another layout, just fails the test instead of throwing a ClassCastException. Only an
        // exact match goes on to construct the binding.
        if ("layout/activity_account_information_0".equals(tag)) {
          return new RealNameAuthBinding(component, view);
        }
        // The message is built by string concatenation, so the tag appears through its toString().
        // A wrong tag is treated as an error rather than as a reason to return null, so a view
        // that does not come from the requested layout is never silently accepted or skipped.
        throw new IllegalArgumentException("The tag for activity_account_information is invalid. Received: " + tag);
      }
      case  2:{
        if ("layout/activity_auto_loading_0".equals(tag)) {
          return new VideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auto_loading is invalid. Received: " + tag);
      }
      case  3:{
        if ("layout/activity_card_0".equals(tag)) {
          return new MyProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card is invalid. Received: " + tag);
      }
      case  4:{
        if ("layout/activity_card_avatar_upload_0".equals(tag)) {
          return new DialogAvatarSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card_avatar_upload is invalid. Received: " + tag);
      }
      case  5:{
        if ("layout/activity_card_dynamic_upload_0".equals(tag)) {
          return new PostPublishBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card_dynamic_upload is invalid. Received: " + tag);
      }
      case  6:{
        if ("layout/activity_card_image_list_0".equals(tag)) {
          return new FeedPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card_image_list is invalid. Received: " + tag);
      }
      case  7:{
        if ("layout/activity_card_take_same_style_0".equals(tag)) {
          return new PhotoListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card_take_same_style is invalid. Received: " + tag);
      }
      case  8:{
        if ("layout/activity_card_video_0".equals(tag)) {
          return new VideoDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card_video is invalid. Received: " + tag);
      }
      case  9:{
        if ("layout/activity_center_html_dialog_0".equals(tag)) {
          return new WebPageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_center_html_dialog is invalid. Received: " + tag);
      }
      case  10:{
        if ("layout/activity_character_card_0".equals(tag)) {
          return new MainTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_character_card is invalid. Received: " + tag);
      }
      case  11:{
        if ("layout/activity_charge_0".equals(tag)) {
          return new PayChargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charge is invalid. Received: " + tag);
      }
      case  12:{
        if ("layout/activity_charge_dialog_0".equals(tag)) {
          return new PayDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charge_dialog is invalid. Received: " + tag);
      }
      case  13:{
        if ("layout/activity_charge_energy_0".equals(tag)) {
          return new ChargeDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charge_energy is invalid. Received: " + tag);
      }
      case  14:{
        if ("layout/activity_charge_exchange_0".equals(tag)) {
          return new ExchangeDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charge_exchange is invalid. Received: " + tag);
      }
      case  15:{
        if ("layout/activity_charge_record_0".equals(tag)) {
          return new ChargeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charge_record is invalid. Received: " + tag);
      }
      case  16:{
        if ("layout/activity_charge_vip_0".equals(tag)) {
          return new VipChargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charge_vip is invalid. Received: " + tag);
      }
      case  17:{
        if ("layout/activity_chat_0".equals(tag)) {
          return new ChatPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case  18:{
        if ("layout/activity_chat_love_companions_0".equals(tag)) {
          return new ChatActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_love_companions is invalid. Received: " + tag);
      }
      case  19:{
        if ("layout/activity_collect_house_0".equals(tag)) {
          return new MainHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_collect_house is invalid. Received: " + tag);
      }
      case  20:{
        if ("layout/activity_companion_mask_edit_0".equals(tag)) {
          return new ProfileEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_companion_mask_edit is invalid. Received: " + tag);
      }
      case  21:{
        if ("layout/activity_companion_phone_0".equals(tag)) {
          return new NavFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_companion_phone is invalid. Received: " + tag);
      }
      case  22:{
        if ("layout/activity_daily_chat_charge_0".equals(tag)) {
          return new PayMethodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_daily_chat_charge is invalid. Received: " + tag);
      }
      case  23:{
        if ("layout/activity_diary_detail_0".equals(tag)) {
          return new CollapsingHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_diary_detail is invalid. Received: " + tag);
      }
      case  24:{
        if ("layout/activity_diary_list_0".equals(tag)) {
          return new DiaryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_diary_list is invalid. Received: " + tag);
      }
      case  25:{
        if ("layout/activity_edit_0".equals(tag)) {
          return new EditProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit is invalid. Received: " + tag);
      }
      case  26:{
        if ("layout/activity_edit_introduce_0".equals(tag)) {
          return new IntroduceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_introduce is invalid. Received: " + tag);
      }
      case  27:{
        if ("layout/activity_edit_invitation_code_0".equals(tag)) {
          return new EditContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_invitation_code is invalid. Received: " + tag);
      }
      case  28:{
        if ("layout/activity_edit_tolan_0".equals(tag)) {
          return new FeedbackEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_tolan is invalid. Received: " + tag);
      }
      case  29:{
        if ("layout/activity_fragment_container_0".equals(tag)) {
          return new SingleFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: " + tag);
      }
      case  30:{
        if ("layout/activity_friend_0".equals(tag)) {
          return new FriendProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_friend is invalid. Received: " + tag);
      }
      case  31:{
        if ("layout/activity_get_code_0".equals(tag)) {
          return new VerifyCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_get_code is invalid. Received: " + tag);
      }
      case  32:{
        if ("layout/activity_growth_value_0".equals(tag)) {
          return new GrowthTaskBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_growth_value is invalid. Received: " + tag);
      }
      case  33:{
        if ("layout/activity_half_html_dialog_0".equals(tag)) {
          return new WebDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_half_html_dialog is invalid. Received: " + tag);
      }
      case  34:{
        if ("layout/activity_heart_voice_list_0".equals(tag)) {
          return new HeartVoiceListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_heart_voice_list is invalid. Received: " + tag);
      }
      case  35:{
        if ("layout/activity_heartbeat_record_0".equals(tag)) {
          return new ToolbarRefreshListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_heartbeat_record is invalid. Received: " + tag);
      }
      case  36:{
        if ("layout/activity_home_tab_0".equals(tag)) {
          return new HomeTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_tab is invalid. Received: " + tag);
      }
      case  37:{
        if ("layout/activity_inoput_0".equals(tag)) {
          return new ChatInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_inoput is invalid. Received: " + tag);
      }
      case  38:{
        if ("layout/activity_interaction_list_0".equals(tag)) {
          return new InteractionListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_interaction_list is invalid. Received: " + tag);
      }
      case  39:{
        if ("layout/activity_list_love_companion_search_0".equals(tag)) {
          return new SearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_list_love_companion_search is invalid. Received: " + tag);
      }
      case  40:{
        // Matching is exact, so a view carrying the tag of activity_list_love_companion_search
        // (code 39) would throw in this case even though the two names share a long prefix.
        if ("layout/activity_list_love_companions_0".equals(tag)) {
          // Like every other case it must accept (DataBindingComponent, View) and be a
          // ViewDataBinding.
          return new GiftPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_list_love_companions is invalid. Received: " + tag);
      }
      case  41:{
        if ("layout/activity_loading_help_0".equals(tag)) {
          return new QrCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loading_help is invalid. Received: " + tag);
      }
      case  42:{
        if ("layout/activity_login_list_0".equals(tag)) {
          return new LoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_list is invalid. Received: " + tag);
      }
      case  43:{
        if ("layout/activity_love_companion_home_0".equals(tag)) {
          return new CompanionDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_love_companion_home is invalid. Received: " + tag);
      }
      case  44:{
        if ("layout/activity_main_0".equals(tag)) {
          return new MainTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  45:{
        if ("layout/activity_mall_0".equals(tag)) {
          return new WalletTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mall is invalid. Received: " + tag);
      }
      case  46:{
        if ("layout/activity_memory_list_0".equals(tag)) {
          return new MemoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_memory_list is invalid. Received: " + tag);
      }
      case  47:{
        if ("layout/activity_msg_list_0".equals(tag)) {
          return new TabbedPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_msg_list is invalid. Received: " + tag);
      }
      case  48:{
        if ("layout/activity_my_time_0".equals(tag)) {
          return new ImmersiveTitleBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_time is invalid. Received: " + tag);
      }
      case  49:{
        if ("layout/activity_new_html_0".equals(tag)) {
          return new WebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_html is invalid. Received: " + tag);
      }
      case  50:{
        if ("layout/activity_our_appearance_0".equals(tag)) {
          return new ViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_our_appearance is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this switch. Every code from 1 to 50 currently
    // has a case, so this happens only if a code is added to layoutCodes without one;
    // getDataBinder then returns this null.
    return null;
  }

  /**
   * Same pattern as bindGroupOne, for codes 51 to 100: an exact "layout/<name>_0" tag builds the
   * binding, and any other tag throws an IllegalArgumentException. getDataBinder calls this method
   * only when (code - 1) / 50 equals 1.
   */
  private final ViewDataBinding bindGroupTwo(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Example: fragment_mall_bag has code 76, and (76 - 1) / 50 = 1, so it arrives here and is
    // matched by case 76.
    switch (internalId) {
      case  51:{
        if ("layout/activity_perfect_information_0".equals(tag)) {
          return new AgeInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_perfect_information is invalid. Received: " + tag);
      }
      case  52:{
        if ("layout/activity_search_lovcompanion_0".equals(tag)) {
          return new ActivitySearchLovcompanionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_lovcompanion is invalid. Received: " + tag);
      }
      case  53:{
        if ("layout/activity_select_digital_human_0".equals(tag)) {
          return new SelectImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_digital_human is invalid. Received: " + tag);
      }
      case  54:{
        if ("layout/activity_select_from_msg_0".equals(tag)) {
          return new FeedCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_from_msg is invalid. Received: " + tag);
      }
      case  55:{
        if ("layout/activity_setting_0".equals(tag)) {
          return new FragmentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  56:{
        if ("layout/activity_short_play_check_0".equals(tag)) {
          return new NavListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_short_play_check is invalid. Received: " + tag);
      }
      case  57:{
        if ("layout/activity_video_list_0".equals(tag)) {
          return new RoomListPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_list is invalid. Received: " + tag);
      }
      case  58:{
        if ("layout/activity_vip_card_0".equals(tag)) {
          return new VipPrivilegeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vip_card is invalid. Received: " + tag);
      }
      case  59:{
        if ("layout/dialog_love_companion_comment_0".equals(tag)) {
          return new CommentInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_love_companion_comment is invalid. Received: " + tag);
      }
      case  60:{
        if ("layout/fragment_character_card_mine_0".equals(tag)) {
          return new CharacterCardHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_character_card_mine is invalid. Received: " + tag);
      }
      case  61:{
        if ("layout/fragment_character_card_ta_0".equals(tag)) {
          return new CharacterCardHomeBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_character_card_ta is invalid. Received: " + tag);
      }
      case  62:{
        if ("layout/fragment_companion_phone_lock_0".equals(tag)) {
          return new LockScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_companion_phone_lock is invalid. Received: " + tag);
      }
      case  63:{
        if ("layout/fragment_companion_phone_main_0".equals(tag)) {
          return new FragmentCompanionPhoneMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_companion_phone_main is invalid. Received: " + tag);
      }
      case  64:{
        if ("layout/fragment_companion_phone_page1_0".equals(tag)) {
          return new SocialCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_companion_phone_page1 is invalid. Received: " + tag);
      }
      case  65:{
        if ("layout/fragment_companion_phone_page2_0".equals(tag)) {
          return new SlotPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_companion_phone_page2 is invalid. Received: " + tag);
      }
      case  66:{
        if ("layout/fragment_dynamic_0".equals(tag)) {
          return new ContentRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dynamic is invalid. Received: " + tag);
      }
      case  67:{
        if ("layout/fragment_favorite_list_0".equals(tag)) {
          return new FavoriteListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorite_list is invalid. Received: " + tag);
      }
      case  68:{
        if ("layout/fragment_friend_0".equals(tag)) {
          return new TabViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_friend is invalid. Received: " + tag);
      }
      case  69:{
        if ("layout/fragment_friend_list_0".equals(tag)) {
          return new RefreshEmptyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_friend_list is invalid. Received: " + tag);
      }
      case  70:{
        if ("layout/fragment_hot_0".equals(tag)) {
          return new RefreshPagerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hot is invalid. Received: " + tag);
      }
      case  71:{
        if ("layout/fragment_live_list_0".equals(tag)) {
          return new RefreshViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_list is invalid. Received: " + tag);
      }
      case  72:{
        if ("layout/fragment_love_companion_0".equals(tag)) {
          return new LiveRoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_love_companion is invalid. Received: " + tag);
      }
      case  73:{
        if ("layout/fragment_love_companion_about_0".equals(tag)) {
          return new CompanionProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_love_companion_about is invalid. Received: " + tag);
      }
      case  74:{
        if ("layout/fragment_love_companion_search_list_0".equals(tag)) {
          return new PosterCarouselBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_love_companion_search_list is invalid. Received: " + tag);
      }
      case  75:{
        if ("layout/fragment_love_companion_story_0".equals(tag)) {
          return new StoryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_love_companion_story is invalid. Received: " + tag);
      }
      case  76:{
        if ("layout/fragment_mall_bag_0".equals(tag)) {
          return new FragmentMallBagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mall_bag is invalid. Received: " + tag);
      }
      case  77:{
        if ("layout/fragment_mall_charge_0".equals(tag)) {
          return new EnergyPurchaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mall_charge is invalid. Received: " + tag);
      }
      case  78:{
        if ("layout/fragment_mall_charge_energy_0".equals(tag)) {
          return new DressUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mall_charge_energy is invalid. Received: " + tag);
      }
      case  79:{
        if ("layout/fragment_mall_private_chat_0".equals(tag)) {
          return new BatteryChargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mall_private_chat is invalid. Received: " + tag);
      }
      case  80:{
        if ("layout/fragment_mall_privilege_0".equals(tag)) {
          return new PrivilegeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mall_privilege is invalid. Received: " + tag);
      }
      case  81:{
        if ("layout/fragment_mall_prop_0".equals(tag)) {
          return new PropListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mall_prop is invalid. Received: " + tag);
      }
      case  82:{
        if ("layout/fragment_message_user_0".equals(tag)) {
          return new MessageListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_user is invalid. Received: " + tag);
      }
      case  83:{
        if ("layout/fragment_my_0".equals(tag)) {
          return new ProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
      }
      case  84:{
        if ("layout/fragment_our_alien_0".equals(tag)) {
          return new PersonalityResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_our_alien is invalid. Received: " + tag);
      }
      case  85:{
        if ("layout/fragment_our_me_0".equals(tag)) {
          return new CompanionCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_our_me is invalid. Received: " + tag);
      }
      case  86:{
        if ("layout/fragment_theater_0".equals(tag)) {
          return new TheaterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_theater is invalid. Received: " + tag);
      }
      case  87:{
        if ("layout/item_character_card_mine_0".equals(tag)) {
          return new CharacterCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_character_card_mine is invalid. Received: " + tag);
      }
      case  88:{
        if ("layout/item_character_card_ta_0".equals(tag)) {
          return new CharacterCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_character_card_ta is invalid. Received: " + tag);
      }
      case  89:{
        if ("layout/item_charge_battery_0".equals(tag)) {
          return new ChargeBatteryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_charge_battery is invalid. Received: " + tag);
      }
      case  90:{
        if ("layout/item_collect_house_doll_0".equals(tag)) {
          return new ItemCompanionDollBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_collect_house_doll is invalid. Received: " + tag);
      }
      case  91:{
        if ("layout/item_intimacy_rule_0".equals(tag)) {
          return new IntimacyRulesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_intimacy_rule is invalid. Received: " + tag);
      }
      case  92:{
        if ("layout/item_love_companion_comment_0".equals(tag)) {
          return new CompanionCommentItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_love_companion_comment is invalid. Received: " + tag);
      }
      case  93:{
        if ("layout/item_love_companion_reply_0".equals(tag)) {
          return new CompanionReplyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_love_companion_reply is invalid. Received: " + tag);
      }
      case  94:{
        if ("layout/item_love_companion_search_tag_0".equals(tag)) {
          return new CompanionSearchTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_love_companion_search_tag is invalid. Received: " + tag);
      }
      case  95:{
        if ("layout/item_mall_bag_0".equals(tag)) {
          return new MallPropItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mall_bag is invalid. Received: " + tag);
      }
      case  96:{
        if ("layout/item_mall_prop_0".equals(tag)) {
          return new PropItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mall_prop is invalid. Received: " + tag);
      }
      case  97:{
        if ("layout/item_treasure_box_history_header_0".equals(tag)) {
          return new TimeHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_treasure_box_history_header is invalid. Received: " + tag);
      }
      case  98:{
        if ("layout/item_treasure_box_history_reward_0".equals(tag)) {
          return new CountTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_treasure_box_history_reward is invalid. Received: " + tag);
      }
      case  99:{
        if ("layout/item_treasure_reward_0".equals(tag)) {
          return new ItemTreasureRewardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_treasure_reward is invalid. Received: " + tag);
      }
      case  100:{
        if ("layout/item_vip_privilege_0".equals(tag)) {
          return new VipHighlightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vip_privilege is invalid. Received: " + tag);
      }
    }
    // Same fall-through as in bindGroupOne: only a code from 51 to 100 with no case below reaches
    // this line, and the null becomes getDataBinder's result.
    return null;
  }

  /**
   * Holds the codes from 101 upward; only 101 and 102 exist today. A new layout with a code from
   * 101 to 150 needs its case here. Code 151 would compute block 3, for which getDataBinder's
   * switch has no case, so it would always yield null.
   */
  private final ViewDataBinding bindGroupThree(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch (internalId) {
      case  101:{
        if ("layout/juvenile_change_state_activity_layout_0".equals(tag)) {
          return new JuvenilePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for juvenile_change_state_activity_layout is invalid. Received: " + tag);
      }
      // Code 102 is the highest value in layoutCodes, so this is the last case any current layout
      // can reach.
      case  102:{
        if ("layout/network_diagnoseis_0".equals(tag)) {
          return new NetworkStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for network_diagnoseis is invalid. Received: " + tag);
      }
    }
    // Returned for any code in this block that lacks a case, for example 103 if it were put into
    // layoutCodes without a case being added above.
    return null;
  }

  /**
   * Turns a tag string back into an R.layout resource id. After the shape check, it strips the
   * 7-character prefix "layout/" and the 2-character suffix "_0". It then looks up the remaining
   * name as a public static field of R.layout by reflection. It returns that field's value only if
   * layoutCodes maps it; every rejection returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A root tag reads "layout/<name>_0"; the layout counts only if this mapper builds it.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      // 0 is the "unknown" answer. It covers a null tag, a tag without the "layout/" prefix, and a
      // tag whose suffix is not "_0", such as "layout/activity_main_1".
      return 0;
    }
    try {
      // Worked example: "layout/activity_main_0" has length 22, so substring(7, 20) gives
      // "activity_main". The prefix ends in "/" and the suffix starts with "_", so the two cannot
      // overlap. Any tag that passes the check is therefore at least 9 characters long, and these
      // bounds are always valid, at worst yielding an empty name.
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A name can resolve to a real field of R.layout without having an entry in layoutCodes.
      // layoutCodes.get then gives 0, and the method answers 0 rather than that resource id.
      return layoutCodes.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException, thrown for a name with no matching field (including the empty name
      // from "layout/_0"), and IllegalAccessException both land here. An unknown name therefore
      // answers 0 instead of propagating an exception.
      return 0;
    }
  }

  /**
   * The argument is ignored: zero, negative and unknown ids all produce the same null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Binding variables are plain numbers here (there is no BR class), so they have no names.
    return null;
  }

  /**
   * Builds a new list holding two newly created mappers on every call, with nothing cached, so
   * each caller gets its own list. The order is the androidx base adapters mapper first, then the
   * com.sjbase one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 matches the two adds below. Adding another dependency needs no change here,
    // since ArrayList grows as needed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sjbase.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. The R.layout id is first turned into the internal
   * code, and an unmapped id returns null at once without touching the view. A mapped id requires
   * a non-null tag, then hands the view, code and tag to the bind method for the code's block of
   * fifty. That method either returns the new binding or throws on a tag that does not match the
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an id that was never put, so 0 here means this mapper does
    // not handle the layout.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped here, so views of unmapped
      // layouts are never inspected.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is a hard failure rather than a null result. Without a tag, the bind
        // methods could not confirm that the view was inflated from the requested layout.
        throw new RuntimeException("view must have a tag");
      }
      // Stays null only if the code's block has no case in the switch below, or its bind method
      // has no case for the code. Neither happens with the current codes 1 to 102.
      ViewDataBinding result = null;
      // Layout ids are dispatched in blocks of 50 per bind method.
      switch((localizedLayoutId - 1) / 50) {
        // (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0, so codes 1 to 50 land here; integer division
        // drops the remainder.
        case 0: {
          result = bindGroupOne(component, view, localizedLayoutId, tag);
          break;
        }
        // (51 - 1) / 50 = 1 through (100 - 1) / 50 = 1, covering codes 51 to 100.
        case 1: {
          result = bindGroupTwo(component, view, localizedLayoutId, tag);
          break;
        }
        // (101 - 1) / 50 = 2. This block reaches up to code 150, of which only 101 and 102 are in
        // use.
        case 2: {
          result = bindGroupThree(component, view, localizedLayoutId, tag);
          break;
        }
      }
      // Either a newly constructed binding or, for a code without a case, null. A bad tag never
      // reaches this line, because the bind method throws first.
      return result;
    }
    // Returned for layouts this class does not map: the caller gets no binding and no exception.
    return null;
  }

  /**
   * Handles a layout with several root views. A null or empty array returns null before any lookup
   * is made.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // An empty array is treated like null, so views[0] below is never read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // No merged layouts are mapped here; only the tag of the first view is validated.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // For a mapped layout, the tag on views[0] is still required, so a missing tag fails the same
    // way as in the single-view overload.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Thrown only when the layout is mapped and views[0] has no tag; the tags on any later
        // views are never read.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for every mapped layout with a tagged first view and for every unmapped layout, so
    // this overload never returns a binding. Callers passing an array always get either null or
    // the exception above.
    return null;
  }
}

package com.garvaren.manager;

import app.base.BaseActivity;
import core.AppContext;
import kotlin.Unit;
import app.dialog.ClickHelper;
import app.http.ApiClient;
import app.overlay.TransitionAnimManager;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.activityresult.ShareDispatcher;
import app.share.AuthParams;
import app.share.ShareCallback;
import toast.ToastUtil;
import app.util.AppHelper;
import app.util.UserPrefs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.company.product.OverrideUnityActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvaren.domain.JumpBuilder;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.LoveCompanionJumpBuilder;
import com.garvaren.domain.bean.CommentNoticeBean;
import com.garvaren.domain.bean.ReportType;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.domain.resp.CardUserInfo;
import com.garvaren.domain.resp.CharacterCardItem;
import com.garvaren.domain.resp.ChatCompanion;
import com.garvaren.domain.resp.DailyChatProductInfo;
import com.garvaren.domain.resp.DiaryListItem;
import com.garvaren.manager.im.ImUser;
import com.garvaren.ui.GuDaApp;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.InteractionListActivity;
import com.garvaren.ui.activity.card.CardActivity;
import com.garvaren.ui.activity.card.CardAvatarUploadActivity;
import com.garvaren.ui.activity.card.CardImageListActivity;
import com.garvaren.ui.activity.card.CardTakeSameStyleActivity;
import com.garvaren.ui.activity.card.CardVideoActivity;
import com.garvaren.ui.activity.card.CharacterCardActivity;
import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import com.garvaren.ui.activity.charge.ChargeEnergyActivity;
import com.garvaren.ui.activity.charge.ChargeRecordActivity;
import com.garvaren.ui.activity.charge.ChargeVipActivity;
import com.garvaren.ui.activity.charge.DailyChatChargeActivity;
import com.garvaren.ui.activity.charge.MallActivity;
import com.garvaren.ui.activity.charge.VipCardActivity;
import com.garvaren.ui.activity.chat.ChatActivity;
import com.garvaren.ui.activity.chat.CollectHouseActivity;
import com.garvaren.ui.activity.chat.CompanionMaskEditActivity;
import com.garvaren.ui.activity.chat.CompanionPhoneActivity;
import com.garvaren.ui.activity.chat.HeartVoiceListActivity;
import com.garvaren.ui.activity.chat.HeartbeatRecordActivity;
import com.garvaren.ui.activity.chat.LoveCompanionHomeActivity;
import com.garvaren.ui.activity.chat.LoveCompanionSearchActivity;
import com.garvaren.ui.activity.chat.LoveCompanionsChatActivity;
import com.garvaren.ui.activity.chat.MemoryListActivity;
import com.garvaren.ui.activity.chat.SelectHistoryActivity;
import com.garvaren.ui.activity.diary.DiaryDetailActivity;
import com.garvaren.ui.activity.diary.DiaryListActivity;
import com.garvaren.ui.activity.edit.EditInfoActivity;
import com.garvaren.ui.activity.edit.EditIntroduceActivity;
import com.garvaren.ui.activity.edit.EditInvitationCodeActivity;
import com.garvaren.ui.activity.edit.EditTolanActivity;
import com.garvaren.ui.activity.friend.AddFriendActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.garvaren.ui.activity.html.CenterHtmlDialogActivity;
import com.garvaren.ui.activity.html.HalfHtmlDialogActivity;
import com.garvaren.ui.activity.html.HtmlOriginWebviewDisplayActivity;
import com.garvaren.ui.activity.html.NewHtmlActivity;
import com.garvaren.ui.activity.juvenile.JuvenileChangePasswordActivity;
import com.garvaren.ui.activity.loading.LoadingHelpActivity;
import com.garvaren.ui.activity.loading.LoginListActivity;
import com.garvaren.ui.activity.loading.PerfectInformationActivity;
import com.garvaren.ui.activity.loading.ReportActivity;
import com.garvaren.ui.activity.ourappearance.OurAppearanceActivity;
import com.garvaren.ui.activity.setting.AccountInformationActivity;
import com.garvaren.ui.activity.setting.SettingActivity;
import com.garvaren.ui.fragment.LoveCompanionFragment;
import com.garvaren.ui.fragment.LoveCompanionsFragment;
import com.garvaren.unity.HRUnityActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用内页面跳转:封装各页面的 Intent 构建与启动,并处理 guda:// 链接。
 */
public class AppNavigator {

    // ================================================================
    // 基础应用跳转
    // ================================================================

    public static void openLogin(Context context) {
        // No flags are added here, so the caller's context decides the task, unlike openCard and
        // openHalfHtmlDialog, which add NEW_TASK for non-Activity contexts.
        context.startActivity(new Intent(context, LoginListActivity.class));
    }

    public static void openPerfectInformation(Context context, LoginResultInfo loginInfo) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        // The key "resultInfo" is the same one openHrUnity uses for the login result.
        intent.putExtra("resultInfo", loginInfo);
        context.startActivity(intent);
    }

    // ================================================================
    // 主页面跳转
    // ================================================================

    /**
     * 启动首页并指定 Tab
     */
    public static void openHomeTab(Context context, int tabIndex) {
        // Routing through startActivityWithFlags means every activity except home is finished
        // first, and the existing home instance is reordered to the front rather than stacked
        // again.
        startActivityWithFlags(context, HomeTabActivity.buildIntent(context, tabIndex));
    }

    public static void openHomeTabUnityIndex(Context context, int index) {
        // This uses the same throttle key and 500 ms window as openHomeTabUnity, so switching to a
        // home tab and switching to Unity are gated by one shared check.
        if (AppHelper.isThrottled("home_tab_unity_switch", 500L)) {
            return;
        }
        openHomeTab(context, index);
    }

    /**
     * 启动首页并跳转搜索结果页(可带 tag)
     */
    public static void openHomeTabSearch(Context context, String tag) {
        // Tab index 1 is the tab that gets the search tag; a null or empty tag starts that tab
        // with no "search_tag" extra.
        Intent intent = HomeTabActivity.buildIntent(context, 1);
        if (tag != null && !tag.isEmpty()) {
            intent.putExtra("search_tag", tag);
        }
        // startIntent only delegates to startActivityWithFlags, so this also clears the stack down
        // to home.
        startIntent(context, intent);
    }

    public static void openHrUnity(Context activity, LoginResultInfo info) {
        Intent intent = new Intent(activity, HRUnityActivity.class);
        // A null info is allowed, and then the page starts with no "resultInfo" extra at all.
        if (info != null) {
            intent.putExtra("resultInfo", info);
        }
        startActivityWithFlags(activity, intent);
    }

    /**
     * 两个 id 均有效且已登录时,设置 Unity 启动参数并打开 Unity 页。
     */
    public static void openHrUnityWithParams(LoginResultInfo info, String launchId, String launchName,
                                             String targetId, String extra) {
        // Every condition must hold: both ids non-null, non-empty and not the string "0", and a
        // login with a nonzero uid; for example launchId "12" with targetId "0" does nothing and
        // gives no feedback.
        if (targetId != null && !targetId.isEmpty() && !targetId.equals("0") && launchId != null
                && !launchId.isEmpty() && !launchId.equals("0") && info != null && info.uid != 0L) {
            // The launch parameters are cached before the page starts so that the Unity page has
            // them on creation; a null launchName is stored as an empty string.
            HRUnityActivity.cacheUserInfo(info, launchId, launchName == null ? "" : launchName, targetId, extra);
            // The top activity is used when one exists, otherwise the application context, for
            // which startActivityWithFlags adds NEW_TASK; the page receives the login from
            // UserPrefs, while the info argument is only passed to cacheUserInfo.
            ContextWrapper topContext = BaseActivity.getTopActivity();
            openHrUnity(topContext == null ? AppContext.get() : topContext, UserPrefs.getLoginInfo());
        }
    }

    public static void openHomeTabUnity(Activity activity, LoginResultInfo info) {
        // This shares the throttle key with openHomeTabUnityIndex, so a tab switch followed by a
        // Unity switch inside 500 ms drops the second call.
        if (AppHelper.isThrottled("home_tab_unity_switch", 500L)) {
            return;
        }
        openHrUnity(activity, info);
    }

    public static void openChat(Context context, ImUser user) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    public static void openCard(Context context, long uid) {
        Intent intent = new Intent(context, CardActivity.class);
        intent.putExtra("uid", uid);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, so that case adds the flag and an Activity context starts it in its own task.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openCardForResult(Activity activity, long uid) {
        Intent intent = new Intent(activity, CardActivity.class);
        intent.putExtra("uid", uid);
        // The "isForResult" extra tells the card page it was opened for a result, and request code
        // 1 is also used by openEditIntroduce, so a caller launching both must tell the results
        // apart by more than the code.
        intent.putExtra("isForResult", true);
        activity.startActivityForResult(intent, 1);
    }

    public static void openCardImageList(Context context, CardItemListInfo item, boolean isDongTai) {
        Intent intent = new Intent(context, CardImageListActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("isDongTai", isDongTai);
        context.startActivity(intent);
    }

    public static void openCardVideo(Context context, CardItemListInfo item, boolean isDongTai) {
        Intent intent = new Intent(context, CardVideoActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("isDongTai", isDongTai);
        context.startActivity(intent);
    }

    public static void openCardTakeSameStyle(Context context, boolean isFromUnity) {
        Intent intent = new Intent(context, CardTakeSameStyleActivity.class);
        intent.putExtra("isFromUnity", isFromUnity);
        context.startActivity(intent);
    }

    public static void openCardAvatarUpload(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CardAvatarUploadActivity.class);
        // The request code comes from the caller, so the result is matched in the caller's own
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCharacterCard(Context context, long agentUid, long cardId) {
        // This passes a null item, so the character card page gets only the companion uid and card
        // id.
        openCharacterCardWithItem(context, agentUid, cardId, null);
    }

    /** The companion page's "get cards" tool: the character cards of that companion. */
    public static void openCardCollection(Context context, long agentUid, long cardId) {
        // This is a pure alias: it goes through openCharacterCard to openCharacterCardWithItem
        // with a null item.
        openCharacterCard(context, agentUid, cardId);
    }

    public static void openCharacterCardWithItem(Context context, long agentUid, long cardId, CharacterCardItem item) {
        Intent intent = new Intent(context, CharacterCardActivity.class);
        // The agent uid is sent under "companionUid", the same key the mask-edit pages use,
        // whereas openCompanionPhone uses "companion_uid".
        intent.putExtra("companionUid", agentUid);
        intent.putExtra("cardId", cardId);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    public static void openCollectHouse(Context context) {
        context.startActivity(new Intent(context, CollectHouseActivity.class));
    }

    // ================================================================
    // 恋人 / Companion 相关
    // ================================================================

    public static void openSelectHistory(Context context, ChatCompanion companion) {
        Intent intent = new Intent(context, SelectHistoryActivity.class);
        intent.putExtra("companion", companion);
        context.startActivity(intent);
    }

    /** The companion page's "go back" tool: pick the point of the chat to go back to. */
    public static void navigateToCompanion(Context context, ChatCompanion companion) {
        // This delegates unchanged to openSelectHistory, so both entry points open the same page
        // with the same extra.
        openSelectHistory(context, companion);
    }

    public static void openCompanionHome(Context context, ChatCompanion chatCompanion) {
        openCompanionHomeWithTab(context, chatCompanion, false);
    }

    /** The companion page's "player setting" tool: the companion's profile, whose About tab lists the player's masks. */
    public static void openPlayerSetting(Context context, ChatCompanion chatCompanion) {
        // This is the same as openCompanionHome; the tab choice stays false.
        openCompanionHome(context, chatCompanion);
    }

    /** The companion page's detail link: the card page of the companion's real uid. */
    public static void openCompanionDetail(Context context, long uid) {
        // This goes through openCard, so it inherits openCard's NEW_TASK handling for non-Activity
        // contexts.
        openCard(context, uid);
    }

    public static void openCompanionHomeWithTab(Context context, ChatCompanion chatCompanion, boolean selectStoryTab) {
        Intent intent = new Intent(context, LoveCompanionHomeActivity.class);
        intent.putExtra("companion", chatCompanion);
        intent.putExtra("select_story_tab", selectStoryTab);
        context.startActivity(intent);
    }

    public static void openCompanionSearch(Context context) {
        context.startActivity(new Intent(context, LoveCompanionSearchActivity.class));
    }

    public static void openCompanionPhone(Context context, long agentUid) {
        Intent intent = new Intent(context, CompanionPhoneActivity.class);
        // The extra key here is snake_case "companion_uid", unlike the "companionUid" key used by
        // the character-card and mask-edit launches.
        intent.putExtra("companion_uid", agentUid);
        context.startActivity(intent);
    }

    public static void openCompanionJump(Context context, LoveCompanionJumpBuilder builder) {
        // The jump always lands on the home tab; there is no separate companion activity on this
        // path.
        openHomeTabWithCompanion(context, builder);
    }

    public static void openHomeTabWithCompanion(Context context, LoveCompanionJumpBuilder builder) {
        // Tab 0 is built and the builder's four fields are copied as-is, so unset fields (for
        // example a null commentNoticeBean) become null extras; a null builder throws here.
        Intent intent = HomeTabActivity.buildIntent(context, 0);
        intent.putExtra("agentUid", builder.agentUid);
        intent.putExtra("isFixScroll", builder.isFixScroll);
        intent.putExtra("commentNoticeBean", builder.commentNoticeBean);
        intent.putExtra("bribeTiaUrl", builder.bribeTiaUrl);
        // This goes through startIntent, so the stack is cleared down to home before the tab is
        // shown.
        startIntent(context, intent);
    }

    public static void openCompanionByUid(Context context, String uid, boolean isFixScroll) {
        // A null comment bean means the home tab opens the companion without a comment dialog.
        openCompanionWithComment(context, uid, isFixScroll, null);
    }

    public static void openCompanionWithComment(Context context, String uid, boolean isFixScroll, CommentNoticeBean commentNoticeBean) {
        // The uid is kept as a String in the builder and copied to the "agentUid" extra by
        // openHomeTabWithCompanion.
        openCompanionJump(context, new LoveCompanionJumpBuilder()
                .setAgentUid(uid)
                .setFixScroll(isFixScroll)
                .setCommentNoticeBean(commentNoticeBean));
    }

    public static void openCompanionsChat(Context context, ImUser imUser) {
        Intent intent = new Intent(context, LoveCompanionsChatActivity.class);
        intent.putExtra("user", imUser);
        context.startActivity(intent);
    }

    public static void openCompanionMaskEdit(Activity activity, long companionUid) {
        Intent intent = new Intent(activity, CompanionMaskEditActivity.class);
        intent.putExtra("companionUid", companionUid);
        // Both mask-edit launches use request code 12001, so the caller's result handling cannot
        // tell a new mask from an edited one by the code alone; the with-id variant differs only
        // by the "maskId" extra.
        activity.startActivityForResult(intent, 12001);
    }

    public static void openCompanionMaskEditWithId(Activity activity, long companionUid, long maskId) {
        Intent intent = new Intent(activity, CompanionMaskEditActivity.class);
        intent.putExtra("companionUid", companionUid);
        intent.putExtra("maskId", maskId);
        activity.startActivityForResult(intent, 12001);
    }

    public static void openHeartbeatRecord(Context context, String avatar, String agentUid) {
        Intent intent = new Intent(context, HeartbeatRecordActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("agentUid", agentUid);
        context.startActivity(intent);
    }

    public static void openHeartVoiceList(Context context, String heartVoiceUrl, String heartVoicePreviewUrl, String title) {
        Intent intent = new Intent(context, HeartVoiceListActivity.class);
        // The parameters map in order onto the keys "uid", "agent_uid" and "avatar", not onto keys
        // named after the parameters.
        intent.putExtra("uid", heartVoiceUrl);
        intent.putExtra("agent_uid", heartVoicePreviewUrl);
        intent.putExtra("avatar", title);
        context.startActivity(intent);
    }

    public static void openMemoryList(Context context, String key, String cv, String coverTitle, String coverSubtitle) {
        Intent intent = new Intent(context, MemoryListActivity.class);
        // As in openHeartVoiceList, the four parameters map in order onto the keys "uid",
        // "agent_uid", "avatar" and "cover".
        intent.putExtra("uid", key);
        intent.putExtra("agent_uid", cv);
        intent.putExtra("avatar", coverTitle);
        intent.putExtra("cover", coverSubtitle);
        context.startActivity(intent);
    }

    // ================================================================
    // 商城 / 充值
    // ================================================================

    public static boolean isTeenModeBlocked() {
        // Each purchase or charge launcher calls this and returns when it yields true, so the
        // toast is the only feedback the user gets while youth mode is on.
        if (UserPrefs.isJuvenileEnabled()) {
            ToastUtil.show("青少年模式已开启,该功能暂不可用！");
            return true;
        }
        return false;
    }

    public static void openMallTab(Context context, int tabIndex) {
        if (isTeenModeBlocked()) return;
        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    public static void openMall(Context context) {
        openMallTab(context, 0);
    }

    public static void openChargeEnergy(Context context) {
        if (isTeenModeBlocked()) return;
        context.startActivity(new Intent(context, ChargeEnergyActivity.class));
    }

    public static void openVipCard(Context context) {
        if (isTeenModeBlocked()) return;
        context.startActivity(new Intent(context, VipCardActivity.class));
    }

    public static void openChargeVip(Context context) {
        if (isTeenModeBlocked()) return;
        context.startActivity(new Intent(context, ChargeVipActivity.class));
    }

    public static void openChargeRecord(Context context) {
        // Tab 0 is the default, and youth-mode blocking happens inside openChargeRecordTab.
        openChargeRecordTab(context, 0);
    }

    public static void openChargeRecordTab(Context context, int tabIndex) {
        if (isTeenModeBlocked()) return;
        Intent intent = new Intent(context, ChargeRecordActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    public static void openChargeDialog(Context context, long coinNo) {
        // The requireTeenCheck value false does not change behaviour: openChargeChecked checks
        // youth mode regardless and then openChargeDialogWithCoin checks again, so when blocked
        // the first check returns and only one toast appears.
        openChargeChecked(context, coinNo, false);
    }

    public static void openChargeDialogWithCoin(Context context, long coinNo) {
        if (isTeenModeBlocked()) return;
        Intent intent = new Intent(context, ChargeDialogActivity.class);
        intent.putExtra("coinNo", coinNo);
        context.startActivity(intent);
    }

    public static void openCharge(Context context) {
        openChargeDialogWithCoin(context, 0L);
    }

    public static void openDailyChatCharge(Context context, DailyChatProductInfo productInfo) {
        Intent intent = new Intent(context, DailyChatChargeActivity.class);
        intent.putExtra("productInfo", productInfo);
        context.startActivity(intent);
    }

    public static void openDailyChatProduct(Context context, DailyChatProductInfo productInfo) {
        // This is a pure alias of openDailyChatCharge with the same product extra.
        openDailyChatCharge(context, productInfo);
    }

    public static void openChargeChecked(Context context, long coinNo, boolean requireTeenCheck) {
        if (isTeenModeBlocked()) return;
        // When not blocked, the second isTeenModeBlocked call inside openChargeDialogWithCoin
        // passes as well, so the dialog opens with the given coin number.
        openChargeDialogWithCoin(context, coinNo);
    }

    // ================================================================
    // HTML / WebView
    // ================================================================

    public static void openNewHtml(Context context, String url) {
        Intent intent = new Intent(context, NewHtmlActivity.class);
        // Only "url" is set, so the page gets no "showTitleBar" extra; the link handlers also pass
        // decoded HTML text through this same "url" key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openNewHtmlWithTitleBar(Context context, String url) {
        Intent intent = new Intent(context, NewHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitleBar", true);
        context.startActivity(intent);
    }

    public static void openHalfHtmlDialog(Context context, String url) {
        Intent intent = new Intent(context, HalfHtmlDialogActivity.class);
        intent.putExtra("url", url);
        // For the same reason as in openCard, a non-Activity context (as with a deferred link)
        // needs NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCenterHtmlDialog(Context context, String url) {
        Intent intent = new Intent(context, CenterHtmlDialogActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openWebviewDisplay(Context context, String title, String url) {
        // The class is set on an empty Intent, which is equivalent to the two-argument
        // constructor; "currentType" 2 is passed as a fixed value.
        Intent intent = new Intent();
        intent.setClass(context, HtmlOriginWebviewDisplayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // ================================================================
    // 设置 / 其他页面
    // ================================================================

    public static void openSettings(Context context) {
        // The value comes from ResourceLookup and is passed through as-is, so when the lookup
        // returns null the extra is null.
        String customerUid = ResourceLookup.getValue("customer_uid");
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("customer_uid", customerUid);
        context.startActivity(intent);
    }

    public static void openAccountInformation(Context context) {
        context.startActivity(new Intent(context, AccountInformationActivity.class));
    }

    public static void openOurAppearance(Context context, Boolean isDoodle) {
        Intent intent = new Intent(context, OurAppearanceActivity.class);
        // Because a Boolean object is passed, Java picks the Serializable overload of putExtra
        // without unboxing, so a null isDoodle is stored rather than throwing; the key is
        // "isTest".
        intent.putExtra("isTest", isDoodle);
        context.startActivity(intent);
    }

    public static void openEditInfo(Context context, CardUserInfo cardInfo) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("cardUserInfo", cardInfo);
        context.startActivity(intent);
    }

    public static void openEditIntroduce(Activity activity, CardUserInfo cardInfo, boolean isShowTag) {
        Intent intent = new Intent(activity, EditIntroduceActivity.class);
        intent.putExtra("cardUserInfo", cardInfo);
        // isShowTag goes under the key "isRequest", and the result comes back with request code 1,
        // which openCardForResult also uses.
        intent.putExtra("isRequest", isShowTag);
        activity.startActivityForResult(intent, 1);
    }

    public static void openEditTolan(Context context, String agentName, Boolean isTest) {
        Intent intent = new Intent(context, EditTolanActivity.class);
        intent.putExtra("agentName", agentName);
        // As in openOurAppearance, the boxed Boolean is stored as a Serializable extra, so null is
        // passed through.
        intent.putExtra("isTest", isTest);
        context.startActivity(intent);
    }

    public static void openEditInvitationCode(Context context) {
        context.startActivity(new Intent(context, EditInvitationCodeActivity.class));
    }

    public static void openInteractionList(Context context) {
        context.startActivity(new Intent(context, InteractionListActivity.class));
    }

    public static void openHelp(Context context) {
        context.startActivity(new Intent(context, LoadingHelpActivity.class));
    }

    public static void openAddFriend(Context context, String uid) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void openReport(Context context, SpannableStringBuilder content, long targetId, String contentId, ReportType reportType) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportContent", content);
        // The keys differ from the parameter names: targetId is stored as "contentId" and
        // contentId as "contentUrl".
        intent.putExtra("contentId", targetId);
        intent.putExtra("contentUrl", contentId);
        intent.putExtra("reportType", reportType);
        context.startActivity(intent);
    }

    public static void openJuvenileChangePassword(Context context, boolean isOpen) {
        Intent intent = new Intent(context, JuvenileChangePasswordActivity.class);
        intent.putExtra("isOpen", isOpen);
        context.startActivity(intent);
    }

    /**
     * The youth-mode password page, set to turn the mode off when it is on and on when it is off.
     */
    public static void openJuvenileMode(Context context) {
        // The current youth-mode state is passed as "isOpen", so the page reads whether the mode
        // is on right now.
        openJuvenileChangePassword(context, UserPrefs.isJuvenileEnabled());
    }

    // ================================================================
    // 日记(Diary)相关 Deeplink 触发跳转
    // ================================================================

    /**
     * 根据 DiaryListItem 打开日记详情页。
     *
     * 若 item 带有 html 地址,直接 openNewHtml 打开网页;
     * 否则把 item 存到 DiaryDetailActivity.pendingItem,再启动详情页。
     */
    public static void openDiary(Context context, DiaryListItem item) {
        // A null item returns silently; this covers fetchDiaryNote when the response parses to
        // null.
        if (item == null) return;
        String url = item.resolveHtmlUrl();
        if (!TextUtils.isEmpty(url)) {
            openNewHtml(context, url);
            return;
        }
        // The item is handed over through a static field rather than an extra, so it must be set
        // before startActivity, and a second call before the page reads it replaces the first
        // item.
        DiaryDetailActivity.pendingItem = item;
        context.startActivity(new Intent(context, DiaryDetailActivity.class));
    }

    /**
     * 根据 noteId 拉取日记详情后跳转。
     * 用于处理 guda://diary/{noteId}(此时只持有 id 没持有 item)。
     */
    public static void fetchDiaryNote(Context context, String noteId) {
        // The note id is formatted into the path as given, with no escaping or validation; the
        // empty map means no query parameters.
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.get(String.format("/v2/aiagent/notes/%s", noteId), params)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResult(int code, String errorMsg, ApiResponse resp) {
                        // Only code 0 leads to a page, and any other code shows the server's error
                        // message as a toast; the context is captured and used when the response
                        // arrives.
                        if (code == 0) {
                            DiaryListItem item = resp.parse(DiaryListItem.class);
                            openDiary(context, item);
                        } else {
                            ToastUtil.show(errorMsg);
                        }
                    }
                });
    }

    public static void openDiaryList(Context context) {
        context.startActivity(new Intent(context, DiaryListActivity.class));
    }

    /** The companion page's diary tool: the diary list. */
    public static void openDiary(Context context) {
        // This overload takes no item and always opens the list page, while the two-argument
        // openDiary opens a single entry.
        openDiaryList(context);
    }

    // ================================================================
    // 私有工具
    // ================================================================

    private static void startActivityWithFlags(Context context, Intent intent) {
        // Finishing everything except home first means that after the start the stack holds home
        // plus the target, so back from the target returns to home.
        BaseActivity.finishAllActivitiesExceptHome();
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of creating a
        // new one, and NO_ANIMATION with overridePendingTransition(0, 0) removes the transition in
        // both directions.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // For a non-Activity context, NEW_TASK is required by Android, and no transition override
        // can be applied.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private static void startIntent(Context context, Intent intent) {
        // This helper has no behaviour of its own; the search and companion home-tab paths use it
        // and so share the stack clearing.
        startActivityWithFlags(context, intent);
    }

    // ================================================================
    // Deeplink 处理(URN: guda://...)
    // ================================================================

    /**
     * 应用就绪后处理登录后的跳转,完成时回调 callback。
     */
    public static void runLoginGuard(Activity activity, LoginResultInfo loginResultInfo, LoginCallback callback) {
        // The cast assumes the application object is GuDaApp, and throws otherwise; the routing is
        // deferred until the app signals readiness, and the lambda keeps the activity until then.
        GuDaApp guDaApp = (GuDaApp) AppContext.get();
        guDaApp.setOnReadyListener((aBoolean, action) -> handleLoginAction(activity, loginResultInfo, guDaApp, callback, aBoolean, action));
    }

    /**
     * This is called exactly once per runLoginGuard route by handleLoginAction or by
     * CompanionEntryRouter, after the ready listener is cleared.
     */
    public interface LoginCallback {
        void onComplete();
    }

    /**
     * The return type is kotlin.Unit to fit the listener's Kotlin function type; every path
     * returns null and clears the listener, so the routing runs at most once per registration.
     */
    private static Unit handleLoginAction(Activity activity, LoginResultInfo loginResultInfo,
                                         GuDaApp guDaApp, LoginCallback callback,
                                         Boolean a, String action) {
        // A source type of 1 takes priority over any pending link and goes straight to Unity with
        // the given login.
        if (PageReporter.sourceType == 1) {
            openHrUnity(activity, loginResultInfo);
            guDaApp.clearOnReadyListener();
            callback.onComplete();
            return null;
        }
        // A null pending page name is treated as empty, so it matches neither prefix and falls
        // through to the default route.
        String pageName = PageReporter.pendingPageName == null ? "" : PageReporter.pendingPageName;
        if (pageName.startsWith("guda://shareAiCompanion/") ||
                pageName.startsWith("guda://companion/chat")) {
            String uid = pageName.substring(pageName.lastIndexOf("/") + 1);
            if (CompanionEntryRouter.isPositiveLong(uid)) {
                openCompanionByUid(activity, uid, false);
                // The pending name is cleared once it is handled, so a later ready event does not
                // reopen the same companion.
                PageReporter.pendingPageName = null;
                guDaApp.clearOnReadyListener();
                callback.onComplete();
                return null;
            }
        }
        guDaApp.clearOnReadyListener();
        // In the default case, the listener is cleared before handing off, and
        // CompanionEntryRouter receives the completion callback to call when it finishes.
        CompanionEntryRouter.enterCompanionRoute(activity, loginResultInfo, callback::onComplete);
        return null;
    }

    /**
     * 处理 guda:// 跳转。
     */
    public static void handleJumpLink(Activity activity, JumpBuilder builder) {
        // The whole body sits in one try block, so any exception (a bad number, a failed cast, a
        // null loginUid) is printed and the remaining prefix checks and the clipboard clear are
        // skipped.
        try {
            String loginUid = builder.getLoginUid();
            String content = builder.getContent();
            boolean clearClickBoard = builder.getClearClickBoard();

            // An empty link returns before the clipboard step, so the clipboard is left untouched.
            if (content == null || content.isEmpty()) {
                return;
            }

            String s;

            // The prefix checks are separate ifs, not else-ifs, so every matching branch runs and
            // control reaches the clipboard clear unless a branch returns.
            if (content.startsWith("guda://shareAiCompanion/")) {
                // The id is whatever follows the last slash, and it is given to the transition
                // manager with the flag false.
                s = content.substring(content.lastIndexOf("/") + 1);
                TransitionAnimManager.Companion.getInstance(activity).playTransition(activity, s, false);
            }

            if (content.startsWith("guda://showAddFriend/")) {
                s = content.substring(content.lastIndexOf("/") + 1);
                // A link for the user's own uid returns at once, which also skips the clipboard
                // clear; a null loginUid throws here and is caught by the outer handler.
                if (loginUid.equals(s)) return;
                openAddFriend(activity, s);
            }

            if (content.startsWith("guda://topic/")) {
                String param = content.substring(13);
                int index = param.indexOf('/');
                if (index > 0 && index < param.length() - 1) {
                    String type = param.substring(0, index);
                    String tagUid = param.substring(index + 1);
                    // Chat data is sent only to a live Unity instance; when none exists the topic
                    // is dropped.
                    HRUnityActivity unity = (HRUnityActivity) OverrideUnityActivity.instance;
                    if (unity != null) {
                        unity.sendChatData(type, tagUid);
                    }
                }
            }

            if (content.startsWith("guda://taskcard/")) {
                s = content.substring(content.lastIndexOf("/") + 1);
            }

            if (content.startsWith("guda://comment/")) {
                String[] params = content.replace("guda://comment/", "").split("/");
                if (params.length == 5) {
                    CommentNoticeBean commentNoticeBean = new CommentNoticeBean(params[1], params[2], params[0],
                            Long.parseLong(params[3]), Long.parseLong(params[4]), "", "", "", "");
                    LoveCompanionFragment fragment = LoveCompanionsFragment.findCompanionChildFragment(activity);
                    // When the visible companion fragment already shows the same companion, the
                    // dialog opens in place and the method returns, which skips the clipboard
                    // step; otherwise the home tab is reopened with fixed scrolling.
                    if (fragment != null && fragment.getCompanion().getUid().equals(commentNoticeBean.getCompanionUid())) {
                        fragment.showCommentDialog(commentNoticeBean);
                        return;
                    }
                    openCompanionWithComment(activity, commentNoticeBean.getCompanionUid(), true, commentNoticeBean);
                }
            }

            if (content.startsWith("guda://aicompanion/bribeTia/album")) {
                Uri uri = Uri.parse(content);
                String companionUid = uri.getQueryParameter("companionUid");
                Type mapType = new TypeToken<Map<String, Object>>() {
                }.getType();
                // A missing "ext" param makes toString throw, and this is caught by the outer
                // handler; a JSON null yields a null map, and then the branch returns.
                String params = builder.getParam("ext").toString();
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(params, mapType);
                if (map == null) {
                    return;
                }
                // The image URL is cast to String, so a non-string value in the JSON throws into
                // the outer catch, and a missing key gives null.
                String bribeTiaUrl = (String) map.get("resultImageUrl");
                LoveCompanionFragment fragment = LoveCompanionsFragment.findCompanionChildFragment(activity);
                // As with comments, an already-visible matching companion shows the image in
                // place; otherwise the home tab opens with the URL in the builder and scrolling
                // not fixed.
                if (fragment != null && fragment.getCompanion().getUid().equals(companionUid)) {
                    fragment.showBribeTia(bribeTiaUrl);
                    return;
                }
                openCompanionJump(activity, new LoveCompanionJumpBuilder().setAgentUid(companionUid)
                        .setFixScroll(false).setBribeTiaUrl(bribeTiaUrl));
            }

            if (content.startsWith("guda://companionPhone/")) {
                // Everything after the prefix is taken as the uid, with no further parsing.
                String companionUid = content.replace("guda://companionPhone/", "");
                HashMap<String, Object> params = new HashMap<>();
                ApiClient.get(String.format("/v2/du/metaverse/users/%s/info", companionUid), params)
                        .enqueue(new ResponseCallback() {
                            @Override
                            public void onResult(int code, String errorMsg, ApiResponse resp) {
                                // A chat opens only after the user info request succeeds; on a
                                // failure code nothing happens and no toast is shown.
                                if (code == 0) {
                                    CardUserInfo cardUserInfo = (CardUserInfo) resp.parse(CardUserInfo.class);
                                    ImUser user = new ImUser(companionUid, null,
                                            cardUserInfo.getAvatar(), cardUserInfo.getNickname(),
                                            null, 0L, 0, 0, 3, null);
                                    openChat(activity, user);
                                }
                            }
                        });
            }

            if (content.startsWith("guda://dollMuseum")) {
                openCollectHouse(activity);
            }

            if (content.startsWith("guda://fullpageposter/")) {
                try {
                    String base64HtmlContent = content.substring(22);
                    byte[] data = Base64.decode(base64HtmlContent, Base64.DEFAULT);
                    String htmlString = new String(data);
                    openNewHtml(activity, htmlString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (content.startsWith("guda://diary/")) {
                try {
                    String noteId = content.substring(13);
                    fetchDiaryNote(activity, noteId);
                    UserPrefs.setDiaryShown(loginUid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (content.startsWith("guda://halfposter/")) {
                try {
                    String base64HtmlContent = content.substring(18);
                    byte[] data = Base64.decode(base64HtmlContent, Base64.DEFAULT);
                    String htmlString = new String(data);
                    openHalfHtmlDialog(activity, htmlString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (content.startsWith("guda://getGold")) {
                // This is the same request as openCharge and is subject to the youth-mode check.
                openChargeDialogWithCoin(activity, 0L);
            }

            if (content.startsWith("guda://getMallGold")) {
                // Mall tab 2 is opened through openMallTab, so youth mode can block it.
                openMallTab(activity, 2);
            }

            if (content.startsWith("guda://membercard")) {
                openVipCard(activity);
            }

            if (content.startsWith("guda://companion/command")) {
                Uri uri = Uri.parse(content);
                // Query parameters take precedence; the builder's "messageId" param is used only
                // when the link has none.
                String commandId = uri.getQueryParameter("commandId");
                String messageId = uri.getQueryParameter("messageId");
                Long result = null;
                try {
                    if (commandId != null) {
                        // A non-numeric commandId throws before the builder fallback is read, so
                        // result stays null and messageId keeps only its query value.
                        result = Long.parseLong(commandId);
                    }
                    Object object = builder.getParam("messageId");
                    if (messageId == null && object != null) {
                        messageId = object.toString();
                    }
                } catch (NumberFormatException ignore) {
                }
                LoveCompanionFragment fragment = LoveCompanionsFragment.findCompanionChildFragment(activity);
                // Without a visible companion fragment the command is dropped and no page is
                // opened.
                if (fragment != null) {
                    fragment.showChatDialog(result, messageId);
                }
            }

            if (content.startsWith("guda://aicompanion/story")) {
                Object object = builder.getParam("chatCompanion");
                if (object != null) {
                    // The param is cast to ChatCompanion, and a wrong type throws into the outer
                    // catch; this is the only caller that preselects the story tab.
                    openCompanionHomeWithTab(activity, (ChatCompanion) object, true);
                }
            }

            if (content.startsWith("guda://companion/chat")) {
                String companionUid = content.substring(21).replaceFirst("^/", "");
                if (!companionUid.isEmpty()) {
                    openCompanionByUid(activity, companionUid, false);
                }
            }

            if (content.startsWith("guda://shareapp")) {
                // Clicks in the share dialog are routed to onShareClick with the activity
                // captured.
                ClickHelper.showShareDialog(activity, v -> onShareClick(activity, v));
            }

            if (clearClickBoard) {
                // This runs only when no branch returned or threw earlier, and only when the
                // builder asked for it.
                AppHelper.clearClipboard(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享点击分发
     */
    private static void onShareClick(Activity activity, View v) {
        // Any view id other than the four share buttons leaves -1, and then nothing is shared.
        int shareType = -1;
        if (v.getId() == R.id.share_wx) {
            shareType = 2;
        } else if (v.getId() == R.id.share_wxf) {
            shareType = 22;
        } else if (v.getId() == R.id.share_qq) {
            shareType = 1;
        } else if (v.getId() == R.id.share_qzone) {
            shareType = 11;
        }
        if (shareType != -1) {
            shareToPlatform(activity, shareType);
        }
    }

    /**
     * 构建分享内容
     */
    private static AuthParams buildShareContent() {
        LoginResultInfo loginResultInfo = UserPrefs.getLoginInfo();
        String url = ResourceLookup.getValue("friend.share.h5.url");
        // A missing or empty configured URL returns null, which shareToPlatform reports as empty
        // share content.
        if (url == null || url.isEmpty()) {
            return null;
        }
        // The uid is appended with "?" or "&" depending on whether a query already exists; for
        // example "x?a=1" becomes "x?a=1&uid=5" and "x" becomes "x?uid=5".
        url = url + (url.contains("?") ? "&uid=" : "?uid=") + loginResultInfo.getUid();
        AuthParams shareContent = new AuthParams();
        // The configured context, title, URL and icon are stored in the appKey, appId, sign and
        // nonce fields respectively, and ShareDispatcher receives them in that form.
        shareContent.appKey = ResourceLookup.getValue("friend.share.context");
        shareContent.appId = ResourceLookup.getValue("friend.share.title");
        shareContent.sign = url;
        shareContent.nonce = ResourceLookup.getValue("friend.share.icon");
        return shareContent;
    }

    /**
     * 分享到指定平台
     */
    private static void shareToPlatform(Activity activity, int externalPlatform) {
        AuthParams shareContent = buildShareContent();
        if (shareContent == null) {
            ToastUtil.show("分享内容为空!");
            return;
        }
        // The platform code comes from onShareClick, and 100003 is passed as a fixed value along
        // with a ShareCallback bound to the activity.
        ShareDispatcher.shareContent(
                externalPlatform, 100003, activity, shareContent,
                new ShareCallback(activity));
    }

    /**
     * 处理跳转
     */
    public static void handleLink(Activity activity, String loginUid, String content, boolean b) {
        // The boolean b becomes the builder's clear-clipboard flag, so the clipboard is cleared
        // after a link is handled without an early return.
        handleJumpLink(activity, new JumpBuilder()
                .setLoginUid(loginUid)
                .setContent(content)
                .setClearClickBoard(b));
    }
}

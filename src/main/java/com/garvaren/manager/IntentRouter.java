package com.garvaren.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.view.View;

import app.base.BaseActivity;

import com.company.product.OverrideUnityActivity;
import com.garvaren.domain.JumpBuilder;
import com.garvaren.domain.LoginResultInfo;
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
import com.garvaren.ui.activity.ExchangeActivity;
import com.garvaren.ui.activity.InteractionListActivity;
import com.garvaren.ui.activity.card.CardActivity;
import com.garvaren.ui.activity.card.CardAvatarUploadActivity;
import com.garvaren.ui.activity.card.CardImageListActivity;
import com.garvaren.ui.activity.card.CardTakeSameStyleActivity;
import com.garvaren.ui.activity.card.CardVideoActivity;
import com.garvaren.ui.activity.card.CharacterCardActivity;
import com.garvaren.ui.activity.charge.ChargeActivity;
import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import com.garvaren.ui.activity.charge.ChargeEnergyActivity;
import com.garvaren.ui.activity.charge.ChargeRecordActivity;
import com.garvaren.ui.activity.charge.ChargeVipActivity;
import com.garvaren.ui.activity.charge.DailyChatChargeActivity;
import com.garvaren.ui.activity.charge.MallActivity;
import com.garvaren.ui.activity.charge.VipCardActivity;
import com.garvaren.ui.activity.chat.ChatActivity;
import com.garvaren.ui.activity.chat.HeartVoiceListActivity;
import com.garvaren.ui.activity.chat.HeartbeatRecordActivity;
import com.garvaren.ui.activity.chat.LoveCompanionHomeActivity;
import com.garvaren.ui.activity.chat.LoveCompanionSearchActivity;
import com.garvaren.ui.activity.chat.LoveCompanionsActivity;
import com.garvaren.ui.activity.chat.LoveCompanionsChatActivity;
import com.garvaren.ui.activity.chat.MemoryListActivity;
import com.garvaren.ui.activity.chat.MessageListActivity;
import com.garvaren.ui.activity.chat.SelectHistoryActivity;
import com.garvaren.ui.activity.diary.DiaryDetailActivity;
import com.garvaren.ui.activity.diary.DiaryListActivity;
import com.garvaren.ui.activity.edit.EditInfoActivity;
import com.garvaren.ui.activity.edit.EditIntroduceActivity;
import com.garvaren.ui.activity.edit.EditInvitationCodeActivity;
import com.garvaren.ui.activity.edit.EditTolanActivity;
import com.garvaren.ui.activity.friend.AddFriendActivity;
import com.garvaren.ui.activity.html.HalfHtmlDialogActivity;
import com.garvaren.ui.activity.html.HtmlOriginWebviewDisplayActivity;
import com.garvaren.ui.activity.html.NewHtmlActivity;
import com.garvaren.ui.activity.juvenile.JuvenileChangePasswordActivity;
import com.garvaren.ui.activity.loading.LoginListActivity;
import com.garvaren.ui.activity.loading.PerfectInformationActivity;
import com.garvaren.ui.activity.loading.ReportActivity;
import com.garvaren.ui.activity.ourappearance.OurAppearanceActivity;
import com.garvaren.ui.activity.setting.AccountInformationActivity;
import com.garvaren.ui.activity.setting.SettingActivity;
import com.garvaren.ui.fragment.LoveCompanionFragment;
import com.garvaren.ui.fragment.LoveCompanionsFragment;
import com.garvaren.unity.HRUnityActivity;

import java.util.HashMap;

import app.dialog.ClickHelper;

import core.AppContext;

import app.share.AuthParams;

import app.share.ShareCallback;

import toast.ToastUtil;

import app.activityresult.ShareDispatcher;

import app.overlay.TransitionAnimManager;

import app.http.ApiClient;

import app.http.ApiResponse;

import app.http.ResponseCallback;

import app.util.AppHelper;

import app.util.UserPrefs;

/**
 * 页面路由 - 统一管理所有 openXxx 方法
 */
public class IntentRouter {

    /**
     * Completion hook that handleLoginCallback calls after it has started its page; it is not
     * null-checked, so jumpWithCallback callers must pass one.
     */
    public interface Callback {
        void onDone();
    }

    public static void handleJumpUrl(Activity activity, JumpBuilder jb) {
        try {
            String loginUid = jb.getLoginUid();
            String content = jb.getContent();
            boolean isClickBoard = jb.getClearClickBoard();
            // Null or empty content ends the method here, so the clipboard is not cleared even
            // when getClearClickBoard is true.
            if (content == null || content.isEmpty()) return;

            if (content.startsWith("guda://shareAiCompanion/")) {
                String companionId = content.substring(content.lastIndexOf("/") + 1);
                TransitionAnimManager.Companion.getInstance(activity).playTransition(activity, companionId, true);
            }

            if (content.startsWith("guda://showAddFriend/")) {
                String friendUid = content.substring(content.lastIndexOf("/") + 1);
                // A link that points at the logged-in user's own uid ends the method here and does
                // not open the add-friend page.
                if (loginUid.equals(friendUid)) return;
                openAddFriend(activity, friendUid);
            }

            if (content.startsWith("guda://topic/")) {
                String rest = content.substring("guda://topic/".length());
                int index = rest.indexOf('/');
                // The checks need both a topic and an id around the first slash after the prefix.
                // "news/42" gives topic "news" and id "42". "news/" (slash last) and "/42" (slash
                // first) are skipped. "a/b/c" gives topic "a" and id "b/c".
                if (index > 0 && index < rest.length() - 1) {
                    String topic = rest.substring(0, index);
                    String topicId = rest.substring(index + 1);
                    // The chat data only goes to a Unity activity that is already running; if none
                    // exists the link is silently dropped.
                    HRUnityActivity unityActivity = (HRUnityActivity) OverrideUnityActivity.instance;
                    if (unityActivity != null) {
                        unityActivity.sendChatData(topic, topicId);
                    }
                }
            }

            if (content.startsWith("guda://taskcard/")) {
                String cardId = content.substring(content.lastIndexOf("/") + 1);
            }

            if (content.startsWith("guda://comment/")) {
                String[] split = content.replace("guda://comment/", "").split("/");
                if (split.length == 5) {
                    String companionUid = split[1];
                    String tab = split[2];
                    String taskId = split[0];
                    long commentId = Long.parseLong(split[3]);
                    long parentId = Long.parseLong(split[4]);
                    CommentNoticeBean notice = new CommentNoticeBean(companionUid, tab, taskId, commentId, parentId, "", "", "", "");
                    if (activity instanceof LoveCompanionsActivity) {
                        LoveCompanionsActivity companionsActivity = (LoveCompanionsActivity) activity;
                        LoveCompanionFragment fragment = LoveCompanionsFragment.findCompanionChildFragment(companionsActivity);
                        // If the open companion page already shows this companion, the comment
                        // dialog opens in place. Otherwise a new LoveCompanionsActivity is started
                        // with the notice as an extra.
                        if (fragment != null && fragment.getCompanion().getUid().equals(notice.getCompanionUid())) {
                            fragment.showCommentDialog(notice);
                            return;
                        }
                    }
                    openLoveCompanionsWithNotice(activity, notice.getCompanionUid(), true, notice);
                }
            }

            if (content.startsWith("guda://companionPhone/")) {
                // replace removes every occurrence of the prefix, not only the leading one, to get
                // the companion id used in the info request path.
                String companionId = content.replace("guda://companionPhone/", "");
                HashMap<String, Object> params = new HashMap<>();
                // The request is asynchronous, so handleJumpUrl returns before the chat opens. The
                // callback keeps the activity and opens ChatActivity only when errCode is 0; on
                // other codes nothing is shown.
                ApiClient.request(String.format("/v2/du/metaverse/users/%s/info", companionId), params)
                        .enqueue(new ResponseCallback() {
                            @Override
                            public void onResult(int errCode, String errMsg, ApiResponse response) {
                                if (errCode == 0) {
                                    CardUserInfo user = (CardUserInfo) response.parse(CardUserInfo.class);
                                    // Builds the chat partner from the fetched avatar and nickname
                                    // plus the companion id from the link; the remaining
                                    // constructor arguments are fixed values.
                                    ImUser chatUser = new ImUser(companionId, null, user.getAvatar(), user.getNickname(), null, 0L, 0, Integer.valueOf(0), 3, null);
                                    IntentRouter.openChat(activity, chatUser);
                                }
                            }
                        });
            }

            if (content.startsWith("guda://fullpageposter/")) {
                try {
                    String encoded = content.substring("guda://fullpageposter/".length());
                    // The rest of the link is a Base64 string that decodes to the page URL, read
                    // with the platform default charset. Bad Base64 throws
                    // IllegalArgumentException, which the inner catch swallows so later branches
                    // still run.
                    byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
                    String url = new String(decodedBytes);
                    IntentRouter.openHtml(activity, url);
                } catch (Exception e) { e.printStackTrace(); }
            }

            if (content.startsWith("guda://diary/")) {
                try {
                    // loadDiaryAndOpen only enqueues the request, so setDiaryShown runs right
                    // away, before the diary loads and even if the load later fails.
                    loadDiaryAndOpen(activity, content.substring("guda://diary/".length()));
                    UserPrefs.setDiaryShown(loginUid);
                } catch (Exception e) { e.printStackTrace(); }
            }

            if (content.startsWith("guda://halfposter/")) {
                try {
                    String encoded = content.substring("guda://halfposter/".length());
                    byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
                    String url = new String(decodedBytes);
                    // Same decoding as the full-page poster branch, but the URL opens in the
                    // half-height dialog activity.
                    IntentRouter.openHalfHtmlDialog(activity, url);
                } catch (Exception e) { e.printStackTrace(); }
            }

            if (content.startsWith("guda://getGold")) {
                // A coin amount of 0 is passed to the charge dialog; openChargeDialog may still
                // refuse in juvenile mode.
                IntentRouter.openChargeDialog(activity, 0L);
            }

            if (content.startsWith("guda://getMallGold")) {
                // Opens the mall on tab index 2, where plain openMall uses tab 0.
                IntentRouter.openMallTab(activity, 2);
            }

            if (content.startsWith("guda://membercard")) {
                IntentRouter.openVipCard(activity);
            }

            if (content.startsWith("guda://companion/command")) {
                Uri uri = Uri.parse(content);
                String commandIdStr = uri.getQueryParameter("commandId");
                String messageIdStr = uri.getQueryParameter("messageId");
                Long commandId = null;
                // If commandId is not numeric, parsing throws before the JumpBuilder messageId
                // fallback is read, so commandId stays null and messageId keeps only the query
                // value.
                try {
                    if (commandIdStr != null) {
                        commandId = Long.parseLong(commandIdStr);
                    }
                    Object messageIdObj = jb.getParam("messageId");
                    // The query parameter wins; the JumpBuilder param "messageId" is used only
                    // when the URL has none.
                    if (messageIdStr == null && messageIdObj != null) {
                        messageIdStr = messageIdObj.toString();
                    }
                } catch (NumberFormatException ignored) {}
                // This link does something only when the current activity is
                // LoveCompanionsActivity with a companion fragment present; nothing new is opened
                // otherwise.
                if (activity instanceof LoveCompanionsActivity) {
                    LoveCompanionsActivity companionsActivity = (LoveCompanionsActivity) activity;
                    LoveCompanionFragment fragment = LoveCompanionsFragment.findCompanionChildFragment(companionsActivity);
                    if (fragment != null) {
                        fragment.showChatDialog(commandId, messageIdStr);
                    }
                }
            }

            if (content.startsWith("guda://companion/chat")) {
                String companionId = content.substring("guda://companion/chat".length());
                if (companionId.startsWith("/")) companionId = companionId.substring(1);
                if (!companionId.isEmpty()) {
                    IntentRouter.openLoveCompanions(activity, companionId, false);
                }
            }

            if (content.startsWith("guda://shareapp")) {
                // The share dialog's click listener passes each tapped view to onShareClick, which
                // maps the view id to a platform code.
                ClickHelper.showShareDialog(activity, v -> IntentRouter.onShareClick(activity, v));
            }

            if (isClickBoard) {
                // Runs only when no branch returned early and nothing threw before this point.
                AppHelper.clearClipboard(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToContent(Activity activity, String loginUid, String content, boolean isClickBoard) {
        // Convenience entry that wraps the three values in a JumpBuilder; no extra params are set,
        // so the command branch's getParam fallback finds nothing here.
        handleJumpUrl(activity, new JumpBuilder().setLoginUid(loginUid).setContent(content).setClearClickBoard(isClickBoard));
    }

    /**
     * Registers the handler only. Nothing opens until the app object invokes the permission
     * callback, which then runs handleLoginCallback with the activity, result info and callback
     * captured here.
     */
    public static void jumpWithCallback(Activity activity, LoginResultInfo resultInfo, Callback callback) {
        GuDaApp app = (GuDaApp) AppContext.getApp();
        app.setPermissionCallback((success, uid) -> handleLoginCallback(activity, resultInfo, callback, success, uid));
    }

    public static void openCard(Context context, long uid) {
        Intent intent = new Intent(context, CardActivity.class);
        intent.putExtra("uid", uid);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws. Activity contexts start it in the
        // current task.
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
        intent.putExtra("isForResult", true);
        // Request code 1 is also used by openEditIntroduce, so a caller that opens both must tell
        // the results apart by something other than the request code.
        activity.startActivityForResult(intent, 1);
    }

    public static void openEditInfo(Context context, CardUserInfo cardUserInfo) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("cardUserInfo", cardUserInfo);
        context.startActivity(intent);
    }

    public static void openEditIntroduce(Activity activity, CardUserInfo cardUserInfo, boolean isRequest) {
        Intent intent = new Intent(activity, EditIntroduceActivity.class);
        intent.putExtra("cardUserInfo", cardUserInfo);
        intent.putExtra("isRequest", isRequest);
        // The isRequest flag travels as an extra, and the result comes back to the activity's
        // onActivityResult with request code 1.
        activity.startActivityForResult(intent, 1);
    }

    public static void openCardAvatarUpload(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CardAvatarUploadActivity.class);
        // The caller chooses the request code and must match it in its own onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCardImageList(Context context, CardItemListInfo infos, boolean isDongTai) {
        Intent intent = new Intent(context, CardImageListActivity.class);
        intent.putExtra("item", infos);
        intent.putExtra("isDongTai", isDongTai);
        context.startActivity(intent);
    }

    public static void openCardVideo(Context context, CardItemListInfo infos, boolean isDongTai) {
        Intent intent = new Intent(context, CardVideoActivity.class);
        intent.putExtra("item", infos);
        intent.putExtra("isDongTai", isDongTai);
        context.startActivity(intent);
    }

    public static void openCharacterCard(Context context, long companionUid, long cardId) {
        // Passes a null item, so CharacterCardActivity gets only the two ids and must load the
        // card itself.
        openCharacterCardItem(context, companionUid, cardId, null);
    }

    public static void openCharacterCardItem(Context context, long companionUid, long cardId, CharacterCardItem item) {
        Intent intent = new Intent(context, CharacterCardActivity.class);
        intent.putExtra("companionUid", companionUid);
        intent.putExtra("cardId", cardId);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    public static void openTakeSameStyle(Context context, boolean isFromUnity) {
        Intent intent = new Intent(context, CardTakeSameStyleActivity.class);
        intent.putExtra("isFromUnity", isFromUnity);
        context.startActivity(intent);
    }

    public static void openAccountInformation(Context context) {
        Intent intent = new Intent(context, AccountInformationActivity.class);
        context.startActivity(intent);
    }

    public static void openLoveCompanions(Context context, String agentUid, boolean isFixScroll) {
        // Delegates with a null notice; the commentNoticeBean extra is still put, holding null.
        openLoveCompanionsWithNotice(context, agentUid, isFixScroll, null);
    }

    public static void openLoveCompanionsWithNotice(Context context, String agentUid, boolean isFixScroll, CommentNoticeBean commentNoticeBean) {
        Intent intent = new Intent(context, LoveCompanionsActivity.class);
        intent.putExtra("agentUid", agentUid);
        intent.putExtra("isFixScroll", isFixScroll);
        intent.putExtra("commentNoticeBean", commentNoticeBean);
        context.startActivity(intent);
    }

    public static void openMemoryList(Context context, String uid, String agentUid, String avatar, String memberName) {
        Intent intent = new Intent(context, MemoryListActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("agent_uid", agentUid);
        intent.putExtra("avatar", avatar);
        // memberName is stored under the key "cover", which is the key MemoryListActivity has to
        // read.
        intent.putExtra("cover", memberName);
        context.startActivity(intent);
    }

    public static void openHeartVoiceList(Context context, String uid, String agentUid, String avatar) {
        Intent intent = new Intent(context, HeartVoiceListActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("agent_uid", agentUid);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    public static void openLoveCompanionHome(Context context, ChatCompanion companion) {
        Intent intent = new Intent(context, LoveCompanionHomeActivity.class);
        intent.putExtra("companion", companion);
        context.startActivity(intent);
    }

    public static void openLoveCompanionsChat(Context context, ImUser user) {
        Intent intent = new Intent(context, LoveCompanionsChatActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    public static void openLoveCompanionSearch(Context context) {
        Intent intent = new Intent(context, LoveCompanionSearchActivity.class);
        context.startActivity(intent);
    }

    public static void openHeartbeatRecord(Context context, String avatar, String agentUid) {
        Intent intent = new Intent(context, HeartbeatRecordActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("agentUid", agentUid);
        context.startActivity(intent);
    }

    public static void openSelectHistory(Context context, ChatCompanion companion) {
        Intent intent = new Intent(context, SelectHistoryActivity.class);
        intent.putExtra("companion", companion);
        context.startActivity(intent);
    }

    public static void openChat(Context context, ImUser user) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    public static void openMessageList(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    public static void openAddFriend(Context context, String friendUid) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("uid", friendUid);
        context.startActivity(intent);
    }

    public static void openCharge(Context context, long coinNo) {
        openChargeWithBack(context, coinNo, false);
    }

    public static void openChargeWithBack(Context context, long coinNo, boolean isBackCharge) {
        // When juvenile mode is on, checkMinorMode shows a toast and this returns without opening
        // anything; the other gated openers below behave the same way.
        if (checkMinorMode()) return;
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("coinNo", coinNo);
        intent.putExtra("isBackCharge", isBackCharge);
        context.startActivity(intent);
    }

    public static void openChargeDialog(Context context, long coinNo) {
        if (checkMinorMode()) return;
        Intent intent = new Intent(context, ChargeDialogActivity.class);
        intent.putExtra("coinNo", coinNo);
        context.startActivity(intent);
    }

    public static void openChargeEnergy(Context context) {
        if (checkMinorMode()) return;
        Intent intent = new Intent(context, ChargeEnergyActivity.class);
        context.startActivity(intent);
    }

    public static void openChargeRecord(Context context) {
        if (checkMinorMode()) return;
        Intent intent = new Intent(context, ChargeRecordActivity.class);
        context.startActivity(intent);
    }

    public static void openChargeVip(Context context) {
        if (checkMinorMode()) return;
        Intent intent = new Intent(context, ChargeVipActivity.class);
        context.startActivity(intent);
    }

    public static void openDailyChatCharge(Context context, DailyChatProductInfo info) {
        Intent intent = new Intent(context, DailyChatChargeActivity.class);
        intent.putExtra("productInfo", info);
        context.startActivity(intent);
    }

    public static void openDiaryDetail(Context context, DiaryListItem item) {
        // The item goes through a static field instead of an extra, set before the start so the
        // new activity can pick it up. There is one slot, so a second call before the page reads
        // it overwrites the first item.
        DiaryDetailActivity.pendingItem = item;
        Intent intent = new Intent(context, DiaryDetailActivity.class);
        context.startActivity(intent);
    }

    public static void openDiaryList(Context context) {
        Intent intent = new Intent(context, DiaryListActivity.class);
        context.startActivity(intent);
    }

    public static void openEditInvitationCode(Context context) {
        Intent intent = new Intent(context, EditInvitationCodeActivity.class);
        context.startActivity(intent);
    }

    public static void openEditTolan(Context context, String agentName, Boolean isTest) {
        Intent intent = new Intent(context, EditTolanActivity.class);
        intent.putExtra("agentName", agentName);
        // The Boolean matches putExtra's Serializable overload, so a null isTest is stored as null
        // instead of being unboxed and throwing.
        intent.putExtra("isTest", isTest);
        context.startActivity(intent);
    }

    public static void openExchange(Context context) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        context.startActivity(intent);
    }

    public static void openHalfHtmlDialog(Context context, String url) {
        Intent intent = new Intent(context, HalfHtmlDialogActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openHtml(Context context, String url) {
        Intent intent = new Intent(context, NewHtmlActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openHtmlWithTitleBar(Context context, String url) {
        Intent intent = new Intent(context, NewHtmlActivity.class);
        intent.putExtra("url", url);
        // Same activity as openHtml; the only difference is the showTitleBar flag set to true.
        intent.putExtra("showTitleBar", true);
        context.startActivity(intent);
    }

    public static void openInteractionList(Context context) {
        Intent intent = new Intent(context, InteractionListActivity.class);
        context.startActivity(intent);
    }

    public static void openJuvenileChangePassword(Context context, boolean isOpen) {
        Intent intent = new Intent(context, JuvenileChangePasswordActivity.class);
        intent.putExtra("isOpen", isOpen);
        context.startActivity(intent);
    }

    public static void openLoginList(Context context) {
        Intent intent = new Intent(context, LoginListActivity.class);
        context.startActivity(intent);
    }

    /**
     * True when nobody is logged in; the login page is then opened over the top screen.
     */
    public static boolean needLogin() {
        // The logged-in check comes first, so this returns false without touching the activity
        // stack.
        if (UserPrefs.isLogin()) {
            return false;
        }
        Activity top = BaseActivity.getTopActivity();
        // With no top activity it still returns true but opens nothing, so callers only learn that
        // login is needed.
        if (top != null) {
            openLoginList(top);
        }
        return true;
    }

    public static void openMall(Context context) {
        // Tab 0 is the default; handleJumpUrl's getMallGold branch asks for tab 2 directly.
        openMallTab(context, 0);
    }

    public static void openMallTab(Context context, int tabIndex) {
        if (checkMinorMode()) return;
        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    public static void openOurAppearance(Context context, Boolean isTest) {
        Intent intent = new Intent(context, OurAppearanceActivity.class);
        intent.putExtra("isTest", isTest);
        context.startActivity(intent);
    }

    public static void openPerfectInformation(Context context, LoginResultInfo resultInfo) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        intent.putExtra("resultInfo", resultInfo);
        context.startActivity(intent);
    }

    public static void openReport(Context context, SpannableStringBuilder spannableStringBuilder, long contentId, String contentUrl, ReportType reportType) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportContent", spannableStringBuilder);
        intent.putExtra("contentId", contentId);
        intent.putExtra("contentUrl", contentUrl);
        intent.putExtra("reportType", reportType);
        context.startActivity(intent);
    }

    public static void openSetting(Context context) {
        // The customer uid comes from a string constant lookup and is passed to the settings page
        // as an extra under the same key.
        String uid = ResourceLookup.getStringConstant("customer_uid");
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("customer_uid", uid);
        context.startActivity(intent);
    }

    public static void openVipCard(Context context) {
        if (checkMinorMode()) return;
        Intent intent = new Intent(context, VipCardActivity.class);
        context.startActivity(intent);
    }

    public static void startUnityActivity(Activity activity, LoginResultInfo resultInfo) {
        // Starts the Unity activity only when no instance exists, so repeated calls don't stack
        // copies. overridePendingTransition(0, 0) turns off the transition animation.
        if ((HRUnityActivity) OverrideUnityActivity.instance == null) {
            Intent intent = new Intent(activity, HRUnityActivity.class);
            intent.putExtra("resultInfo", resultInfo);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void launchUnityAfterLogin(LoginResultInfo resultInfo, String chatUid, String placeholder, String agentUid, String agentPrompt) {
        // A null, empty or "0" id counts as missing, for example agentUid "0" returns at once
        // without caching or closing anything.
        if (agentUid == null || agentUid.isEmpty() || agentUid.equals("0")) return;
        if (chatUid == null || chatUid.isEmpty() || chatUid.equals("0")) return;
        if (resultInfo == null || resultInfo.uid == 0) return;

        // User data is cached on HRUnityActivity first, so it is already in place when the
        // activity is created or is already running. A null placeholder becomes "".
        HRUnityActivity.cacheUserInfo(resultInfo, chatUid,
                placeholder != null ? placeholder : "", agentUid, agentPrompt);

        Activity currentActivity = BaseActivity.getTopActivity();
        if (OverrideUnityActivity.instance == null) {
            // Starts Unity with the login info read from UserPrefs, not the resultInfo argument,
            // and from whatever page is currently on top.
            startUnityActivity(currentActivity, UserPrefs.getLoginInfo());
        }

        // Close every other page so only the Unity activity stays open
        for (Activity activity : BaseActivity.activityStack) {
            if (!(activity instanceof HRUnityActivity)) {
                activity.finish();
            }
        }
    }

    public static void openOriginWebview(Context activity, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, HtmlOriginWebviewDisplayActivity.class);
        intent.putExtra("title", title);
        // currentType 2 is a fixed value that the display activity receives along with the title
        // and URL.
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static boolean checkMinorMode() {
        // Returns true, after showing the toast, only when juvenile mode is enabled in UserPrefs;
        // every charge, mall and vip opener that calls it stops on true.
        if (!UserPrefs.isJuvenileEnabled()) {
            return false;
        }
        ToastUtil.show("青少年模式已开启,该功能暂不可用！");
        return true;
    }

    private static AuthParams buildShareContent() {
        LoginResultInfo resultInfo = UserPrefs.getLoginInfo();
        String url = ResourceLookup.getStringConstant("friend.share.h5.url");
        if (url == null || url.isEmpty()) {
            // A missing or empty share URL constant makes this return null; doShare turns that
            // into a toast.
            return null;
        }
        // Picks the query joiner from the configured URL, for example "/s" with uid 88 becomes
        // "/s?uid=88" and "/s?a=1" becomes "/s?a=1&uid=88".
        String separator = url.contains("?") ? "&uid=" : "?uid=";
        String shareUrl = url + separator + resultInfo.getUid();
        // The AuthParams fields carry the share text, title, link and icon: appKey gets the
        // context constant, appId the title, sign the built share URL and nonce the icon.
        AuthParams content = new AuthParams();
        content.appKey = ResourceLookup.getStringConstant("friend.share.context");
        content.appId = ResourceLookup.getStringConstant("friend.share.title");
        content.sign = shareUrl;
        content.nonce = ResourceLookup.getStringConstant("friend.share.icon");
        return content;
    }

    private static void doShare(Activity activity, int platform) {
        AuthParams content = buildShareContent();
        if (content == null) {
            ToastUtil.show("分享内容为空!");
            return;
        }
        // The platform code comes from onShareClick. The request code 100003 and a ShareCallback
        // bound to the activity go along with the content.
        ShareDispatcher.shareContent(platform, 100003, activity, content, new ShareCallback(activity));
    }

    private static void onShareClick(Activity activity, View v) {
        // -1 marks an unknown view; only the four share ids set a code (share_wx 2, share_wxf 22,
        // share_qq 1, share_qzone 11), and any other view does nothing.
        int platform = -1;
        int id = v.getId();
        if (id == R.id.share_wx) {
            platform = 2;
        } else if (id == R.id.share_wxf) {
            platform = 22;
        } else if (id == R.id.share_qq) {
            platform = 1;
        } else if (id == R.id.share_qzone) {
            platform = 11;
        }
        if (platform != -1) {
            doShare(activity, platform);
        }
    }

    /**
     * Returns kotlin.Unit, as null, so it fits the lambda that jumpWithCallback passes to
     * setPermissionCallback. The success and uid arguments are not read.
     */
    private static kotlin.Unit handleLoginCallback(Activity activity, LoginResultInfo resultInfo, Callback callback, Boolean success, String uid) {
        // sourceType 1 sends the user to the Unity activity; any other value opens the companion
        // list, with a pending deep link if there is one.
        if (PageReporter.sourceType == 1) {
            startUnityActivity(activity, resultInfo);
        } else {
            String pendingUrl = PageReporter.pendingPageName;
            if (pendingUrl == null) pendingUrl = "";
            if (pendingUrl.startsWith("guda://shareAiCompanion/") || pendingUrl.startsWith("guda://companion/chat")) {
                String deepId = pendingUrl.substring(pendingUrl.lastIndexOf("/") + 1);
                openLoveCompanions(activity, deepId, false);
                PageReporter.pendingPageName = null;
            } else {
                openLoveCompanions(activity, null, false);
            }
        }
        // Runs after either page has been started, so callers can finish or clean up their own
        // screen.
        callback.onDone();
        return null;
    }

    public static void loadDiaryAndOpen(Context context, String diaryId) {
        HashMap<String, Object> params = new HashMap<>();
        // The diary id is put into the request path and no extra params are sent. The call is
        // asynchronous and keeps the given context until the response arrives.
        ApiClient.request(String.format("/v2/aiagent/notes/%s", diaryId), params)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResult(int errCode, String errMsg, ApiResponse response) {
                        if (errCode == 0) {
                            // On errCode 0 the parsed item goes to openDiaryDetail through the
                            // static pendingItem slot; any other code shows the server message as
                            // a toast and opens nothing.
                            DiaryListItem diaryItem = response.parse(DiaryListItem.class);
                            IntentRouter.openDiaryDetail(context, diaryItem);
                        } else {
                            ToastUtil.show(errMsg);
                        }
                    }
                });
    }
}

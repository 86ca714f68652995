/*
 * Connects an embedded Unity player with native Android screens. Unity events reach
 * onEventDispatch, move to the UI thread, and handleUnityEvent maps each numeric id to a fragment
 * call, dialog, navigation or network request. Messages to Unity go through UnitySendMessage,
 * either at once or through a static queue that any code can fill and that onResume drains. Static
 * fields keep user data across instances: cacheUserInfo stages pendingUserInfo, and onResume or
 * event 1019 promotes it to currentUserInfo and pushes it to Unity as JSON. A loading or chat
 * fragment is swapped into the outer container by tag, and the bottom tab bar follows that scene.
 */
package com.garvaren.unity;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;
import app.activityresult.ShareDispatcher;
import app.dialog.ConfirmDialog;
import app.dialog.DialogHelper;
import app.dialog.RechargeGoldCoinDialog;
import app.http.ApiClient;
import app.share.AuthParams;
import app.util.AppHelper;
import startup.AppInitializer;
import app.util.UserPrefs;
import app.base.BaseActivity;
import session.Session;

import app.share.ShareCallback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.company.product.OverrideUnityActivity;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.event.ChargeEvent;
import com.garvaren.domain.resp.DiaryListItem;
import com.garvaren.manager.AppNavigator;
import com.garvaren.manager.PageReporter;
import com.garvaren.manager.PictureSelectorHelper;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.manager.SoundManager;
import com.garvaren.ui.R;
import com.garvaren.ui.dialog.realNameAuth.RealNameAuthDialog;
import com.garvaren.ui.fragment.BaseRxFragment;
import com.garvaren.ui.view.HomeBottomTabBar;
import com.garvaren.unity.fragment.LoadingFragment;
import com.garvaren.unity.fragment.UChatFragment;
import com.unity3d.player.UnityPlayer;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import channel.ChannelUtils;
import app.dialog.ClickHelper;
import toast.ToastUtil;
import com.sjnet.AppInfoProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import receiver.ExitAppReceiver;

import app.http.ApiResponse;
import app.http.ResponseCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HRUnityActivity extends OverrideUnityActivity {

    // ==================================================
    // 区域：全局状态与消息队列
    // 说明：管理 Unity 与 Native 交互所需的全局状态。
    // ==================================================

    public static boolean needBuildingRefresh = false;
    // 待发送给Unity的消息队列
    private static final Queue<PendingUnityMessage> pendingMessages = new ConcurrentLinkedQueue<>();
    // Unity 获取的用户信息
    public static UserInfoCache currentUserInfo = null;
    /**
     * cacheUserInfo stages this value. onResume and event 1019 consume it: they copy it into
     * currentUserInfo, send it using its methodName, then null it.
     */
    private static UserInfoCache pendingUserInfo = null;

    public static Map<String, Object> sharedParams = null;
    /**
     * onCreate sets this true when the launching intent carries a login result. This class never
     * clears it.
     */
    public static boolean openedFromResult = false;
    /** A house to open in the chat scene on its next resume, or null. */
    public static String pendingHouse = null;
    public static boolean isTreasureShowing = false;

    // ==================================================
    // 区域：成员变量与 UI 初始化
    // 说明：Activity 状态字段、底部 TabBar、主线程 Handler。
    // ==================================================
    public LoginResultInfo loginInfo; // 登录信息
    private HomeBottomTabBar bottomTabBar; // 底部导航
    private boolean firstChatEntry = true;
    /**
     * This starts empty, so the first showFragmentByTag call never takes the early return. Most
     * chat handlers compare against it before looking up a fragment by the same tag.
     */
    private String currentFragmentTag = ""; // 当前显示的场景
    /**
     * A value of zero means no earlier back press has been recorded.
     */
    private long lastBackPressTime = 0L; // 返回键最后按下时间
    /**
     * onCreate registers this receiver and onDestroy unregisters it.
     */
    private ExitAppReceiver exitReceiver;
    /**
     * When true, onCreate removes every fragment the FragmentManager currently holds.
     */
    public boolean clearFragmentsOnCreate = false;
    /**
     * This handler is bound to the main looper, so the delayed loading-image removal, the startup
     * tasks and delayed queue messages all run on the UI thread, whatever thread asked for them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 刷新聊天Fragment状态
     */
    private void refreshChatFragment() {
        // This calls finishTestFlow on the chat fragment. It does nothing unless chat is the
        // current scene and the fragment is found by its tag. notifyChatFragmentOnUi reaches it
        // through the UI thread.
        if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
            if (fragment != null) {
                ((UChatFragment) fragment).finishTestFlow();
            }
        }
    }

    /**
     * This replays one queued message once its delay has passed. drainPendingMessages schedules it
     * on mainHandler.
     */
    private void sendPendingMessage(PendingUnityMessage message) {
        sendMessageToUnity(message.gameObjectName, message.funcName, message.params);
    }

    private void removeLoadingImage() {
        // outerView belongs to the base class. The image is both hidden and detached, so it stops
        // drawing and leaves the hierarchy. If it is already gone, the null check turns a second
        // call into a no-op.
        ImageView loadingView = outerView.findViewById(R.id.iv_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            outerView.removeView(loadingView);
        }
    }

    private void onShareButtonClick(View v) {
        // Each of the four share buttons maps to its own platform code for shareToPlatform. Any
        // other view id is ignored.
        switch (v.getId()) {
            case R.id.share_qzone:
                shareToPlatform(11);
                break;
            case R.id.share_qq:
                shareToPlatform(1);
                break;
            case R.id.share_wxf:
                shareToPlatform(22);
                break;
            case R.id.share_wx:
                shareToPlatform(2);
                break;
            default:
                break;
        }
    }

    /**
     * This returns null where the Kotlin callback type expects Unit. The cancel button tells
     * Unity's Canvas to unload the cloth that is currently selected.
     */
    private Unit onVipClothCancelled() {
        sendMessageToUnity("Canvas","UnloadCurrentSelectCloth","");
        return null;
    }

    /**
     * Confirming opens the VIP card without unloading the cloth. onGetEvent unloads it later, when
     * a VIP_CARD_DISMISSED charge event arrives.
     */
    private Unit onVipClothOpenClicked() {
        AppNavigator.openVipCard(this);
        return null;
    }

    /**
     * Cancelling with back or an outside touch unloads the cloth just as the cancel button does.
     * Every way of closing the dialog except confirm therefore clears the preview.
     */
    private void onVipDialogCanceled(DialogInterface dialogInterface) {
        sendMessageToUnity("Canvas","UnloadCurrentSelectCloth","");
    }

    /**
     * This runs on the UI thread, because onEventDispatch posts it there. An id with no case falls
     * through and has no effect. Cases 1004, 1010 and 1011 check how many params there are. Cases
     * 1007, 1008, 1015, 1020 and 1021 need at least one param.
     */
    private void handleUnityEvent(int actionId, String[] params) {
        switch (actionId) {
            case 1003:// Unity 启动
                // Unity has started. The startup image is removed 200 ms later, the server type
                // goes to Canvas, and the scene switches to loading, which also sends
                // SetLoadingType FirstEntry to Unity.
                mainHandler.postDelayed(() -> removeLoadingImage(),200L);
                UnityPlayer.UnitySendMessage("Canvas", "updateNetType", "" + ChannelUtils.getServerType());
                Log.e("HRUnityActivity", "unity启动 FirstEntry首次进入");
                switchFragmentAsync("LOADING_FRAGMENT");
                break;
            case 1004:
            case 1010:
                String userId = null;
                if (params.length > 0) {
                    userId = params[0];
                }
                // Ids 1004 and 1010 share this path and differ only in the analytics page: 1004
                // logs mossieHall and 1010 logs rewardCard. userId is the first param when there
                // is one. With no params it stays null and agentUid is left out.
                if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
                    if (fragment != null) {
                        sendMessageToUnity("ShowRewardBtn","HideRewardView","");
                        ((UChatFragment) fragment).showTransition(userId);
                        String pageName = "mossieHall";
                        if (actionId != 1004) {
                            pageName = "rewardCard";
                        }
                        AnalyticsEventBuilder builder = AnalyticsEventBuilder.create()
                                .withCategory("MossieAILove").withPage(pageName).withAction("Button").withType(EventType.Click);
                        if (userId != null) {
                            builder.putParam("agentUid", userId);
                        }
                        EventTracker.getInstance().track(builder.build());
                    }
                }
                break;
            case 1006:
                // The cached Unity user's uid is preferred unless it is null, "0" or empty. If
                // currentUserInfo.uid is "0", for example, the card for loginInfo.uid opens
                // instead. A uid that is not numeric makes parseLong throw.
                if (currentUserInfo != null && currentUserInfo.uid != null && !currentUserInfo.uid.equals("0") && !currentUserInfo.uid.isEmpty()) {
                    AppNavigator.openCard(this, Long.parseLong(currentUserInfo.uid));
                } else {
                    AppNavigator.openCard(this, loginInfo.uid);
                }
                break;
            case 1007:
                // A first param of "1" hides the bars and any other value shows them. With "1",
                // show is false, the chat fragment hides its bottom and the tab bar becomes GONE.
                // The tab bar changes whatever the current scene.
                boolean show = !params[0].equals("1");
                if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
                    if (fragment != null) {
                        ((UChatFragment) fragment).setBottomVisible(show);
                    }
                }
                bottomTabBar.setVisibility(show? View.VISIBLE : View.GONE);
                break;
            case 1008:
                String noteId = params[0];
                // The note id is put into the request path. In the callback, a first argument of 0
                // takes the success path: the click is tracked and the diary opens. Any other
                // value shows the server message as a toast.
                ApiClient.get2(String.format("/v2/aiagent/notes/%s", noteId), new HashMap<>())
                        .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int time, String message, ApiResponse response) {
                        if (time == 0) {
                            DiaryListItem diaryItem = response.parse(DiaryListItem.class);
                            EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                                    .withCategory("MossieNote").withPage("taskCard").withAction("Button").withType(EventType.Click)
                                    .putParam("noteId", noteId).build());
                            AppNavigator.openDiary(HRUnityActivity.this, diaryItem);
                        } else {
                            ToastUtil.showToast(message);
                        }
                    }
                });
                break;
            case 1009:
                // Login completion is forwarded only while the loading fragment is the current
                // scene.
                if (currentFragmentTag.equals("LOADING_FRAGMENT")) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("LOADING_FRAGMENT");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).onLoginCompleted();
                    }
                }
                break;
            case 1011: // 向聊天fragment发送话题消息（第一个参数为话题文本，第二个为话题的参考id）
                // This needs two params, a topic text and a reference id. With ["hello"] alone
                // lastId stays null and the method returns before anything is sent.
                String lastId = null;
                if (params.length > 1) {
                    lastId = params[1];
                }
                if (lastId == null) {
                    return;
                }
                if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
                    if (fragment != null) {
                        ((UChatFragment) fragment).sendTopic(params[0], lastId);
                    }
                }
                break;
            case 1012: // 弹出充值弹窗
                // Id 1012 shows the recharge dialog directly. Id 1013 instead goes through
                // AppNavigator with a coin amount of 0 and also logs a click request.
                RechargeGoldCoinDialog handler = new RechargeGoldCoinDialog(this);
                handler.show();
                break;
            case 1013:
                AppNavigator.openChargeDialogWithCoin(HRUnityActivity.this, 0L);
                AppHelper.postRequest("RechargeGoldCoin", "mossieHall", "Button", EventType.Click);
                break;
            case 1014:
                AppNavigator.openDiaryList(this);
                break;
            case 1015: // 控制聊天发送按钮可点击状态
                // params[0] is parsed as an int, and only 1 enables the send-button style. Text
                // that is not numeric throws NumberFormatException on the UI thread.
                if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
                    if (fragment != null) {
                        ((UChatFragment) fragment).updateSendButtonStyle(Integer.parseInt(params[0]) == 1);
                    }
                }
                break;
            case 1016: // 点击分享
                // Every button in the share dialog is routed through onShareButtonClick.
                ClickHelper.showShareDialog(this, v -> onShareButtonClick(v));
                break;
            case 1017: // 弹出vip分装未解锁提示
                // The confirm dialog has three outcomes. Cancel and dismiss unload the cloth,
                // while confirm opens the VIP card.
                Dialog dialog = new ConfirmDialog(this, "", getString(R.string.str_vip_cloth_desc), getString(R.string.cancel), getString(R.string.str_go_to_open), () -> onVipClothCancelled(), () -> onVipClothOpenClicked());
                dialog.setOnCancelListener(dialogInterface -> onVipDialogCanceled(dialogInterface));
                dialog.show();
                break;
            case 1018: // 匹配情侣
                AppNavigator.openCompanionSearch(this);
                break;
            case 1019: // 刷新登录信息并同步给 Unity
                // The login is reloaded from preferences. If the user is logged in, cacheUserInfo
                // stages the user as pending and the next block consumes it at once. The method
                // name is refreshUserInfo when an instance exists and the cached uid is missing or
                // different, and updateUserInfo otherwise.
                loginInfo = UserPrefs.getLoginInfo();
                if (loginInfo != null && loginInfo.uid != 0) {
                    String mainUid = "" + loginInfo.getUserId();
                    cacheUserInfo(loginInfo, mainUid, loginInfo.avatar, "" + loginInfo.agentId, null);
                    // This always passes here, because cacheUserInfo has just assigned a new
                    // object.
                    if (pendingUserInfo != null) {
                        currentUserInfo = pendingUserInfo;
                        sendUserInfoToUnity(loginInfo, pendingUserInfo.methodName);
                        pendingUserInfo = null;
                    }
                    if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
                        if (fragment instanceof UChatFragment) {
                            ((UChatFragment) fragment).setBottomVisible(true);
                        }
                    }
                }
                break;
            case 1020:
                // params[0] is JSON, and only its runtimeId field is passed on. Parse or dialog
                // failures are caught and printed, so the event cannot crash the UI thread.
                String runtimeId = params[0];
                if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
                    if (fragment != null) {
                        try {
                            ((UChatFragment) fragment).openHouseDialog(AppHelper.getJsonString(runtimeId, "runtimeId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1021:
                // The raw first param is passed to updateDollStatus. Exceptions are swallowed in
                // the same way as in 1020.
                if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
                    if (fragment != null) {
                        try {
                            ((UChatFragment) fragment).updateDollStatus(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    /**
     * onResume schedules this 1500 ms after resuming, and only when a logged-in uid exists.
     */
    private void runStartupTasks() {
        PageReporter.reportPageEnter(this);
    }

    // ==================================================
    // 区域：Fragment 场景管理
    // 说明：Unity 传入的场景（加载/聊天）切换及其 TabBar 状态同步。
    // ==================================================

    private void resumeChatFragment() {
        // This clears the chat messages when chat is the current scene. refreshChatOnUi reaches
        // it.
        if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
            if (fragment != null) {
                ((UChatFragment) fragment).clearMessages();
            }
        }
    }

    /**
     * 底部标签栏点击处理，负责导航逻辑。
     */
    private void onTabSelected(int position) {
        // setupBottomTabBar preselects position 2 for this screen, so tapping that tab does
        // nothing. Any other position opens the matching home tab.
        if (position == 2) {
            // 已经在当前页，不需要发送消息
            return;
        }
        AppNavigator.openHomeTabUnityIndex(this, position);
    }

    /**
     * 根据 scene 标识展示目标 Fragment。
     */
    private void showFragmentByTag(String tag) {
        // 检查是否已经显示了相同的 fragment
        if (currentFragmentTag != null && currentFragmentTag.equals(tag)) {
            // Asking again for the scene already shown does nothing, so repeated Unity events
            // neither rebuild the fragment nor resend the loading message.
            Log.d("HRUnityActivity", "Fragment already displayed: " + tag);
            return;
        }

        // For the loading scene, Unity's LoadingCtr is set to the FirstEntry type before the
        // fragment is swapped.
        if (tag.equals("LOADING_FRAGMENT")) {
            sendMessageToUnity("LoadingCtr","SetLoadingType","FirstEntry");
        } else if (tag.equals("U_CHAT_FRAGMENT")) {
            if (firstChatEntry) {
                firstChatEntry = false;
            }
        }
        try {
            // 保存当前 fragment tag
            currentFragmentTag = tag;
            BaseRxFragment targetFragment = createFragment(tag);
            // The tag is recorded before the fragment is created. The transaction runs only if a
            // fragment was built and the outer container exists.
            if (targetFragment != null && outerView != null && outerView.fragmentContainer != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // replace removes whatever the container holds, so at most one scene fragment is
                // present. The tag is what every findFragmentByTag lookup relies on.
                transaction.replace(outerView.fragmentContainer.getId(), targetFragment, tag);

                // commitAllowingStateLoss lets a switch that arrives after onSaveInstanceState
                // proceed instead of throwing IllegalStateException.
                transaction.commitAllowingStateLoss();
                updateBottomBarForFragment(tag);
            }
        } catch (Exception e) {
            Log.e("HRUnityActivity", "Error switching fragment: " + tag, e);
        }
    }

    // ==================================================
    // 区域：Unity 消息收发
    // 说明：封装 UnitySendMessage、消息队列与用户信息推送。
    // ==================================================
    public static void queueUnityMessage(String gameObjectName, String funcName, String params) {
        // A delay of 0 means the message is sent synchronously when the queue is drained.
        queueUnityMessageDelayed(gameObjectName, funcName, params, 0L);
    }

    public static void queueUnityMessageDelayed(String gameObjectName, String funcName, String params, long delayMs) {
        // This only queues the message. Nothing reaches Unity until drainPendingMessages runs, and
        // onResume posts that. Because the method is static, callers need no activity reference.
        pendingMessages.offer(new PendingUnityMessage(gameObjectName, funcName, params, delayMs));
    }

    /**
     * Every direct call to Unity goes through this method and its log line, except updateNetType
     * in event 1003 and the user-info JSON.
     */
    private void sendMessageToUnity(String gameObjectName, String funcName, String params) {
        Log.e("sendMsgToUnity", "  gameObject:" + gameObjectName + "  funName:" + funcName + "  params:" + params);
        UnityPlayer.UnitySendMessage(gameObjectName, funcName, params);
    }


    /**
     * 发送用户信息到 Unity
     */
    private void sendUserInfoJsonToUnity(String uid, String avatar, String agentId, String agentName, int gender, boolean isSelf, String sessionId, String methodName) {
        // The payload mixes types. isOpenJuvenile and isSelf are booleans, while isShowGoldEnerg
        // is the string "1" or "0". methodName chooses the Canvas handler. A failure while reading
        // the session or building the JSON is caught, and nothing is sent.
        try {
            AppInfoProvider appInfo = Session.getInstance().getUser();

            JSONObject userData = new JSONObject();
            userData.put("uid", uid);
            userData.put("token", sessionId);
            userData.put("version", appInfo.getVersion());
            userData.put("avatar", avatar);
            userData.put("isOpenJuvenile", UserPrefs.isJuvenileEnabled());
            userData.put("isShowGoldEnerg", ResourceLookup.isGoldCoinAndEnergyNumShown() ? "1" : "0");
            userData.put("gender", gender);
            userData.put("agentId", agentId);
            userData.put("agentName", agentName);
            userData.put("isSelf", isSelf);
            userData.put("serverType", ChannelUtils.getServerType());

            String jsonString = userData.toString();
            UnityPlayer.UnitySendMessage("Canvas", methodName, jsonString);
            // 不记录 token
            Log.e("UnityUserInfo", methodName + ": uid=" + uid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupBottomTabBar() {
        if (outerView == null) {
            return;
        }
        bottomTabBar = new HomeBottomTabBar(this);
        // This converts 67 dp to pixels, with +0.5 before truncation for rounding. At density 3,
        // 67 * 3 = 201, plus 0.5 gives 201.5, so 201 px.
        int barHeight = (int) (67 * getResources().getDisplayMetrics().density + 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomTabBar.updateSelection(2, false);
        // This sets an elevation of 8 dp in pixels, kept as a float.
        bottomTabBar.setElevation(8 * getResources().getDisplayMetrics().density);
        bottomTabBar.setOnTabClickListener(this::onTabSelected);
        outerView.addView(bottomTabBar, params);
        // The bar starts hidden. It appears when the chat fragment becomes the scene.
        postBottomBarVisibility(false);
    }

    /**
     * The platform code and the fixed 100003 go to the dispatcher. When buildShareContent returns
     * null, because no share URL is configured, a toast shows instead.
     */
    private void shareToPlatform(int platform) {
        AuthParams params = buildShareContent();
        if (params != null) {
            ShareDispatcher.shareContent(platform, 100003, this, params, new ShareCallback(this));
        } else {
            ToastUtil.showToast("分享内容为空!");
        }
    }

    private void checkRealNameAuth() {
        // The dialog appears only when the user is logged in, certification is required, it has
        // not passed, and no dialog with this tag is already showing.
        if (loginInfo == null || loginInfo.uid == 0) {
            return;
        }
        if (!loginInfo.isCertificateRequired()) {
            // 未开启实名认证
            return;
        }
        if (loginInfo.isCertificatePassed()) {
            // 实名认证已通过
            return;
        }
        Fragment realNameAuthDialogFragment = getSupportFragmentManager().findFragmentByTag("REAL_NAME_AUTH_DIALOG");
        if (realNameAuthDialogFragment != null) {
            // 实名认证弹窗已显示
            return;
        }
        // A forced check is not cancellable and is shown on every call that gets this far. A
        // non-forced one is shown once per uid. Its flag is saved before the dialog opens, so a
        // second call for uid 42 returns early.
        boolean cancellable = !loginInfo.isCertificateForced();
        if (cancellable) {
            if (UserPrefs.isRealNameAuthDone("" + loginInfo.uid)) {
                // 已打开过实名认证弹窗，非强制，不再提示
                return;
            }
            UserPrefs.setRealNameAuthDone("" + loginInfo.uid);
        }
        RealNameAuthDialog.newBuilder()
                .setCancelable(cancellable)
                .setCancelOnTouchOutside(cancellable)
                .build()
                .show(getSupportFragmentManager(), "REAL_NAME_AUTH_DIALOG");
    }

    private void updateBottomBarForFragment(String tag) {
        // Only the chat tag shows the bar. Loading and unknown tags hide it.
        boolean shouldShow = "U_CHAT_FRAGMENT".equals(tag);
        postBottomBarVisibility(shouldShow);
    }

    private void postBottomBarVisibility(boolean show) {
        if (bottomTabBar == null || outerView == null) return;
        Runnable update = () -> applyBottomBarVisibility(show);
        // When the view is attached, the update is posted so it runs after the current work on the
        // view queue. Before attachment, as during onCreate, it is applied immediately.
        if (outerView.isAttachedToWindow()) {
            outerView.post(update);
        } else {
            update.run();
        }
    }

    private BaseRxFragment createFragment(String tag) {
        // An unknown tag returns null, and showFragmentByTag then skips the transaction.
        switch (tag) {
            case "LOADING_FRAGMENT":
                return new LoadingFragment();
            case "U_CHAT_FRAGMENT":
                return new UChatFragment();
            default:
                Log.w("HRUnityActivity", "Unknown fragment scene: " + tag);
                return null;
        }
    }

    private void drainPendingMessages() {
        PendingUnityMessage message;
        // This polls until the queue is empty, so each message is handled once even while other
        // threads add to it. Delays count from drain time: a 500 ms message drained 10 s after it
        // was queued goes out at 10.5 s.
        while ((message = pendingMessages.poll()) != null) {
            if (message.delayMillis > 0L) {
                // The message is copied to a local because message is reassigned in the loop and
                // the lambda needs an effectively final value.
                PendingUnityMessage delayed = message;
                mainHandler.postDelayed(() -> sendPendingMessage(delayed), message.delayMillis);
            } else {
                sendMessageToUnity(message.gameObjectName, message.funcName, message.params);
            }
        }
    }

    private AuthParams buildShareContent() {
        LoginResultInfo info = UserPrefs.getLoginInfo();
        // If the configured URL is empty, the method returns null. Otherwise uid is appended with
        // ? or &. For uid 42, "page" becomes "page?uid=42" and "page?a=1" becomes
        // "page?a=1&uid=42".
        String constant = ResourceLookup.getStringConstant("friend.share.h5.url");
        if (constant.isEmpty()) {
            return null;
        }
        // 添加uid参数，url已带参数时用&拼接
        constant += (constant.contains("?") ? "&" : "?") + "uid=" + info.uid;
        AuthParams params = new AuthParams();
        // AuthParams fields carry the share content. appId holds the context text, appKey the
        // title, sign the URL and nonce the icon.
        params.appId = ResourceLookup.getStringConstant("friend.share.context");
        params.appKey = ResourceLookup.getStringConstant("friend.share.title");
        params.sign = constant;
        params.nonce = ResourceLookup.getStringConstant("friend.share.icon");
        return params;
    }

    private void applyBottomBarVisibility(boolean show) {
        // The bar is enabled and disabled together with its visibility. When shown, bringToFront
        // moves it to the end of the RelativeLayout's children so it draws above the other
        // content. It is then laid out again and redrawn.
        bottomTabBar.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomTabBar.setEnabled(show);
        if (show) {
            bottomTabBar.bringToFront();
        }
        outerView.requestLayout();
        outerView.invalidate();
    }

    /**
     * This is safe to call from any thread, because the work is posted to the UI thread.
     */
    public void refreshChatOnUi() {
        runOnUiThread(() -> resumeChatFragment());
    }

    // ==================================================
    // 区域：对外公开接口（供 Activity 外部调用）
    // 说明：提供 Fragment/外部逻辑调用的入口方法。
    // ==================================================

    public void sendUserInfoToUnity(LoginResultInfo info, String methodName) {
        // Nothing is sent without a logged-in info or when currentUserInfo is null. The token
        // comes from info's session, while every other field comes from currentUserInfo, which can
        // describe another user, with isSelf false.
        if (info == null || info.uid == 0) {
            return;
        }
        if (currentUserInfo != null) {
            sendUserInfoJsonToUnity(currentUserInfo.uid, currentUserInfo.avatar, currentUserInfo.agentId,
                    currentUserInfo.agentName, currentUserInfo.gender, currentUserInfo.isSelf,
                    info.getSessionId(), methodName);
        }
    }

    public void sendChatData(String tip, String topicId) {
        // This does what event 1011 does without its param checks. It has no effect unless chat is
        // the current scene.
        if (currentFragmentTag.equals("U_CHAT_FRAGMENT")) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("U_CHAT_FRAGMENT");
            if (fragment != null) {
                ((UChatFragment) fragment).sendTopic(tip, topicId);
            }
        }
    }

    /**
     * 请求切换到指定 scene，在主线程执行真正的切换逻辑。
     */
    public void switchFragmentAsync(String scene) {
        Log.e("HRUnityActivity", "switchFragment called: " + scene + " ");
        // Callers may be on Unity threads, so the switch is posted to the UI thread.
        runOnUiThread(() -> showFragmentByTag(scene));
    }

    /**
     * 重写生命周期 onCreate
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition animation is turned off here and again in onStart, onResume and
        // onNewIntent.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // This registration lets onGetEvent receive ChargeEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Log.d("HRUnityActivity", "onCreate called");


        // The activity joins the shared stack only once.
        if (!BaseActivity.activityStack.contains(this)) {
            BaseActivity.activityStack.add(this);
        }

        // 从Intent获取登录信息
        Serializable resultInfo = getIntent().getSerializableExtra("resultInfo");
        // A login result from the intent takes priority and is persisted. Otherwise the stored
        // login is used.
        if (resultInfo != null) {
            // 1. 保存登录信息
            loginInfo = (LoginResultInfo)resultInfo;
            UserPrefs.saveLoginInfo(loginInfo);
            openedFromResult = true;
        } else {
            loginInfo = UserPrefs.getLoginInfo();
        }
        // The cache is seeded only when empty, as the logged-in user themselves, with the
        // updateUserInfo handler.
        if (currentUserInfo == null && loginInfo != null) {
            currentUserInfo = new UserInfoCache("" + loginInfo.getUserId(),
                    loginInfo.avatar, "" + loginInfo.agentId,
                    loginInfo.agentName, loginInfo.gender,
                    true, "updateUserInfo", null);
        }
        if (clearFragmentsOnCreate) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Each fragment is removed in its own committed transaction.
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
        // This must come after loginInfo is set, because checkRealNameAuth reads it.
        checkRealNameAuth();
        // 注册广播接收器监听退出应用请求
        exitReceiver = new ExitAppReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yourpackage.action.EXIT_APP");
        registerReceiver(exitReceiver, filter);
        AppInitializer.init(this);
        // Two sounds are preloaded for later playback.
        SoundManager soundManager = SoundManager.INSTANCE;
        soundManager.loadSound(this, R.raw.change_page);
        soundManager.loadSound(this, R.raw.open_corn_box);

        // This comes last. It needs outerView and returns early when it is null.
        setupBottomTabBar();
    }

    /**
     * 重写生命周期 onDestroy
     */
    @Override
    protected void onDestroy() {
        // The activity leaves the shared stack before the base class is destroyed.
        BaseActivity.activityStack.remove(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering is wrapped in a try, so a failure there cannot interrupt destruction.
        try {
            if (exitReceiver != null) {
                unregisterReceiver(exitReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收 Unity 传入的事件，根据业务 ID 在 UI 线程执行对应处理。
     *
     * @param event_id    业务事件 ID
     * @param stringArray 事件附带的字符串参数，可能为空数组
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onEventDispatch(int event_id, String... stringArray) {
        // Handlers touch views, dialogs and fragments, so each event is moved onto the UI thread.
        runOnUiThread(() -> handleUnityEvent(event_id, stringArray));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ChargeEvent evt) {
        // Every other charge event type is ignored.
        if (evt.getType() == ChargeEvent.Type.VIP_CARD_DISMISSED) {
            // VIP卡片关闭后卸载选中服装
            sendMessageToUnity("Canvas","UnloadCurrentSelectCloth","");
        }
    }

    /**
     * 拦截返回键，自定义退出逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press shows a toast and records the time. A second press within 500 ms
            // finishes the activity. For example, presses at 1000 and 1300 ms exit, while 1000
            // then 1700 ms shows the toast again and restarts the window at 1700. Back is always
            // consumed.
            long now = System.currentTimeMillis();
            if (lastBackPressTime == 0) {
                ToastUtil.showToast("再次点击返回键退出程序");
                lastBackPressTime = now;
            } else if (now - lastBackPressTime < 500) {
                finish();
            } else {
                ToastUtil.showToast("再次点击返回键退出程序");
                lastBackPressTime = now;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent. onCreate does not run again,
        // so its resultInfo is not read here.
        setIntent(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picture selector helper handles the result first and stops further handling when it
        // returns true.
        if (PictureSelectorHelper.onRequestPermissionsResult(HRUnityActivity.this, requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 重写生命周期 onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.refreshActivity(this);
        overridePendingTransition(0, 0);
        // 2. 立即向Unity发送最新的用户信息
        if (loginInfo == null || loginInfo.uid == 0) {
            // 登录信息无效，重新获取
            loginInfo = UserPrefs.getLoginInfo();
            // When the login was missing, it is reloaded. Unity is told to update only if the
            // cached user is this same uid.
            if (currentUserInfo != null && loginInfo != null && Objects.equals(currentUserInfo.uid, "" + loginInfo.uid)) {
                sendUserInfoToUnity(loginInfo, "updateUserInfo");
            }
        } else {
            // A valid login is still refreshed from preferences, which picks up changes saved
            // elsewhere.
            loginInfo = UserPrefs.getLoginInfo();
        }
        // 3. 如果有待发送的目标用户信息，也发送给Unity
        if (pendingUserInfo != null) {
            // Pending info wins over the self-refresh below. If loginInfo is null or its uid is 0,
            // sendUserInfoToUnity sends nothing, but pending is still cleared.
            currentUserInfo = pendingUserInfo;
            sendUserInfoToUnity(loginInfo, pendingUserInfo.methodName);
            Log.e("cacheUserInfoForUnity","2 cacheTargetUserInfo "+pendingUserInfo.uid+", targetUserInfo: "+ currentUserInfo.uid);
            pendingUserInfo = null;
        } else if (currentUserInfo != null && loginInfo != null && Objects.equals(currentUserInfo.uid, "" + loginInfo.uid)) {
            // With no pending user and the own profile shown, TopView is asked to re-fetch, and
            // any building refresh that was requested runs once.
            sendMessageToUnity("TopView", "ReGetUserInfo", "");
            if (needBuildingRefresh) {
                sendMessageToUnity("Planet(Clone)", "GetAllBuildings", "");
                needBuildingRefresh = false;
            }
        }
        if (loginInfo != null && loginInfo.uid != 0) {
            mainHandler.postDelayed(() -> runStartupTasks(),1500L);
        }
        // 显示青少年弹窗
        DialogHelper.showJuvenileDialog(this);

        // This restores the scene's default bar visibility, overriding any change event 1007 made
        // while chat was shown.
        if (currentFragmentTag != null && !currentFragmentTag.isEmpty()) {
            updateBottomBarForFragment(currentFragmentTag);
        }

        // 4. 处理待发送的消息队列（需在主线程执行）
        mainHandler.post(() -> drainPendingMessages());
    }

    /**
     * This is safe from any thread. refreshChatFragment runs on the UI thread.
     */
    public void notifyChatFragmentOnUi() {
        runOnUiThread(() -> refreshChatFragment());
    }

    /**
     * 用户信息缓存类
     */
    public static class UserInfoCache {
        /**
         * uid is kept as a string and compared with the login uid in text form. methodName names
         * the Canvas handler used when this entry is sent. loveCompanionUid is stored but not put
         * into the JSON.
         */
        public String uid;
        public String avatar;
        public String agentId;
        public String loveCompanionUid;
        public String agentName;
        public int gender;
        public boolean isSelf;
        public String methodName;

        public UserInfoCache(String uid, String avatar, String agentId, String agentName,
                             int gender, boolean isSelf, String methodName, String loveCompanionUid) {
            this.uid = uid;
            this.avatar = avatar;
            this.agentId = agentId;
            this.agentName = agentName;
            this.gender = gender;
            this.isSelf = isSelf;
            this.methodName = methodName;
            this.loveCompanionUid = loveCompanionUid;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start transition is turned off as well.
        overridePendingTransition(0, 0);
    }

    public static void cacheUserInfo(LoginResultInfo info, String mainUid, String avatar, String agentId, String loveCompanionUid) {
        // The handler name depends on the current state. With an instance and a cached uid of
        // "42", a mainUid of "77" gives refreshUserInfo and "42" gives updateUserInfo. With no
        // instance it is always updateUserInfo.
        String methodName = "updateUserInfo";
        if (instance != null) {
            if (currentUserInfo == null || !currentUserInfo.uid.equals(mainUid)) {
                methodName = "refreshUserInfo";
            }
        }
        // isSelf compares mainUid with info's own user id. agentName and gender always come from
        // info, even when mainUid is someone else.
        boolean isSelf = Objects.equals(mainUid, "" + info.getUserId());
        pendingUserInfo = new UserInfoCache(mainUid, avatar, agentId, info.agentName, info.gender, isSelf, methodName, loveCompanionUid);
        Log.e("cacheUserInfoForUnity","uid: "+mainUid+", avatar: "+avatar+", agentId: "+agentId+", loveCompanionUId: "+loveCompanionUid+", methodName: "+methodName);
    }

    public static class PendingUnityMessage {
        public final String gameObjectName;
        public final String funcName;
        public final String params;
        public final long delayMillis;

        public PendingUnityMessage(String gameObjectName, String funcName, String params, long delayMillis) {
            // Null strings become empty and delays of zero or less become 0. A delay of -5, for
            // example, is sent immediately on drain.
            this.gameObjectName = gameObjectName == null ? "" : gameObjectName;
            this.funcName = funcName == null ? "" : funcName;
            this.params = params == null ? "" : params;
            this.delayMillis = delayMillis > 0 ? delayMillis : 0L;
        }
    }
}

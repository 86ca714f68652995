/*
 * Drives rewarded-video ads through the ad SDK: it initializes and starts the SDK once, can
 * preload a reward slot for the logged-in user, and loads and then shows one rewarded video at a
 * time for a caller. All state is static. initSdk must run first, and loads are refused until the
 * start callback has marked the SDK started and the SDK reports ready. Each load gets a new
 * request id and a RewardAdSession that holds weak references to the activity and the callback.
 * SDK callbacks act only while their id equals activeRequestId, so a newer load or a release
 * silences older sessions.
 */
package ads.reward;

import app.util.UserPrefs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.garvaren.domain.LoginResultInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManagerHolder {

    /**
     * Source of request ids. incrementAndGet makes the first id 1, which leaves 0 free to mean
     * that no request is active.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Set by initSdk. Both repeat initialization and startSdk check it.
     */
    private static boolean sdkInitialized = false;
    /**
     * The only request whose SDK callbacks are honoured; 0 after a release. It is volatile so that
     * SDK callback threads read the latest value.
     */
    private static volatile int activeRequestId = 0;
    /**
     * Written by the SDK start callback: true on success, false on failure.
     */
    private static boolean sdkStarted = false;
    /**
     * Remembers the activity passed to preloadRewardVideo, so the start success callback can
     * replay the preload once the SDK is ready.
     */
    private static WeakReference<Activity> currentActivityRef = new WeakReference<>(null);
    /**
     * Raised just before a preload request is issued and lowered only if issuing it throws. While
     * it is true, preloadRewardVideo returns at once.
     */
    private static boolean rewardPreloading = false;
    /**
     * Points at the latest load's session. releaseActiveSession destroys that session and replaces
     * this with an empty reference.
     */
    private static WeakReference<RewardAdSession> activeSessionRef = new WeakReference<>(null);

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * A second call is a no-op. After the SDK is configured, control passes to startSdk, whose
     * readiness arrives asynchronously.
     */
    public static void initSdk(Context context) {
        if (sdkInitialized) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("示例应用")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .useMediation(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build());
        // Must be set before startSdk, which returns early while this flag is false.
        sdkInitialized = true;
        startSdk(context);
    }

    /**
     * A null or empty userId or mediaExtra is reported as code -1 through the callback, and
     * nothing is loaded. An empty codeId is accepted because buildAdSlot substitutes the default
     * slot id.
     */
    public static void loadRewardVideo(Activity activity,
                                       String codeId,
                                       String userId,
                                       String mediaExtra,
                                       RewardCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            notifyCallbackError(callback, -1, "广告用户标识无效");
            return;
        }
        if (TextUtils.isEmpty(mediaExtra)) {
            notifyCallbackError(callback, -1, "广告会话标识无效");
            return;
        }
        AdSlot slot = buildAdSlot(codeId, userId, mediaExtra);
        loadRewardAd(activity, slot, callback);
    }

    public static void preloadRewardVideo(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (rewardPreloading) {
            return;
        }
        Activity preloadActivity = activity;
        // Recorded before the readiness check, so a call that arrives before the SDK has started
        // is replayed from the start callback's success().
        currentActivityRef = new WeakReference<>(preloadActivity);
        if (!sdkInitialized || !sdkStarted || !TTAdSdk.isSdkReady()) {
            return;
        }
        LoginResultInfo loginInfo = UserPrefs.getLoginInfo();
        if (loginInfo == null) {
            return;
        }
        try {
            List<IMediationPreloadRequestInfo> list = new ArrayList<>();
            list.add(new MediationPreloadRequestInfo(7, buildUserAdSlot(loginInfo), null));
            // Raised before preload is issued. If preload throws, the catch block lowers it again
            // so a later call can retry.
            rewardPreloading = true;
            TTAdSdk.getMediationManager().preload(preloadActivity, list, 2, 2);
            // Clearing the reference after the request is issued stops the start success callback
            // from preloading again with this activity.
            currentActivityRef.clear();
            Log.i("TTAdManagerHolder", "reward preload requested");
        } catch (Exception e) {
            rewardPreloading = false;
            Log.e("TTAdManagerHolder", "reward preload failed", e);
        }
    }

    /**
     * Shared by loads and preloads. An empty codeId falls back to "YOUR_CODE_ID". A non-empty
     * gromoreExtra is attached twice: as the mediation extra "gromoreExtra" and as the slot's
     * media extra. Preloads pass null, so they set neither. "show_adn_load_error_detail" is always
     * set to true.
     */
    private static AdSlot buildAdSlot(String codeId, String userId, String gromoreExtra) {
        String slotCodeId = TextUtils.isEmpty(codeId) ? "YOUR_CODE_ID" : codeId;
        MediationAdSlot.Builder mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("show_adn_load_error_detail", true);
        if (!TextUtils.isEmpty(gromoreExtra)) {
            mediationAdSlot.setExtraObject("gromoreExtra", gromoreExtra);
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(slotCodeId)
                .setUserID(userId)
                .setOrientation(1)
                .setMediationAdSlot(mediationAdSlot.build());

        if (!TextUtils.isEmpty(gromoreExtra)) {
            builder.setMediaExtra(gromoreExtra);
        }

        return builder.build();
    }

    private static AdSlot buildUserAdSlot(LoginResultInfo loginInfo) {
        // The numeric uid becomes the slot's user id as a string; for example, uid 42 gives "42".
        return buildAdSlot("YOUR_CODE_ID", String.valueOf(loginInfo.uid), null);
    }

    /**
     * Checks run in order: the activity is usable, then the SDK is ready. The previous session is
     * released before a new id is issued. Example: the first load gets id 1. A second load
     * releases session 1 and sets activeRequestId to 2, so a late onRewardVideoCached for id 1 is
     * ignored.
     */
    private static void loadRewardAd(Activity activity,
                                     AdSlot adSlot,
                                     RewardCallback callback) {
        // Only isFinishing is checked here. showRewardVideo checks isDestroyed as well before it
        // shows the ad.
        if (activity == null || activity.isFinishing()) {
            notifyCallbackError(callback, -1, "页面不可用");
            return;
        }
        if (!sdkInitialized || !sdkStarted || !TTAdSdk.isSdkReady()) {
            notifyCallbackError(callback, -1, "广告SDK未就绪");
            return;
        }

        releaseActiveSession();

        int requestId = requestCounter.incrementAndGet();
        activeRequestId = requestId;

        RewardAdSession session = new RewardAdSession(requestId, activity, callback);
        activeSessionRef = new WeakReference<>(session);
        // The loader is created from the application context, so loading does not hold the
        // activity. The activity is needed only when the ad is shown.
        getAdManager().createAdNative(activity.getApplicationContext())
                .loadRewardVideoAd(adSlot, session.createLoadListener());
    }

    private static void notifyCallbackError(RewardCallback callback, int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    static int getActiveRequestId() {
        return activeRequestId;
    }

    static WeakReference<Activity> getCurrentActivityRef() {
        return currentActivityRef;
    }

    static void setSdkStarted(boolean started) {
        sdkStarted = started;
    }

    /**
     * Gives code elsewhere in the package the same release that a new load performs.
     */
    static void resetActiveSession() {
        releaseActiveSession();
    }

    static void reportCallbackError(RewardCallback callback, int code, String message) {
        notifyCallbackError(callback, code, message);
    }

    /**
     * Releases the session only when it was started for this exact activity (reference equality).
     * A finishing activity therefore cannot cancel a load that another activity started.
     */
    public static void releaseSessionForActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        RewardAdSession session = activeSessionRef.get();
        if (session != null && session.matchesActivity(activity)) {
            releaseActiveSession();
        }
    }

    /**
     * The active id is zeroed first, so any callback that arrives during or after destroy fails
     * isCurrentRequest. The reference is emptied before destroy runs, so a reentrant call finds no
     * session.
     */
    private static void releaseActiveSession() {
        activeRequestId = 0;
        RewardAdSession session = activeSessionRef.get();
        activeSessionRef = new WeakReference<>(null);
        if (session != null) {
            session.destroy();
        }
    }

    /**
     * Returns early if init has not run or a start has already succeeded. A failed start leaves
     * sdkStarted false, so a later call tries again.
     */
    public static void startSdk(Context context) {
        if (!sdkInitialized) {
            return;
        }
        if (sdkStarted) {
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                setSdkStarted(true);
                Log.i("TTAdManagerHolder", "sdk ready: " + TTAdSdk.isSdkReady());
                // Replays a preload that was requested before the SDK was ready, if that activity
                // has not been collected.
                Activity activity = currentActivityRef.get();
                if (activity != null) {
                    preloadRewardVideo(activity);
                }
            }

            @Override
            public void fail(int code, String msg) {
                setSdkStarted(false);
                Log.i("TTAdManagerHolder", "sdk start fail: code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * onError ends a request without onClosed. onRewarded, which can carry false, arrives while
     * the session is still active, and onClosed ends it.
     */
    public interface RewardCallback {
        void onRewarded(boolean rewarded);

        void onClosed();

        void onError(int code, String message);
    }

    /**
     * One load-and-show attempt. Because the activity and callback are held weakly, results are
     * dropped silently if the caller no longer references its callback. The shown flag stops the
     * same session from being shown twice.
     */
    private static final class RewardAdSession {
        private final int requestId;
        private final WeakReference<Activity> activityRef;
        private final WeakReference<RewardCallback> callbackRef;
        private TTRewardVideoAd rewardVideoAd;
        private boolean shown;

        RewardAdSession(int requestId, Activity activity, RewardCallback callback) {
            this.requestId = requestId;
            this.activityRef = new WeakReference<>(activity);
            this.callbackRef = new WeakReference<>(callback);
        }

        /**
         * A load error becomes a callback error. A loaded ad is stored and its mediation info is
         * logged. Only the cached callback that carries an ad starts the show; the cached callback
         * without an argument does nothing.
         */
        TTAdNative.RewardVideoAdListener createLoadListener() {
            return new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (!isCurrentRequest()) {
                        return;
                    }
                    String msg = message;
                    // This one SDK code gets a fixed user-facing message; the SDK text for every
                    // other code passes through unchanged.
                    if (code == 988272157) {
                        msg = "暂无广告，请稍后再试";
                    }
                    Log.i("TTAdManagerHolder", "reward load fail: code=" + code + " msg=" + msg);
                    // The callback is read before the release because destroy clears callbackRef.
                    RewardCallback callback = resolveCallback();
                    releaseActiveSession();
                    notifyCallbackError(callback, code, msg);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    if (!isCurrentRequest()) {
                        return;
                    }
                    // The ad is stored but not shown yet. Showing waits for the cached callback.
                    rewardVideoAd = ad;
                    logMediationErrors(ad);
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    if (!isCurrentRequest()) {
                        return;
                    }
                    rewardVideoAd = ad;
                    showRewardVideo();
                }
            };
        }

        private TTRewardVideoAd.RewardAdInteractionListener createInteractionListener() {
            return new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.i("TTAdManagerHolder", "reward show");
                }

                @Override
                public void onAdVideoBarClick() {
                }

                // Closing ends the session. The callback is read first, the session is released,
                // and then onClosed runs.
                @Override
                public void onAdClose() {
                    if (!isCurrentRequest()) {
                        return;
                    }
                    RewardCallback callback = resolveCallback();
                    releaseActiveSession();
                    if (callback != null) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                    Log.i("TTAdManagerHolder", "reward video error");
                }

                @Override
                public void onRewardVerify(boolean rewarded, int rewardAmount, String rewardName, int code, String message) {
                }

                // Forwards the reward result without releasing the session, so onAdClose can still
                // reach the caller afterwards.
                @Override
                public void onRewardArrived(boolean rewarded, int rewardAmount, Bundle extras) {
                    if (!isCurrentRequest()) {
                        return;
                    }
                    RewardCallback callback = resolveCallback();
                    if (callback != null) {
                        callback.onRewarded(rewarded);
                    }
                }

                @Override
                public void onSkippedVideo() {
                }
            };
        }

        /**
         * Shows the ad at most once. If the request was superseded or the activity is gone or
         * finishing, the session is released and -1 is reported instead. The interaction listener
         * is attached before the show call so that no show-time events are missed.
         */
        private void showRewardVideo() {
            if (shown || rewardVideoAd == null) {
                return;
            }
            Activity activity = getActivity();
            if (!isCurrentRequest() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                RewardCallback callback = resolveCallback();
                releaseActiveSession();
                notifyCallbackError(callback, -1, "页面已销毁");
                return;
            }
            shown = true;
            rewardVideoAd.setRewardAdInteractionListener(createInteractionListener());
            rewardVideoAd.showRewardVideoAd(activity);
        }

        /**
         * Logs each mediation load entry whose error code is 81018, with its mediation rit and
         * message. Any other entry, or a null manager or list, produces nothing.
         */
        private void logMediationErrors(TTRewardVideoAd ad) {
            MediationBaseManager mediationManager = ad.getMediationManager();
            if (mediationManager == null) {
                return;
            }
            List<MediationAdLoadInfo> loadInfos = mediationManager.getAdLoadInfo();
            if (loadInfos == null) {
                return;
            }
            for (MediationAdLoadInfo info : loadInfos) {
                if (info.getErrCode() == 81018) {
                    Log.i("TTAdManagerHolder", "mediationRit=" + info.getMediationRit() + " filter by id=" + info.getErrMsg());
                }
            }
        }

        private Activity getActivity() {
            return activityRef.get();
        }

        private RewardCallback resolveCallback() {
            return callbackRef.get();
        }

        // Callbacks from a request that has been replaced or released are ignored.
        private boolean isCurrentRequest() {
            return requestId != 0 && requestId == activeRequestId;
        }

        /**
         * Identity comparison. It is false once the activity has been garbage-collected.
         */
        private boolean matchesActivity(Activity activity) {
            Activity currentActivity = activityRef.get();
            return currentActivity != null && currentActivity == activity;
        }

        /**
         * Destroys the ad's mediation manager if there is one and drops every reference. A session
         * released in the middle of a show can therefore no longer reach its callback.
         */
        void destroy() {
            if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
                rewardVideoAd.getMediationManager().destroy();
            }
            rewardVideoAd = null;
            activityRef.clear();
            callbackRef.clear();
        }
    }
}

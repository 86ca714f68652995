/*
 * Application object that sets app-wide defaults and wiring at startup. The static block sets the
 * SmartRefreshLayout default header and footer when the class loads, before any layout is built.
 * onCreate installs the Session callback that supplies tokens and the top activity, loads a native
 * library, runs AppInitializer, tracks which activity is resumed, and tries to register the push
 * listener. IM login goes through setOnReadyListener, which keeps its listener in a field so that
 * clearOnReadyListener can drop a result that is still pending.
 */
package com.garvaren.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ads.reward.AdManagerHolder;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;

import app.base.BaseActivity;

import com.company.product.OverrideUnityActivity;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.manager.AppNavigator;
import com.garvaren.manager.MetaverseUsageTracker;
import com.garvaren.ui.activity.loading.AutoLoadingActivity;
import com.garvaren.ui.view.DefaultPullToRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.tencent.qcloud.tim.push.TIMPushListener;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tim.push.TIMPushMessage;

import core.AppContext;

import kotlin.Unit;

import app.im.chat.ImLoginHelper;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import kotlin.jvm.functions.Function2;

import app.activityresult.PlatformConfig;

import session.Session;

import startup.AppInitializer;

import app.util.AppHelper;
import app.util.UserPrefs;

public class GuDaApp extends AppContext {
    public boolean enabled = false;
    /**
     * The activity last resumed, or null between its pause and the next resume. Only the lifecycle
     * callbacks registered in onCreate set it.
     */
    private Activity currentActivity;
    /**
     * Guards registerPushListener so the push listener is added at most once.
     */
    private boolean pushListenerAdded = false;
    /**
     * Read when the IM login answers, not when it starts. Null means the result is dropped.
     */
    private Function2<Boolean, String, Unit> onReadyListener;


    static {
        // Set in a static block so the default creators are in place when the class loads, ahead
        // of any SmartRefreshLayout being built. Each layout then gets a
        // DefaultPullToRefreshHeader and a ClassicsFooter with drawable size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                return new DefaultPullToRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Enables the usage tracker and starts the ad SDK with this application as context.
     */
    public void initServices() {
        MetaverseUsageTracker.getInstance().enable();

        AdManagerHolder.initSdk(this);
    }

    public void setupHooks() {

    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }


    public void onAppReady() {

    }

    /**
     * Initializes PlatformConfig with this application context.
     */
    public void updateDeviceState(boolean unlocked) {
        PlatformConfig.getInstance().init(this);
    }

    /**
     * Starts the IM login through ImLoginHelper and passes this callback on to receive the success
     * flag and message.
     */
    public void setPermissionCallback(Function2<Boolean, String, Unit> callback) {
        ImLoginHelper.getInstance().login(callback);
    }

    /**
     * Logs into IM and hands the result to the listener, unless clearOnReadyListener ran first.
     */
    public void setOnReadyListener(Function2<Boolean, String, Unit> listener) {
        onReadyListener = listener;
        setPermissionCallback((success, msg) -> {
            // Reads the field when the result arrives instead of capturing listener. So
            // clearOnReadyListener cancels delivery, and a later setOnReadyListener call also
            // takes over the results of earlier logins still pending. With no listener it just
            // returns Unit.INSTANCE.
            Function2<Boolean, String, Unit> current = onReadyListener;
            return current != null ? current.invoke(success, msg) : Unit.INSTANCE;
        });
    }

    public void clearOnReadyListener() {
        onReadyListener = null;
    }

    public void registerPushListener() {
        if (pushListenerAdded) return;
        // A listener is added only when the message-permission prompt has been shown and the
        // room-recommend one has not. If this check fails nothing is stored, so a later call tries
        // again.
        if (UserPrefs.isMsgPermissionsShown() && !UserPrefs.isShowRoomRecommendShown()) {
            TIMPushManager.getInstance().addPushListener(new TIMPushListener() {
                @Override
                public void onRecvPushMessage(TIMPushMessage timPushMessage) {
                    super.onRecvPushMessage(timPushMessage);
                }

                @Override
                public void onNotificationClicked(String ext) {
                    super.onNotificationClicked(ext);
                    // Falls back to a fresh launch when no OverrideUnityActivity instance exists
                    // or the BaseActivity stack is empty.
                    if (OverrideUnityActivity.instance == null || BaseActivity.activityStack.isEmpty()) {
                        Intent intent = new Intent(AppContext.getContext(), AutoLoadingActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                        // application context, not from an activity. The ext string travels under
                        // the key ext.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ext", ext);
                        GuDaApp.this.startActivity(intent);
                        // Only this launch branch records the click event, with ext as the note
                        // id.
                        EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                                .withCategory("MossieNote")
                                .withPage("pushMessage")
                                .withAction("Button")
                                .withType(EventType.Click)
                                .putParam("noteId", ext)
                                .build());
                    } else {
                        LoginResultInfo loginResultInfo = UserPrefs.getLoginInfo();
                        // With no stored login the click is ignored. Otherwise the uid, turned
                        // into a string, and ext go to AppNavigator on the top activity.
                        if (loginResultInfo != null) {
                            AppNavigator.handleLink(BaseActivity.getTopActivity(), loginResultInfo.uid + "", ext, false);
                        }
                    }
                }
            });
            pushListenerAdded = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Session callback is installed first, before AppInitializer.init, so it is already in
        // place for anything started from there. Both token getters return null when no login is
        // stored.
        Session.getInstance().setCallback(new Session.Callback() {
            @Override
            public void onEvent(String reason) {

            }

            @Override
            public String getTopActivityName() {
                return BaseActivity.getTopActivity().getClass().getCanonicalName();
            }

            @Override
            public String getLoginToken() {
                LoginResultInfo loginResultInfo = UserPrefs.getLoginInfo();
                return loginResultInfo != null ? loginResultInfo.loginToken : null;
            }

            @Override
            public void onReLogin() {
                AppHelper.autoLoginOnUiThread(BaseActivity.getTopActivity());
            }

            @Override
            public String getAccessToken() {
                LoginResultInfo loginResultInfo = UserPrefs.getLoginInfo();
                return loginResultInfo != null ? loginResultInfo.accessToken : null;
            }
        });
        // Loads the native library by name. If it cannot be found, UnsatisfiedLinkError is thrown
        // and the rest of onCreate does not run.
        System.loadLibrary("msaoaidsec");
        AppInitializer.init(this);
        MetaverseUsageTracker.getInstance().registerCallbacks(this);
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                Log.e("当前Activity", activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the field only if the paused activity is still the current one, so a
                // pause that arrives after another activity has resumed leaves that newer one in
                // place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Runs last, after AppInitializer and the callbacks are set up. It adds nothing if the
        // prefs check fails, and later calls can retry.
        registerPushListener();
    }
}

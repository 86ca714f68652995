package com.garvaren.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;

/**
 * Measures how long the app stays in the foreground while tracking is on (from start-up until the
 * login ends), and reports each such stretch when the app goes to the background.
 */
public class MetaverseUsageTracker implements Application.ActivityLifecycleCallbacks {

    private static MetaverseUsageTracker instance;

    private boolean enabled;
    private boolean registered;
    private int startedActivities;
    private long foregroundSince;

    public static synchronized MetaverseUsageTracker getInstance() {
        if (instance == null) {
            instance = new MetaverseUsageTracker();
        }
        return instance;
    }

    public void registerCallbacks(Application application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public void enable() {
        enabled = true;
        foregroundSince = SystemClock.elapsedRealtime();
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0 && enabled) {
            EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                    .withCategory("Usage")
                    .withPage(activity.getClass().getSimpleName())
                    .withAction("Foreground")
                    .withType(EventType.End)
                    .putParam("duration", SystemClock.elapsedRealtime() - foregroundSince)
                    .build());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package com.garvaren.manager;

import android.app.Activity;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;

import com.garvaren.manager.im.IMMessage;

/**
 * State that screens hand to each other across the app, and the page enter/leave reports.
 */
public class PageReporter {

    /** The feature the login answer says to enter; 1 opens the Unity scene. 0 when none. */
    public static int sourceType;

    /** The deep link waiting to be opened once the user is logged in, or null. */
    public static String pendingPageName;

    /** The last IM message that carried the conversation quota. */
    public static IMMessage imChannel;

    /** Set when the chest was chosen in chat: the message screens then close as they resume. */
    public static boolean reportEnabled;

    /** An invite reward that came while the test was unfinished, kept for later. */
    public static String reportScene;

    /** The free treasure box count last seen, -1 before the first. */
    public static int lastReportedType = -1;

    public static int getSourceType() {
        return sourceType;
    }

    public static void reportPageEnter(Activity activity) {
        report(activity, "Enter", EventType.Start);
    }

    public static void reportPageLeave(Activity activity) {
        report(activity, "Leave", EventType.End);
    }

    private static void report(Activity activity, String action, EventType type) {
        EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                .withCategory("Page")
                .withPage(activity.getClass().getSimpleName())
                .withAction(action)
                .withType(type)
                .putParam("sourceType", sourceType)
                .build());
    }
}

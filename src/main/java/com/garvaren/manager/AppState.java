package com.garvaren.manager;

import android.app.Activity;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.manager.im.IMMessage;

import app.util.UserPrefs;

/**
 * State the Unity chat screen keeps across its own lifecycle.
 */
public class AppState {

    /** The last chat message that carried the energy count, shown in the energy label. */
    public static IMMessage energyMessage;

    /** An energy notice waiting to be shown once the test is finished, or null. */
    public static String energyStr;

    /** Set when the card list in the Unity scene must be reloaded on the next resume. */
    public static boolean needRefreshCards;

    /** Set when the chat is left for good and the app should exit. */
    public static boolean needExit;

    /**
     * Opens, once, the link that waited for the Unity screen: a push tapped while the app was not
     * running lands on the splash, which keeps its link in PageReporter.pendingPageName.
     */
    public static void showPendingDialog(Activity activity) {
        String link = PageReporter.pendingPageName;
        LoginResultInfo loginInfo = UserPrefs.getLoginInfo();
        if (link == null || link.isEmpty() || loginInfo == null) return;
        PageReporter.pendingPageName = null;
        AppNavigator.handleLink(activity, loginInfo.uid + "", link, false);
    }
}

package com.garvaren.manager;

import android.app.Activity;

import com.garvaren.domain.LoginResultInfo;

/**
 * Where a login ends up when no deep link is waiting: the companions page.
 */
public class CompanionEntryRouter {

    /**
     * A uid given as text: a whole number above zero.
     */
    public static boolean isPositiveLong(String text) {
        try {
            return Long.parseLong(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Opens the companions page (no companion chosen) for the logged-in user, then calls onDone.
     */
    public static void enterCompanionRoute(Activity activity, LoginResultInfo loginInfo, Runnable onDone) {
        AppNavigator.openCompanionByUid(activity, null, false);
        onDone.run();
    }
}

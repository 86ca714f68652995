package com.garvaren.manager;

import com.garvaren.manager.im.IMMessage;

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
}

// Stand-in for the Unity engine's player (com.unity3d.player, not available here): there is no
// engine and no scene objects, so a message sent to a scene object is only logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d(TAG, "no scene: " + gameObject + "." + methodName + "(" + message + ")");
    }
}

// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): init and start
// succeed, but the ad network it hands out has no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

public final class TTAdSdk {
    private static boolean initialized;
    private static boolean started;
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final IMediationManager MEDIATION_MANAGER = new IMediationManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static void start(Callback callback) {
        if (!initialized) {
            callback.fail(4000, "sdk not initialized");
            return;
        }
        started = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return initialized && started;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static IMediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }
}

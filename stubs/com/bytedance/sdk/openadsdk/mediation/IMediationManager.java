// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): preloading finds no ads.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import java.util.List;

public class IMediationManager {
    public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }
}

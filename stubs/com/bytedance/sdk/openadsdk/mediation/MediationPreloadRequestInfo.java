// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): a preload request.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

public class MediationPreloadRequestInfo implements IMediationPreloadRequestInfo {
    public MediationPreloadRequestInfo(int adType, AdSlot adSlot, List<String> primeRitList) {
    }
}

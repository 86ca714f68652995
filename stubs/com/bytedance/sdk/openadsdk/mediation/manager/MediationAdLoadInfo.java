// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): the outcome of one ad
// network's load.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdLoadInfo {
    int getErrCode();

    String getErrMsg();

    String getMediationRit();
}

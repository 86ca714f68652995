// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): the mediation side of a
// loaded ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.List;

public interface MediationBaseManager {
    List<MediationAdLoadInfo> getAdLoadInfo();

    void destroy();
}

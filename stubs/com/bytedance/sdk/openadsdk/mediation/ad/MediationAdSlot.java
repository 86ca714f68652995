// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): mediation extras of a
// request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}

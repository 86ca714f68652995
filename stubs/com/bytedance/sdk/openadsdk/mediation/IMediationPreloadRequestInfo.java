// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): a preload request.
package com.bytedance.sdk.openadsdk.mediation;

public interface IMediationPreloadRequestInfo {
}

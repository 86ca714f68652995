// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available; no ad is ever ready): every reward video
// load ends in onError with "no ad".
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, "no ad");
    }
}

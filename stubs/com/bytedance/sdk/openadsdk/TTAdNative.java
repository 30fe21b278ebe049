// Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not rebuilt here): an ad loader.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
	void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

	interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();
	}
}

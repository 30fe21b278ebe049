// Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not rebuilt here): makes ad loaders.
// Nothing goes over a network: a load fills only with a video handed beforehand through
// TTRewardVideoAd.addFill, else it answers through onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
	public static final int ERROR_NO_AD = 20001;

	private final TTAdConfig config;

	TTAdManager(TTAdConfig config) {
		this.config = config;
	}

	public TTAdNative createAdNative(Context context) {
		return (adSlot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
			if (config == null) {
				listener.onError(ERROR_NO_AD, "SDK not initialised");
				return;
			}
			TTRewardVideoAd ad = TTRewardVideoAd.nextFill(adSlot);
			if (ad == null) {
				listener.onError(ERROR_NO_AD, "no ad for " + adSlot.codeId);
				return;
			}
			listener.onRewardVideoAdLoad(ad);
			listener.onRewardVideoCached();
		});
	}
}

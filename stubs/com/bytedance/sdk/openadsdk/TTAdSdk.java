// Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not rebuilt here): the SDK's entry.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
	private static TTAdConfig config;

	public static void init(Context context, TTAdConfig adConfig) {
		config = adConfig;
	}

	public static TTAdManager getAdManager() {
		return new TTAdManager(config);
	}
}

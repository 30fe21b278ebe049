// Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not rebuilt here): the SDK's settings,
// which the stand-in takes and does not use.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
	public static class Builder {
		public Builder appId(String appId) {
			return this;
		}

		public Builder useTextureView(boolean useTextureView) {
			return this;
		}

		public Builder appName(String appName) {
			return this;
		}

		public Builder titleBarTheme(int titleBarTheme) {
			return this;
		}

		public Builder allowShowNotify(boolean allowShowNotify) {
			return this;
		}

		public Builder allowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
			return this;
		}

		public Builder debug(boolean debug) {
			return this;
		}

		public Builder directDownloadNetworkType(int... networkTypes) {
			return this;
		}

		public Builder supportMultiProcess(boolean supportMultiProcess) {
			return this;
		}

		public Builder asyncInit(boolean asyncInit) {
			return this;
		}

		public TTAdConfig build() {
			return new TTAdConfig();
		}
	}
}

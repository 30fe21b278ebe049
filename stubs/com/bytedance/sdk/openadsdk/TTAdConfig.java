// Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not rebuilt here): the SDK's settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
	String appId;
	boolean useTextureView;
	String appName;
	int titleBarTheme;
	boolean allowShowNotify;
	boolean allowShowPageWhenScreenLock;
	boolean debug;
	int[] directDownloadNetworkType;
	boolean supportMultiProcess;
	boolean asyncInit;

	public static class Builder {
		private final TTAdConfig config = new TTAdConfig();

		public Builder appId(String appId) {
			config.appId = appId;
			return this;
		}

		public Builder useTextureView(boolean useTextureView) {
			config.useTextureView = useTextureView;
			return this;
		}

		public Builder appName(String appName) {
			config.appName = appName;
			return this;
		}

		public Builder titleBarTheme(int titleBarTheme) {
			config.titleBarTheme = titleBarTheme;
			return this;
		}

		public Builder allowShowNotify(boolean allowShowNotify) {
			config.allowShowNotify = allowShowNotify;
			return this;
		}

		public Builder allowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
			config.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
			return this;
		}

		public Builder debug(boolean debug) {
			config.debug = debug;
			return this;
		}

		public Builder directDownloadNetworkType(int... networkTypes) {
			config.directDownloadNetworkType = networkTypes;
			return this;
		}

		public Builder supportMultiProcess(boolean supportMultiProcess) {
			config.supportMultiProcess = supportMultiProcess;
			return this;
		}

		public Builder asyncInit(boolean asyncInit) {
			config.asyncInit = asyncInit;
			return this;
		}

		public TTAdConfig build() {
			return config;
		}
	}
}

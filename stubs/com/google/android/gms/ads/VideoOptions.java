// Stand-in for the AdMob SDK (an ad service, not rebuilt here): options for an ad's video.
package com.google.android.gms.ads;

public class VideoOptions {
	public static class Builder {
		public Builder setStartMuted(boolean startMuted) {
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions();
		}
	}
}

// Stand-in for the AdMob SDK (an ad service, not rebuilt here): options for an ad's video.
package com.google.android.gms.ads;

public class VideoOptions {
	final boolean startMuted;

	VideoOptions(boolean startMuted) {
		this.startMuted = startMuted;
	}

	public static class Builder {
		private boolean startMuted = true;

		public Builder setStartMuted(boolean startMuted) {
			this.startMuted = startMuted;
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions(startMuted);
		}
	}
}

// Stand-in for the AdMob SDK (an ad service, not rebuilt here): the video of the loaded ad.
package com.google.android.gms.ads;

public class VideoController {
	boolean hasVideoContent;
	VideoLifecycleCallbacks callbacks;

	public boolean hasVideoContent() {
		return hasVideoContent;
	}

	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public abstract static class VideoLifecycleCallbacks {
		public void onVideoEnd() {}
	}
}

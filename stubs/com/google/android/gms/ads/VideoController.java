// Stand-in for the AdMob SDK (an ad service, not rebuilt here): the video of the loaded ad.
package com.google.android.gms.ads;

public class VideoController {
	boolean hasVideoContent;

	public boolean hasVideoContent() {
		return hasVideoContent;
	}

	/** The placeholder plays no video, so no lifecycle event comes. */
	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
	}

	public abstract static class VideoLifecycleCallbacks {
		public void onVideoEnd() {}
	}
}

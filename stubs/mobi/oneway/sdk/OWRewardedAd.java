// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): the rewarded video.
package mobi.oneway.sdk;

import android.app.Activity;

public class OWRewardedAd {
	/** The ad's state; tests and runs hand it ads and play the user's close through it. */
	public static final OWAd ad = new OWAd();

	public static void init(OWRewardedAdListener listener) {
		ad.init(listener);
	}

	public static boolean isReady() {
		return ad.isReady();
	}

	public static void show(Activity activity, String placementId) {
		ad.show(placementId);
	}
}

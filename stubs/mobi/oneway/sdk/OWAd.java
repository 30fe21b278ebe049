// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): one ad type's state. Nothing
// goes over a network: an ad is ready only when handed beforehand through addFill. Events reach
// the listener on the main looper; close plays the user's close on the ad's own screen.
package mobi.oneway.sdk;

import android.os.Handler;
import android.os.Looper;

public class OWAd {
	private OWAdListener listener;
	private int fills;
	private String shownPlacementId;

	synchronized void init(OWAdListener adListener) {
		listener = adListener;
		if (OnewaySdk.appKey == null) {
			post(() -> adListener.onSdkError(OnewaySdkError.INITIALIZE_FAILED, "configure the SDK first"));
		} else if (fills > 0) {
			post(adListener::onAdReady);
		}
	}

	/** Hands the SDK an ad to show. */
	public synchronized void addFill() {
		fills++;
		if (listener != null && OnewaySdk.appKey != null) post(listener::onAdReady);
	}

	synchronized boolean isReady() {
		return listener != null && OnewaySdk.appKey != null && fills > 0;
	}

	synchronized void show(String placementId) {
		OWAdListener adListener = listener;
		if (!isReady()) {
			if (adListener != null) post(() -> adListener.onSdkError(OnewaySdkError.SHOW_ERROR, "no ad ready"));
			return;
		}
		fills--;
		shownPlacementId = placementId;
		post(() -> adListener.onAdShow(placementId));
	}

	/** The user closes the ad being shown. */
	public synchronized void close(OnewayAdCloseType closeType) {
		if (shownPlacementId == null) return;
		String placementId = shownPlacementId;
		shownPlacementId = null;
		listener.onAdClose(placementId, closeType);
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}

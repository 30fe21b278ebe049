// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt here): an interstitial ad.
// Nothing goes over a network: a load fills only with an ad handed beforehand through addFill,
// else it answers onNoAD. The user's part on the ad's screen is played through onScreen().
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
	public static final int ERROR_NO_AD = 5004;

	private static int fills;
	private static InterstitialAD onScreen;

	private AbstractInterstitialADListener listener;
	private boolean received;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	/** Hands the next load an ad. */
	public static synchronized void addFill() {
		fills++;
	}

	private static synchronized boolean takeFill() {
		if (fills == 0) return false;
		fills--;
		return true;
	}

	/** The interstitial being shown, or null. */
	public static InterstitialAD onScreen() {
		return onScreen;
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> {
			received = takeFill();
			if (received) {
				listener.onADReceive();
			} else {
				listener.onNoAD(ERROR_NO_AD);
			}
		});
	}

	public void show() {
		if (received) onScreen = this;
	}

	public void close() {
		onScreen = null;
		listener.onADClosed();
	}
}

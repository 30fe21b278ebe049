// Stand-in for the AdMob SDK (an ad service, not rebuilt here): the ad view's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdClosed() {}
}

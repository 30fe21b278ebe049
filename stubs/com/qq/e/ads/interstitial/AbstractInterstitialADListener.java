// Stand-in for the GDT (Tencent) ad SDK (an ad service, not rebuilt here): interstitial events.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
	public abstract void onNoAD(int errorCode);

	public abstract void onADReceive();

	public void onADClicked() {}

	public void onADClosed() {}
}

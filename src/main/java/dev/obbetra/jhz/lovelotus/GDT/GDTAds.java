/*
 * Loads and shows a GDT interstitial ad for a Cocos2d-x activity. init starts the first load, and
 * each loadAD replaces iad with a new ad object, clears isReady and registers a listener that sets
 * isReady when the ad arrives. Closing the ad notifies native code on the GL thread and starts the
 * next load.
 */
package dev.obbetra.jhz.lovelotus.GDT;

import android.util.Log;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GDTAds {
	private Cocos2dxActivity mainActivity;
	private InterstitialAD iad;
	private boolean isReady;

	private InterstitialAD newIAD() {
		iad = new InterstitialAD(mainActivity, "YOUR_GDT_APP_ID", "YOUR_GDT_PLACEMENT_ID");
		return iad;
	}

	public GDTAds(Cocos2dxActivity activity)
	{
		mainActivity = activity;
	}

	public void init() {
		loadAD();
	}

	public boolean isReady() {
		return isReady;
	}
	public void loadAD() {
		isReady = false;
		newIAD().setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onNoAD(int errorCode) {
				Log.i("GDTAds", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() {
				Log.i("GDTAds", "onADReceive");
				isReady = true;
			}

			@Override
			public void onADClicked() {
				Log.i("GDTAds", "onADClicked");
			}

			@Override
			public void onADClosed() {
				Log.i("GDTAds", "onADClosed");
				mainActivity.runOnGLThread(() -> OnAdClicked());
				loadAD();
			}
		});
		iad.loadAD();
	}

	public void showAD() {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread and shows only a received ad; a failed load leaves isReady
				// false, and nothing here schedules another load.
				if (isReady) {
					Log.i("GDTAds", "showAD");
					iad.show();
				}
			}
		});
	}

	public static native void OnAdClicked();
}

/*
 * Shows a Google Mobile Ads native express ad as an overlay on a Cocos2d-x activity and hands
 * control back to native game code when it is dismissed. The constructor builds a full-screen
 * container, inflates the ad layout into it hidden, wires the close button, ad listener and video
 * callbacks, then starts the first load. isLoaded is the shared flag: the ad listener sets it,
 * LoadAd clears it, and isReady and showAd read it. Each hide reloads the ad, so the next showAd
 * has no effect until that load finishes.
 */
package dev.obbetra.jhz.lovelotus.Admob;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import dev.obbetra.jhz.lovelotus.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobNativeAd {
	private Cocos2dxActivity mainActivity;
	private NativeExpressAdView adView;
	private LinearLayout nativeAdContainer;
	private LinearLayout nativeAdView;
	private boolean isLoaded = false;
	private VideoController mVideoController;

	public AdmobNativeAd(Cocos2dxActivity activity) {
		mainActivity = activity;

		nativeAdContainer = new LinearLayout(activity);
		nativeAdContainer.setOrientation(LinearLayout.VERTICAL);
		// The container is laid over the existing content and fills the screen; the ad layout
		// inside starts GONE so nothing covers the game until showAd.
		activity.addContentView(nativeAdContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		nativeAdView = (LinearLayout) inflater.inflate(R.layout.admob_native_layout, nativeAdContainer, false);
		nativeAdContainer.addView(nativeAdView);
		nativeAdView.setVisibility(View.GONE);

		Button nativeCloseButton = nativeAdView.findViewById(R.id.native_close);
		nativeCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Admob", "nativeCloseButton onClick");
				hideAd();
			}
		});

		adView = nativeAdView.findViewById(R.id.admobAdView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isLoaded = true;
				// mVideoController is assigned before LoadAd runs at the end of the constructor,
				// so it is already set when this callback fires.
				if (mVideoController.hasVideoContent()) {
					Log.d("Admob", "Received an ad that contains a video asset.");
				} else {
					Log.d("Admob", "Received an ad that does not contain a video asset.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				Log.d("Admob", "onAdFailedToLoad errorcode" + errorcode);
			}

			@Override
			public void onAdClosed() {
				Log.d("Admob", "onAdClosed");
				hideAd();
			}
		});

		adView.setVideoOptions(
				new VideoOptions.Builder().setStartMuted(true).build()
		);

		mVideoController = adView.getVideoController();
		mVideoController.setVideoLifecycleCallbacks(
				new VideoController.VideoLifecycleCallbacks() {
					@Override
					public void onVideoEnd() {
						Log.d("Admob", "Video playback is finished.");
						super.onVideoEnd();
					}
				});

		LoadAd();
	}

	private void LoadAd(){
		Log.d("Admob", "LoadAd");
		isLoaded = false;
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
	}

	public void hideAd() {
		// The visibility check makes hiding idempotent: a hide while already hidden neither
		// reloads nor notifies native code again.
		if (nativeAdView.getVisibility() == View.VISIBLE) {
			Log.d("Admob", "hideAd");
			nativeAdView.setVisibility(View.GONE);
			LoadAd();
			mainActivity.runOnGLThread(() -> NativeAdClicked());
			Log.d("Admob", "finish hideAd");
		}
	}

	public boolean isReady() {
		return (adView != null && isLoaded);
	}

	public void showAd() {
		// The visibility change is posted to the UI thread, so showAd may be called from the GL
		// thread; with no loaded ad the call does nothing.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null && isLoaded) {
					nativeAdView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static native void NativeAdClicked();
}

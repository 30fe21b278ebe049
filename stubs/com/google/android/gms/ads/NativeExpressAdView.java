// Stand-in for the AdMob SDK (an ad service, not rebuilt here): a native express ad view. Nothing
// goes over a network: a load fills only with an ad handed beforehand through addFill, else it
// fails with no fill. A loaded ad shows as a solid placeholder; closeAd plays the user's close.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Queue;

public class NativeExpressAdView extends FrameLayout {
	private static final Queue<Boolean> fills = new ArrayDeque<>();

	private final VideoController videoController = new VideoController();
	private AdListener adListener;

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Hands the next load an ad, with or without a video asset. */
	public static synchronized void addFill(boolean withVideo) {
		fills.add(withVideo);
	}

	private static synchronized Boolean nextFill() {
		return fills.poll();
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/** The placeholder plays no video, so the options change nothing. */
	public void setVideoOptions(VideoOptions options) {
	}

	public VideoController getVideoController() {
		return videoController;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Boolean withVideo = nextFill();
			if (withVideo == null) {
				setBackgroundColor(Color.TRANSPARENT);
				adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				return;
			}
			videoController.hasVideoContent = withVideo;
			setBackgroundColor(withVideo ? Color.rgb(200, 60, 60) : Color.rgb(60, 120, 200));
			adListener.onAdLoaded();
		});
	}

	/** The user closes the ad on the ad's own surface. */
	public void closeAd() {
		adListener.onAdClosed();
	}
}

// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a native ad.
// Nothing goes over a network: a load fills only with the texts handed beforehand through
// addFill, else it answers no fill through onError. Images are solid placeholders.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class NativeAd implements Ad {
	public enum MediaCacheFlag { ALL }

	public static class Image {
		final int color;

		Image(int color) {
			this.color = color;
		}
	}

	private static final Queue<String[]> fills = new ArrayDeque<>();

	private AdListener adListener;
	private String[] texts;
	private final List<View> registeredViews = new ArrayList<>();

	public NativeAd(Context context, String placementId) {
	}

	/** Hands the next load an ad with these texts. */
	public static synchronized void addFill(String title, String socialContext, String body, String callToAction) {
		fills.add(new String[] {title, socialContext, body, callToAction});
	}

	private static synchronized String[] nextFill() {
		return fills.poll();
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(MediaCacheFlag flag) {
		new Handler(Looper.getMainLooper()).post(() -> {
			String[] fill = nextFill();
			if (fill == null) {
				adListener.onError(this, AdError.NO_FILL);
				return;
			}
			texts = fill;
			adListener.onAdLoaded(this);
		});
	}

	public boolean isAdLoaded() {
		return texts != null;
	}

	public String getAdTitle() {
		return texts == null ? null : texts[0];
	}

	public String getAdSocialContext() {
		return texts == null ? null : texts[1];
	}

	public String getAdBody() {
		return texts == null ? null : texts[2];
	}

	public String getAdCallToAction() {
		return texts == null ? null : texts[3];
	}

	public Image getAdIcon() {
		return texts == null ? null : new Image(0xFF3C78C8);
	}

	public static void downloadAndDisplayImage(Image image, ImageView view) {
		if (image != null) {
			view.setImageDrawable(new ColorDrawable(image.color));
		}
	}

	/** A click on any listed view reaches the listener's onAdClicked. */
	public void registerViewForInteraction(View adView, List<View> clickableViews) {
		unregisterView();
		for (View view : clickableViews) {
			view.setOnClickListener(v -> adListener.onAdClicked(this));
			registeredViews.add(view);
		}
	}

	public void unregisterView() {
		for (View view : registeredViews) {
			view.setOnClickListener(null);
		}
		registeredViews.clear();
	}
}

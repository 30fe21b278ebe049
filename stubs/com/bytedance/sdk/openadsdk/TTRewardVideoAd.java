// Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not rebuilt here): a rewarded video.
// The user's part on the video's own screen is played through onScreen() and its public methods.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
	private static int fills;
	private static TTRewardVideoAd onScreen;

	private final AdSlot adSlot;
	private RewardAdInteractionListener interactionListener;

	private TTRewardVideoAd(AdSlot adSlot) {
		this.adSlot = adSlot;
	}

	/** Hands the next load a video. */
	public static synchronized void addFill() {
		fills++;
	}

	static synchronized TTRewardVideoAd nextFill(AdSlot adSlot) {
		if (fills == 0) return null;
		fills--;
		return new TTRewardVideoAd(adSlot);
	}

	/** The video being shown, or null. */
	public static TTRewardVideoAd onScreen() {
		return onScreen;
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		interactionListener = listener;
	}

	/** A rewarded video here advertises no app, so nothing is downloaded. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void showRewardVideoAd(Activity activity) {
		onScreen = this;
		interactionListener.onAdShow();
	}

	/** The video plays to its end; the SDK then checks the reward. */
	public void finishVideo(boolean rewardVerified) {
		interactionListener.onVideoComplete();
		interactionListener.onRewardVerify(rewardVerified, adSlot.rewardAmount, adSlot.rewardName);
	}

	/** Playback stops with an error before the video's end. */
	public void failVideo() {
		interactionListener.onVideoError();
	}

	public void skip() {
		interactionListener.onSkippedVideo();
	}

	public void close() {
		onScreen = null;
		interactionListener.onAdClose();
	}

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoError();

		void onVideoComplete();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

		void onSkippedVideo();
	}
}

/*
 * Relays video ad lifecycle events, sent as local broadcasts, to the listener of one YouDaoVideo,
 * and records each event on its NativeVideoAd. Senders use the static helpers with one of the six
 * actions in the shared filter. A receiver is built for one video, registered with a context and
 * later unregistered. onReceive fetches the listener on every event, so a listener set after
 * registration is still used. Events that arrive while the listener is null are neither recorded
 * nor forwarded.
 */
package com.youdao.sdk.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.other.StringCodec;

public class VideoEventBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static and built once, it is shared by every receiver; the constructor fills it, so register
	 * never passes null.
	 */
	private static IntentFilter intentFilter;
	private Context context;
	private YouDaoVideo.YouDaoVideoEventListener videoEventListener;
	YouDaoVideo youDaoVideo;

	public VideoEventBroadcastReceiver(YouDaoVideo youdaoVideo) {
		this.youDaoVideo = youdaoVideo;
		intentFilter = getIntentFilter();
	}

	public static void sendBroadcast2(Context context, String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(context.getApplicationContext())
				.sendBroadcast(intent);
	}

	public static void sendBroadcastWithError(Context context, String action,
			int errInt) {
		Intent intent = new Intent(action);
		// The code goes under the "error" extra, which onReceive reads with a default of 1001 when
		// the extra is absent.
		intent.putExtra("error", errInt);
		LocalBroadcastManager.getInstance(context.getApplicationContext())
				.sendBroadcast(intent);
	}

	public static IntentFilter getIntentFilter() {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.youdao.action.video.ready");
			intentFilter.addAction("com.youdao.action.video.preload.fail");
			intentFilter.addAction("com.youdao.action.play.start");
			intentFilter.addAction("com.youdao.action.play.stop");
			intentFilter.addAction("com.youdao.action.play.end");
			intentFilter.addAction("com.youdao.action.video.close");
		}
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		videoEventListener = youDaoVideo.getmYouDaoVideoEventListener();
		if (videoEventListener == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.youdao.action.video.ready".equals(action)) {
			// A flag on the video limits onReady and the preload-success record to once per video,
			// even if ready is broadcast again.
			if (!youDaoVideo.isHasonReadyalled()) {
				videoEventListener.onReady(youDaoVideo.getVideoAd());
				youDaoVideo.getVideoAd().getNativeVideoAd()
						.recordpreLoadSuccess(context);
				youDaoVideo.setHasonReadyalled(true);
			}
		} else if ("com.youdao.action.video.preload.fail".equals(action)) {
			int errInt = intent.getIntExtra("error", 1001);
			// The raw code is recorded before it is mapped, so codes the listener never hears
			// about, such as -1301 or the 1001 default, are still recorded.
			youDaoVideo.getVideoAd().getNativeVideoAd()
					.recordError("" + errInt, context);

			switch (errInt) {

			case -1300:
				videoEventListener.onError(youDaoVideo.getVideoAd(),
						NativeErrorCode.ERROR_VIDEO_URL_NULL);
				break;
			case -1302:
				videoEventListener.onError(youDaoVideo.getVideoAd(),
						NativeErrorCode.ERROR_VIDEO_DOWNLOAD_FAIL);
				break;
			case -1301:
				// End card errors are not reported to the listener.
				break;
			case -1303:
				videoEventListener.onError(youDaoVideo.getVideoAd(),
						NativeErrorCode.ERROR_VIDEO_PLAY_FAIL);
				break;
			default:
				break;
			}
		} else if ("com.youdao.action.play.start".equals(action)) {
			youDaoVideo.getVideoAd().getNativeVideoAd()
					.setStartPlayTime(System.currentTimeMillis());
			videoEventListener.onPlayStart(youDaoVideo.getVideoAd());
		} else if ("com.youdao.action.play.stop".equals(action)) {
			youDaoVideo.getVideoAd().getNativeVideoAd().recordVideoclose(context);
			videoEventListener.onPlayStop(youDaoVideo.getVideoAd());
		} else if ("com.youdao.action.play.end".equals(action)) {
			// A flag on the ad limits the play-end record and the onPlayEnd call to once.
			if (!youDaoVideo.getVideoAd().ismRecordedPlayEnd()) {
				youDaoVideo.getVideoAd().setmRecordedPlayEnd(true);
				String userId = youDaoVideo.getUserId();
				// The id sent with the record call is encrypted, encoded and URI-escaped in turn.
				// If a step throws, the value from the last step that completed is sent instead.
				// The listener still receives the plain id from getUserId.
				try {
					userId = StringCodec.encode(
							StringCodec.encrypt("KEY_PLACEHOLDER", userId));
					userId = Uri.encode(userId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				youDaoVideo.getVideoAd().getNativeVideoAd()
						.recordVideoPlayCallBack(userId, context);
				videoEventListener.onPlayEnd(youDaoVideo.getVideoAd(),
						youDaoVideo.getUserId());
			}
		} else if ("com.youdao.action.video.close".equals(action)) {
			videoEventListener.onClosed(youDaoVideo.getVideoAd());
		}
	}

	public void register(Context context) {
		this.context = context;
		LocalBroadcastManager.getInstance(this.context).registerReceiver(this,
				intentFilter);
	}

	public void unregister() {
		// Clearing context makes a second call do nothing, and register must have been called
		// first for this to unregister anything.
		if (context != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			context = null;
		}
	}
}

/*
 * Integrates the Oneway ad SDK into a Cocos2d-x activity. init configures the SDK with an app key
 * and registers one listener for rewarded video ads and one for interstitial image ads. The show
 * methods post work to the Android UI thread and re-check readiness there before showing. When
 * either kind of ad closes, its listener moves to the GL thread and calls the native OnAdClicked,
 * so the game engine learns of the close on its own render thread.
 */
package dev.obbetra.jhz.lovelotus.Oneway;

import android.util.Log;

import mobi.oneway.sdk.OWInterstitialImageAd;
import mobi.oneway.sdk.OWInterstitialImageAdListener;
import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Oneway
{
    private boolean isReady = false;
    /**
     * The activity passed to the SDK in configure and show, and used to post work to both the UI
     * thread and the GL thread.
     */
    private Cocos2dxActivity mainActivity = null;
    public Oneway(Cocos2dxActivity activity)
    {
        mainActivity = activity;
    }

    public void init()
    {
        // app key
        String appKey = "YOUR_ONEWAY_APP_KEY";
        // initialize SDK
        OnewaySdk.configure(mainActivity, appKey);
        // logging
        OnewaySdk.setDebugMode(false);

        // 预加载激励视频广告
        OWRewardedAd.init(new OWRewardedAdListener() {
            @Override
            public void onAdReady() {
                Log.i("OneLogic", "on Vedio AdReady");
            }

            @Override
            public void onAdShow(String adId) {
                Log.i("OneLogic", "onAdShow");
            }

            @Override
            public void onAdClick(String adId) {
                Log.i("OneLogic", "onAdClick");
            }

            @Override
            public void onAdClose(String adId, OnewayAdCloseType onewayAdCloseType) {
                Log.i("OneLogic", "onAdClose");
                // Close events come from the SDK, so runOnGLThread queues the native call for the
                // Cocos2d-x GL thread. This call fires on every close, whatever onewayAdCloseType
                // is, so the native side cannot tell a finished reward from a skipped one through
                // it.
                mainActivity.runOnGLThread(() -> OnAdClicked());
            }

            @Override
            public void onSdkError(OnewaySdkError e, String message) {
                Log.i("OneLogic", message);
            }
        });

        OWInterstitialImageAd.init(new OWInterstitialImageAdListener() {
            @Override
            public void onAdReady() {
                Log.i("OneLogic", "on Interstitial AdReady");
            }

            @Override
            public void onAdShow(String adId) {
            }

            @Override
            public void onAdClick(String adId) {
            }

            @Override
            public void onAdClose(String adId, OnewayAdCloseType onewayAdCloseType) {
                // The interstitial close uses the same native callback as the rewarded close, so
                // the native side gets one undifferentiated signal for both ad kinds.
                mainActivity.runOnGLThread(() -> OnAdClicked());
            }

            @Override
            public void onSdkError(OnewaySdkError e, String message) {
                Log.i("OneLogic", message);
            }
        });
    }

    /**
     * Only asks the SDK's static state; nothing is loaded or requested here.
     */
    public boolean isRewardedReady()
    {
        return OWRewardedAd.isReady();
    }
    public boolean isInterstitialReady()
    {
        return OWInterstitialImageAd.isReady();
    }

    public void showRewardedAD()
    {
        // Showing is posted to the UI thread, and readiness is checked inside the runnable because
        // it can change between posting and running. When no ad is ready, nothing is shown and no
        // native callback follows.
        mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(OWRewardedAd.isReady()) {
                    OWRewardedAd.show(mainActivity, "YOUR_REWARDED_PLACEMENT_ID");
                }
            }
        });
    }

    public void showInterstitialAD()
    {
        mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(OWInterstitialImageAd.isReady()){
                    OWInterstitialImageAd.show(mainActivity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
                }
            }
        });
    }

    /**
     * Implemented in the game's native code, and called on the GL thread from both close
     * listeners.
     */
    public static native void OnAdClicked();
}

/*
 * Loads one native ad with the com.facebook.ads SDK and shows it in a vertical container laid over
 * the activity's content. The constructor adds the container and starts loading with all media
 * cached. onAdLoaded then calls the native NativeAdLoaded hook, after which the caller may call
 * showAd. showAd inflates and binds a fresh ad view on the UI thread. A click on the ad or on its
 * close button removes that view and calls NativeAdClicked.
 */
package dev.obbetra.jhz.lovelotus.Facebook;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import dev.obbetra.jhz.lovelotus.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAd implements AdListener {
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    /**
     * Holds the ad view currently in the container; it is replaced on every showAd and removed on
     * a click or a close.
     */
    private LinearLayout nativeAdView;
    private Activity mainActivity;
    public FacebookNativeAd(Activity mainActivity) {
        this.mainActivity = mainActivity;
        String placement_id = "YOUR_PLACEMENT_ID"; // This ID should be your native placement ID which you can create on facebook ads UI.
        nativeAd = new NativeAd(mainActivity, placement_id);

        nativeAdContainer = new LinearLayout(mainActivity);
        nativeAdContainer.setOrientation(LinearLayout.VERTICAL);

        // addContentView puts the container alongside the existing layout, filling the content
        // area, so an ad view drawn inside it covers the app's screen.
        mainActivity.addContentView(nativeAdContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        nativeAd.setAdListener(this);
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    public boolean isReady() {
        // Returns false when no ad object exists or loading has not finished, the same check that
        // showAd applies.
        return nativeAd != null ? nativeAd.isAdLoaded() : false;
    }

    /**
     * These are implemented in native code through JNI, and calling one before its library is
     * loaded throws UnsatisfiedLinkError.
     */
    public static native void NativeAdLoaded();
    public static native void NativeAdClicked();

    @Override
    public void onAdClicked(Ad ad) {
        // A click takes the ad view down and is reported through the same hook that the close
        // button uses.
        nativeAdContainer.removeView(nativeAdView);
        NativeAdClicked();
    }

    @Override public void onError(Ad ad, AdError e) {}
    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeAd != null) {
            // Views registered by an earlier showAd are detached before the load is announced.
            nativeAd.unregisterView();
        }
        NativeAdLoaded();
    }

    public void showAd() {
        // Views may only be changed on the UI thread, so all the work is posted there, and the
        // loaded check runs when the posted task actually runs.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAd == null || !nativeAd.isAdLoaded()) {
                    return;
                }

                // Inflate Native Ad into Container
                LayoutInflater inflater = LayoutInflater.from(mainActivity);
                // Inflated without attaching and then added explicitly, in place of any ad view that
                // an earlier call left in the container.
                nativeAdContainer.removeView(nativeAdView);
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdView.setGravity(Gravity.CENTER);
                nativeAdContainer.addView(nativeAdView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                Button nativeClose = nativeAdView.findViewById(R.id.native_close);
                nativeClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nativeAdContainer.removeView(nativeAdView);
                        NativeAdClicked();
                    }
                });
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = mainActivity.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(mainActivity, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the ad views to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdView);
                // The container is registered with the listed views as its clickable parts, so
                // taps on them are handled by the SDK, which reports them through onAdClicked.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }
        });
    }
}

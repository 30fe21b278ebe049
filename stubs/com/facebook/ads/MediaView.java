// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the ad's
// cover image, shown as a solid placeholder; nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNativeAd(NativeAd nativeAd) {
		setBackgroundColor(nativeAd.isAdLoaded() ? Color.rgb(60, 120, 200) : Color.TRANSPARENT);
	}
}

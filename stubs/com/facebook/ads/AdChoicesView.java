// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the AdChoices
// mark beside an ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdChoicesView extends TextView {
	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		setText("AdChoices");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}
}

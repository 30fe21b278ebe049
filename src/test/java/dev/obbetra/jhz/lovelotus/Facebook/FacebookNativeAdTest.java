/*
 * Tests the Facebook native ad through the object AppActivity creates, with the static
 * NativeAdLoaded and NativeAdClicked replaced by counters. With one fill queued, the launch loads
 * it once. showAd then adds a layout carrying the fill's four texts, an icon image and one
 * ad-choices child. A click on the title and a click on the layout's close button each take the
 * layout out of the activity and add one to the click count. Without a fill, nothing loads and
 * showAd adds no views.
 */
package dev.obbetra.jhz.lovelotus.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import dev.obbetra.jhz.lovelotus.AppActivity;
import dev.obbetra.jhz.lovelotus.AppLauncher;
import dev.obbetra.jhz.lovelotus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookNativeAdTest.ShadowFacebookNativeAd.class)
public class FacebookNativeAdTest {
	@Implements(FacebookNativeAd.class)
	public static class ShadowFacebookNativeAd {
		/**
		 * Both counters are static, and reset() zeroes them before each test.
		 */
		static int loaded;
		static int clicked;

		@Implementation
		protected static void NativeAdLoaded() {
			loaded++;
		}

		@Implementation
		protected static void NativeAdClicked() {
			clicked++;
		}
	}

	@Before
	public void reset() {
		ShadowFacebookNativeAd.loaded = 0;
		ShadowFacebookNativeAd.clicked = 0;
	}

	@Test
	public void loadedAdShowsItsTextsAndAClickOrCloseRemovesIt() {
		NativeAd.addFill("Lotus Garden", "2 friends play", "Grow your pond", "Install");
		Activity activity = AppLauncher.start().get();
		assertEquals(1, ShadowFacebookNativeAd.loaded);

		AppActivity.facebookNativeAd.showAd();
		TextView title = activity.findViewById(R.id.native_ad_title);
		assertEquals("Lotus Garden", title.getText().toString());
		assertEquals("2 friends play", ((TextView) activity.findViewById(R.id.native_ad_social_context)).getText().toString());
		assertEquals("Grow your pond", ((TextView) activity.findViewById(R.id.native_ad_body)).getText().toString());
		assertEquals("Install", ((TextView) activity.findViewById(R.id.native_ad_call_to_action)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.native_ad_icon)).getDrawable());
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ad_choices_container)).getChildCount());
		// Removal is checked by findViewById returning null, so the views must leave the view
		// tree, not just be hidden.
		title.performClick();
		assertNull(activity.findViewById(R.id.native_ad_title));
		assertEquals(1, ShadowFacebookNativeAd.clicked);

		// Shown again with no second fill queued. The title view must exist again, or the
		// getParent call below fails.
		AppActivity.facebookNativeAd.showAd();
		View layout = (View) activity.findViewById(R.id.native_ad_title).getParent();
		layout.findViewById(R.id.native_close).performClick();
		assertNull(activity.findViewById(R.id.native_ad_title));
		assertEquals(2, ShadowFacebookNativeAd.clicked);
	}

	@Test
	public void withoutFillShowAdAddsNothing() {
		Activity activity = AppLauncher.start().get();
		assertEquals(0, ShadowFacebookNativeAd.loaded);
		assertFalse(AppActivity.facebookNativeAd.isReady());
		AppActivity.facebookNativeAd.showAd();
		assertNull(activity.findViewById(R.id.native_ad_title));
	}
}

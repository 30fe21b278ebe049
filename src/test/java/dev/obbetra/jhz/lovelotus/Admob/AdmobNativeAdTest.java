/*
 * Tests the Admob native ad through the object AppActivity creates, with the static
 * NativeAdClicked replaced by a shadow that only counts calls. One test queues three fills and
 * shows the ad twice. Closing hides the ad's layout and clears readiness at once, but the count
 * and the reload arrive only after the main looper is idled. The other test shows the ad with no
 * fill queued and expects the layout to stay GONE.
 */
package dev.obbetra.jhz.lovelotus.Admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.NativeExpressAdView;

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
@Config(shadows = AdmobNativeAdTest.ShadowAdmobNativeAd.class)
public class AdmobNativeAdTest {
	@Implements(AdmobNativeAd.class)
	public static class ShadowAdmobNativeAd {
		/**
		 * The counter is static, so reset() zeroes it before each test. It counts every call the
		 * code under test makes to NativeAdClicked.
		 */
		static int clicks;

		@Implementation
		protected static void NativeAdClicked() {
			clicks++;
		}
	}

	@Before
	public void reset() {
		ShadowAdmobNativeAd.clicks = 0;
	}

	@Test
	public void eachShowingClosesOnceReloadsAndTellsTheGame() {
		NativeExpressAdView.addFill(false);
		NativeExpressAdView.addFill(true);
		NativeExpressAdView.addFill(false);
		Activity activity = AppLauncher.start().get();
		AdmobNativeAd ad = AppActivity.admobNativeAd;
		View close = activity.findViewById(R.id.native_close);
		View layout = (View) close.getParent();
		NativeExpressAdView adView = activity.findViewById(R.id.admobAdView);
		assertTrue(ad.isReady());

		ad.showAd();
		assertEquals(View.VISIBLE, layout.getVisibility());
		close.performClick();
		assertEquals(View.GONE, layout.getVisibility());
		assertFalse(ad.isReady());
		assertEquals(0, ShadowAdmobNativeAd.clicks);
		AppLauncher.idle();
		assertEquals(1, ShadowAdmobNativeAd.clicks);
		assertTrue(ad.isReady());

		ad.showAd();
		// Here the ad view closes itself first and the close button is clicked as well. Two closes
		// of one showing must count once, taking the total from 1 to 2, not 3.
		adView.closeAd();
		close.performClick();
		AppLauncher.idle();
		assertEquals(View.GONE, layout.getVisibility());
		assertEquals(2, ShadowAdmobNativeAd.clicks);
		assertTrue(ad.isReady());
	}

	@Test
	public void withoutFillShowAdLeavesItHidden() {
		Activity activity = AppLauncher.start().get();
		AppActivity.admobNativeAd.showAd();
		assertFalse(AppActivity.admobNativeAd.isReady());
		assertEquals(View.GONE, ((View) activity.findViewById(R.id.native_close).getParent()).getVisibility());
	}
}

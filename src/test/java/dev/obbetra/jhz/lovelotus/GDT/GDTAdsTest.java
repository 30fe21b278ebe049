/*
 * Tests the GDT interstitial through the object AppActivity creates and inits, with the static
 * OnAdClicked replaced by a counter. Closing a shown ad takes it off screen and clears readiness
 * at once. The count, and the reload that picks up the next queued fill, come only after the main
 * looper is idled. Without a fill, showAD puts nothing on screen.
 */
package dev.obbetra.jhz.lovelotus.GDT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.ads.interstitial.InterstitialAD;

import dev.obbetra.jhz.lovelotus.AppActivity;
import dev.obbetra.jhz.lovelotus.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GDTAdsTest.ShadowGDTAds.class)
public class GDTAdsTest {
	@Implements(GDTAds.class)
	public static class ShadowGDTAds {
		static int clicks;

		@Implementation
		protected static void OnAdClicked() {
			clicks++;
		}
	}

	@Before
	public void reset() {
		ShadowGDTAds.clicks = 0;
	}

	@Test
	public void receivedAdShowsAndItsCloseTellsTheGameAndReloads() {
		InterstitialAD.addFill();
		AppLauncher.start();
		GDTAds ads = AppActivity.gdtAds;
		assertTrue(ads.isReady());

		ads.showAD();
		InterstitialAD.onScreen().close();
		assertNull(InterstitialAD.onScreen());
		assertFalse(ads.isReady());
		assertEquals(0, ShadowGDTAds.clicks);
		// The next fill is queued before the looper is idled, and readiness is checked only after
		// that idle.
		InterstitialAD.addFill();
		AppLauncher.idle();
		assertEquals(1, ShadowGDTAds.clicks);
		assertTrue(ads.isReady());
		ads.showAD();
		assertNotNull(InterstitialAD.onScreen());
		InterstitialAD.onScreen().close();
	}

	@Test
	public void withoutFillNothingIsShown() {
		AppLauncher.start();
		assertFalse(AppActivity.gdtAds.isReady());
		AppActivity.gdtAds.showAD();
		assertNull(InterstitialAD.onScreen());
	}
}

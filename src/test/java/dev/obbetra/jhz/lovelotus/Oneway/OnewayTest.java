/*
 * Tests the Oneway wrapper through the object AppActivity creates and inits, with the static
 * OnAdClicked replaced by a counter. Before any fill, neither ad is ready, and closes sent after
 * the show calls leave the count at 0. After a fill, showing the rewarded ad clears its readiness.
 * Each shown ad that closes, completed or skipped, then adds one to the count once the main looper
 * is idled.
 */
package dev.obbetra.jhz.lovelotus.Oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dev.obbetra.jhz.lovelotus.AppActivity;
import dev.obbetra.jhz.lovelotus.AppLauncher;

import mobi.oneway.sdk.OWInterstitialImageAd;
import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OnewayAdCloseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnewayTest.ShadowOneway.class)
public class OnewayTest {
	@Implements(Oneway.class)
	public static class ShadowOneway {
		static int clicks;

		@Implementation
		protected static void OnAdClicked() {
			clicks++;
		}
	}

	@Test
	public void adsShowOnlyWhenReadyAndEachCloseTellsTheGame() {
		ShadowOneway.clicks = 0;
		AppLauncher.start();
		Oneway oneway = AppActivity.oneway;
		assertFalse(oneway.isRewardedReady());
		assertFalse(oneway.isInterstitialReady());
		oneway.showRewardedAD();
		oneway.showInterstitialAD();
		// These closes are for ads that never became ready, and the assertion below requires that
		// they are not counted.
		OWRewardedAd.ad.close(OnewayAdCloseType.COMPLETED);
		OWInterstitialImageAd.ad.close(OnewayAdCloseType.SKIPPED);
		AppLauncher.idle();
		assertEquals(0, ShadowOneway.clicks);

		OWRewardedAd.ad.addFill();
		OWInterstitialImageAd.ad.addFill();
		assertTrue(oneway.isRewardedReady());
		assertTrue(oneway.isInterstitialReady());
		oneway.showRewardedAD();
		assertFalse(oneway.isRewardedReady());
		OWRewardedAd.ad.close(OnewayAdCloseType.COMPLETED);
		AppLauncher.idle();
		assertEquals(1, ShadowOneway.clicks);
		oneway.showInterstitialAD();
		OWInterstitialImageAd.ad.close(OnewayAdCloseType.SKIPPED);
		AppLauncher.idle();
		assertEquals(2, ShadowOneway.clicks);
	}
}

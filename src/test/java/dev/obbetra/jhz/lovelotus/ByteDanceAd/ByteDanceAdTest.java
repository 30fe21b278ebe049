/*
 * Tests the ByteDance reward video wrapper through the object AppActivity creates, with
 * onByteDanceRewardVideoAdEvent replaced by a shadow that records each reported outcome in order.
 * Outcomes reach the shadow only after the main looper is idled. Showing an ad makes it
 * unavailable at once. Each finish, skip or failed play then leads to a new load, which offers an
 * ad again only if a fill is queued.
 */
package dev.obbetra.jhz.lovelotus.ByteDanceAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import dev.obbetra.jhz.lovelotus.AppActivity;
import dev.obbetra.jhz.lovelotus.AppLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ByteDanceAdTest.ShadowByteDanceAd.class)
public class ByteDanceAdTest {
	@Implements(ByteDanceAd.class)
	public static class ShadowByteDanceAd {
		static final List<Boolean> events = new ArrayList<>();

		@Implementation
		protected void onByteDanceRewardVideoAdEvent(boolean isRewardSucceed) {
			events.add(isRewardSucceed);
		}
	}

	@Test
	public void rewardOutcomesReachTheGameAndAFinishedVideoReloads() {
		// The list is static and is cleared here, because only this test reads it.
		ShadowByteDanceAd.events.clear();
		TTRewardVideoAd.addFill();
		AppLauncher.start();
		ByteDanceAd ad = AppActivity.byteDanceAd;
		assertTrue(ad.isThereMoreAd());

		ad.showRewardVideoAd();
		TTRewardVideoAd.onScreen().finishVideo(true);
		assertTrue(ShadowByteDanceAd.events.isEmpty());
		AppLauncher.idle();
		assertEquals(Arrays.asList(true), ShadowByteDanceAd.events);
		assertFalse(ad.isThereMoreAd());

		TTRewardVideoAd.addFill();
		// The ad still on screen finishes a second time and reports false, giving [true, false].
		// Its reload now finds the fill queued just above, so an ad is ready again.
		TTRewardVideoAd.onScreen().finishVideo(false);
		AppLauncher.idle();
		assertTrue(ad.isThereMoreAd());

		ad.showRewardVideoAd();
		TTRewardVideoAd skipped = TTRewardVideoAd.onScreen();
		assertFalse(ad.isThereMoreAd());
		TTRewardVideoAd.addFill();
		// Skip followed by close adds a single false, which makes the list [true, false, false]
		// below.
		skipped.skip();
		skipped.close();
		AppLauncher.idle();
		assertEquals(Arrays.asList(true, false, false), ShadowByteDanceAd.events);
		assertTrue(ad.isThereMoreAd());
		ad.showRewardVideoAd();
		assertNotSame(skipped, TTRewardVideoAd.onScreen());
	}

	@Test
	public void aVideoThatFailsToPlayIsReplaced() {
		TTRewardVideoAd.addFill();
		AppLauncher.start();
		ByteDanceAd ad = AppActivity.byteDanceAd;
		ad.showRewardVideoAd();
		TTRewardVideoAd failed = TTRewardVideoAd.onScreen();
		TTRewardVideoAd.addFill();
		failed.failVideo();
		failed.close();
		AppLauncher.idle();
		assertTrue(ad.isThereMoreAd());
		ad.showRewardVideoAd();
		assertNotSame(failed, TTRewardVideoAd.onScreen());
	}

	@Test
	public void noAdIsOfferedBeforeTheFirstLoadAnswers() {
		ByteDanceAd ad = new ByteDanceAd(AppLauncher.start().get());
		assertFalse(ad.isThereMoreAd());
	}
}

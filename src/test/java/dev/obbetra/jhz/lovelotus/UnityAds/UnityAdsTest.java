/*
 * Checks that the UnityAds object AppActivity creates reports the video placement as not ready,
 * even after showAds is called.
 */
package dev.obbetra.jhz.lovelotus.UnityAds;

import static org.junit.Assert.assertFalse;

import dev.obbetra.jhz.lovelotus.AppActivity;
import dev.obbetra.jhz.lovelotus.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
	@Test
	public void placeholderIsNeverReady() {
		AppActivity.unityAds.showAds(AppLauncher.start().get(), "video");
		assertFalse(AppActivity.unityAds.isReady("video"));
	}
}

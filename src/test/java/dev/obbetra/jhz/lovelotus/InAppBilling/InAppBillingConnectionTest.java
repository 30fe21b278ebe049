/*
 * Tests the billing connection against a PlayStore bound through AppLauncher, with purchaseSuccess
 * and purchaseFailed replaced by counters. Setup puts one product on sale and one owned purchase
 * of it, then waits until the connection has read the product, so each test starts connected.
 * Store calls finish off the test thread, hence waitFor, while a buy-screen result is handled
 * within callOnActivityResult and asserted at once. The tests cover product details and
 * consumption on connect, starting or refusing a purchase, rejecting a cancelled or unverifiable
 * receipt, and unbinding on destroy.
 */
package dev.obbetra.jhz.lovelotus.InAppBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.PlayStore;

import dev.obbetra.jhz.lovelotus.AppActivity;
import dev.obbetra.jhz.lovelotus.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InAppBillingConnectionTest.ShadowInAppBillingConnection.class)
public class InAppBillingConnectionTest {
	private static final String GEMS = "dev.obbetra.jhz.lovelotus.gems_small";

	@Implements(InAppBillingConnection.class)
	public static class ShadowInAppBillingConnection {
		static int succeeded;
		static int failed;

		@Implementation
		protected void purchaseSuccess() {
			succeeded++;
		}

		@Implementation
		protected void purchaseFailed() {
			failed++;
		}
	}

	private final Application application = RuntimeEnvironment.getApplication();
	private PlayStore store;
	private ActivityController<AppActivity> controller;
	private InAppBillingConnection billing;

	@Before
	public void connect() throws Exception {
		ShadowInAppBillingConnection.succeeded = 0;
		ShadowInAppBillingConnection.failed = 0;
		store = new PlayStore(application);
		store.addProduct(GEMS, "A pouch of gems", "$0.99", 990000, "USD");
		// The connection consumes this purchase during setup. Without that, the first gems
		// purchase in purchaseStartsTheBuyScreenOrFails would get RESULT_ITEM_ALREADY_OWNED from
		// the store instead of a buy intent.
		store.addOwnedPurchase(application.getPackageName(), GEMS, "token-owned");
		controller = AppLauncher.start(store);
		billing = AppActivity.inAppBilling;
		// The store knows the product by the full GEMS id, but the connection is queried by
		// gems_small, the key it keeps the details under.
		AppLauncher.waitFor(() -> billing.getProductDetails("gems_small") != null);
	}

	@Test
	public void connectStoresTheStoresProductsUnderItemNamesAndConsumesOwnedPurchases() {
		ProductData gems = billing.getProductDetails("gems_small");
		assertEquals(GEMS, gems.productId);
		assertEquals("A pouch of gems", gems.title);
		assertEquals(990000, gems.priceAmountMicros);
		assertNull(billing.getProductDetails("remove_ads"));
		assertFalse(store.isOwned("token-owned"));
	}

	@Test
	public void purchaseStartsTheBuyScreenOrFails() throws Exception {
		// remove_ads is not on sale in this store, so the purchase ends in exactly one failure.
		billing.purchase("remove_ads");
		AppLauncher.waitFor(() -> ShadowInAppBillingConnection.failed == 1);

		billing.purchase("gems_small");
		ShadowActivity activity = shadowOf(controller.get());
		AppLauncher.waitFor(() -> activity.getLastIntentSenderRequest() != null);
		assertEquals(AppActivity.PURCHASE_REQUEST_CODE, activity.getLastIntentSenderRequest().requestCode);
		Intent buyScreen = shadowOf(application).getNextStartedActivity();
		assertEquals(PlayStore.BUY_ACTION, buyScreen.getAction());
		assertEquals(GEMS, buyScreen.getStringExtra("productId"));

		// A new owned purchase of the same product makes the store answer already owned, so the
		// third purchase fails instead of opening the buy screen.
		store.addOwnedPurchase(application.getPackageName(), GEMS, "token-new");
		billing.purchase("gems_small");
		AppLauncher.waitFor(() -> ShadowInAppBillingConnection.failed == 2);
		assertEquals(0, ShadowInAppBillingConnection.succeeded);
	}

	@Test
	public void buyScreenResultIsVerifiedBeforeAnythingIsConsumed() throws Exception {
		ShadowActivity activity = shadowOf(controller.get());
		activity.callOnActivityResult(AppActivity.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals(1, ShadowInAppBillingConnection.failed);

		store.addOwnedPurchase(application.getPackageName(), GEMS, "token-new");
		// The receipt names token-new, and its signature is a fixed test string. It is rejected:
		// one more failure, no success, and the token stays owned in the store.
		Intent receipt = new Intent()
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + GEMS + "\",\"purchaseToken\":\"token-new\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVkIGJ5IG5vYm9keQ==");
		activity.callOnActivityResult(AppActivity.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, receipt);
		assertEquals(2, ShadowInAppBillingConnection.failed);
		assertEquals(0, ShadowInAppBillingConnection.succeeded);
		assertTrue(store.isOwned("token-new"));
	}

	@Test
	public void destroyUnbindsTheConnection() {
		controller.destroy();
		assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
	}
}

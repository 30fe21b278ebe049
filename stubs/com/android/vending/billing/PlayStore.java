// Stand-in for the Play Store's billing service (not rebuilt here). It answers unpaid: it holds no
// product and no owned purchase unless a test's own call adds one, and it signs nothing.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub {
	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;
	public static final String BUY_ACTION = "com.android.vending.billing.PURCHASE";

	private final Context context;
	private final Map<String, JSONObject> products = new LinkedHashMap<>();
	private final Map<String, JSONObject> ownedPurchases = new LinkedHashMap<>();

	public PlayStore(Context context) {
		this.context = context;
	}

	/** Puts an in-app product on sale. */
	public synchronized void addProduct(String productId, String title, String price, long priceAmountMicros,
			String currencyCode) throws JSONException {
		products.put(productId, new JSONObject()
				.put("productId", productId)
				.put("type", "inapp")
				.put("price", price)
				.put("price_amount_micros", priceAmountMicros)
				.put("price_currency_code", currencyCode)
				.put("title", title)
				.put("description", title));
	}

	/** Records a purchase of the product as owned by the package. */
	public synchronized void addOwnedPurchase(String packageName, String productId, String purchaseToken)
			throws JSONException {
		ownedPurchases.put(purchaseToken, new JSONObject()
				.put("packageName", packageName)
				.put("productId", productId)
				.put("purchaseToken", purchaseToken));
	}

	public synchronized boolean isOwned(String purchaseToken) {
		return ownedPurchases.containsKey(purchaseToken);
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (apiVersion != 3 || skus == null) {
			answer.putInt("RESPONSE_CODE", apiVersion != 3 ? RESULT_BILLING_UNAVAILABLE : RESULT_DEVELOPER_ERROR);
			return answer;
		}
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skus) {
			JSONObject product = products.get(sku);
			if (product != null && product.optString("type").equals(type)) details.add(product.toString());
		}
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle answer = new Bundle();
		int response = apiVersion != 3 ? RESULT_BILLING_UNAVAILABLE
				: !products.containsKey(sku) ? RESULT_ITEM_UNAVAILABLE
				: ownedPurchases.values().stream()
						.anyMatch(p -> ownedBy(p, packageName) && p.optString("productId").equals(sku))
				? RESULT_ITEM_ALREADY_OWNED : RESULT_OK;
		answer.putInt("RESPONSE_CODE", response);
		if (response == RESULT_OK) {
			Intent buyScreen = new Intent(BUY_ACTION)
					.putExtra("packageName", packageName)
					.putExtra("productId", sku)
					.putExtra("developerPayload", developerPayload);
			answer.putParcelable("BUY_INTENT",
					PendingIntent.getActivity(context, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
		}
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		ArrayList<String> data = new ArrayList<>();
		for (JSONObject purchase : ownedPurchases.values()) {
			if (ownedBy(purchase, packageName)) data.add(purchase.toString());
		}
		answer.putInt("RESPONSE_CODE", apiVersion != 3 ? RESULT_BILLING_UNAVAILABLE : RESULT_OK);
		// Only INAPP_PURCHASE_DATA_LIST is returned here, while the Play Store's version 3
		// getPurchases also returns INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST. Type
		// and continuationToken are ignored, so all of the package's owned purchases come back in
		// one answer.
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		if (!ownedBy(ownedPurchases.get(purchaseToken), packageName)) return RESULT_ITEM_NOT_OWNED;
		ownedPurchases.remove(purchaseToken);
		return RESULT_OK;
	}

	private static boolean ownedBy(JSONObject purchase, String packageName) {
		return purchase != null && purchase.optString("packageName").equals(packageName);
	}
}

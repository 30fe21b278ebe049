/*
 * Binds to the Play Store billing service, loads product details and clears owned purchases once
 * connected, and runs the buy flow. The constructor reads the item configuration; bind starts the
 * connection, and onServiceConnected sets _service, fills _products and consumes leftover
 * purchases. purchase needs a connected service and fetched products; it launches the Play buy
 * screen, and the activity result must then reach handlePurchaseCompleted, which checks the
 * signature against the configured key, consumes the purchase and reports the outcome.
 */
package dev.obbetra.jhz.lovelotus.InAppBilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Uses the Play Store billing service, API version 3. Products are stored under the item names
 * from aldelia_config.json. Results go back to native code through purchaseSuccess and
 * purchaseFailed.
 */
public class InAppBillingConnection {
	Activity _activity;
	String _packageName;
	IInAppBillingService _service;
	ServiceConnection _serviceConnection;
	ConfigurationLoader.Data _config;
	/**
	 * Product details keyed by configuration item name, not by Play product id; empty until
	 * fetchProducts delivers after the service connects.
	 */
	Map<String, ProductData> _products = new HashMap<>(10);

	/**
	 * Request code passed to startIntentSenderForResult, under which the buy screen's result
	 * returns to the activity.
	 */
	int _purchaseRequestCode;

	public InAppBillingConnection(Activity activity, int purchaseRequestCode) {
		_activity = activity;
		_packageName = _activity.getPackageName();
		_purchaseRequestCode = purchaseRequestCode;

		_serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				_service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name,
										   IBinder service) {
				_service = IInAppBillingService.Stub.asInterface(service);

				// Fetched products are matched back to configuration names by id; if two names
				// share an id, both map to the same product.
				fetchProducts()
						.retryWhen(attempts -> {
							// zipWith range(1, 5) caps the retries at five, each started by a
							// one-second timer.
							return attempts.zipWith(Observable.range(1, 5), (n, i) -> i).flatMap(i -> {
								Log.d("iab", "Fetch products encounter exception, retry after " + i + " seconds");
								return Observable.timer(1, TimeUnit.SECONDS);
							});
						})
						.subscribe(product -> {
							for (Map.Entry<String, ConfigurationLoader.ItemData> pair : _config.items.entrySet()) {
								ConfigurationLoader.ItemData item = pair.getValue();
								if (item.id.equals(product.productId)) {
									_products.put(pair.getKey(), product);
								}
							}
						}, Throwable::printStackTrace);

				// Owned purchases are consumed on every connection, so consumable items can be
				// bought again, including one whose consume failed earlier.
				purchasedTokenList()
						.doOnNext(purchase -> Log.d("iab", "Consume purchase: " + purchase))
						.map((purchaseToken) -> {
							int consumeResult = -1;
							try {
								consumeResult = _service.consumePurchase(3, _packageName, purchaseToken);
							} catch (RemoteException e) {
								Exceptions.propagate(e);
							}
							return consumeResult;
						})
						.retryWhen(attempts -> {
							// Up to five retries with growing waits of 1, 2, 3, 4 and 5 seconds,
							// 15 seconds in all.
							return attempts.zipWith(Observable.range(1, 5), (n, i) -> i).flatMap(i -> {
								Log.d("iab", "Consume purchases encounter exception, retry after " + i + " seconds");
								return Observable.timer(i, TimeUnit.SECONDS);
							});
						})
						.subscribe(
								response -> Log.d("iab", "Purchase consumed"),
								error -> Log.d("iab", "Purchase have not been consumed: " + error.getMessage()));
			}
		};

		try {
			_config = new ConfigurationLoader()
					.load(activity, "aldelia_config.json");
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
	}

	public void bind() {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		_activity.bindService(serviceIntent, _serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		// Unbinds only once a connection was made; the activity reference is dropped either way.
		if (_service != null) _activity.unbindService(_serviceConnection);
		_activity = null;
	}

	public ProductData getProductDetails(String name) {
		// Returns null for an unknown name or before product details have arrived.
		ProductData product = _products.containsKey(name) ? _products.get(name) : null;
		Log.d("iab", String.format("getProductDetails [%d]: %s %s %s",
				_products.size(),
				name,
				product == null ? "" : product.productId,
				product == null ? "" : product.title));
		return product;
	}

	public void purchase(String name) {
		if (!_products.containsKey(name)) {
			// Unknown or not yet fetched names fail asynchronously: purchaseFailed runs on the
			// main thread about 10 ms later, after purchase has returned.
			Observable.just(0)
					.delay(10, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(x -> purchaseFailed(), Throwable::printStackTrace);
		} else {
			// The buy-intent request runs on an io thread, and the Play screen is started back on
			// the main thread.
			Observable.just(_products.get(name))
					.observeOn(Schedulers.io())
					.map(product -> {
						Bundle bundle = null;
						try {
							bundle = _service.getBuyIntent(3, _packageName, product.productId,
									product.type, "");
						} catch (RemoteException e) {
							Exceptions.propagate(e);
						}
						return bundle;
					})
					.doOnNext(bundle -> Log.d("iab", "purchase response: " + bundle.getInt("RESPONSE_CODE")))
					.doOnNext(bundle -> {
						int response = bundle.getInt("RESPONSE_CODE");
						// Any nonzero RESPONSE_CODE becomes an error that skips the buy screen and
						// ends in purchaseFailed.
						if (response != 0) Exceptions.propagate(new ResponseCodeError(response));
					})
					.map(bundle -> (PendingIntent) bundle.getParcelable("BUY_INTENT"))
					.observeOn(AndroidSchedulers.mainThread())
					.doOnNext(pi -> {
						try {
							_activity.startIntentSenderForResult(pi.getIntentSender(),
									_purchaseRequestCode,
									new Intent(),
									0, 0, 0);
						} catch (IntentSender.SendIntentException e) {
							Exceptions.propagate(e);
						}
					})
					.subscribe(v -> Log.d("iab", "purchase completed"),
							e -> {
								e.printStackTrace();
								purchaseFailed();
							});
		}
	}

	public void handlePurchaseCompleted(int responseCode, Intent data) {
		// Success needs RESULT_OK, a receipt whose signature verifies, and a receipt that holds a
		// purchaseToken; every other path reports purchaseFailed.
		if (responseCode == Activity.RESULT_OK) {
			String receipt = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (!verifyPurchase(receipt, signature)) {
				Log.d("iab", "item purchase failed");
				purchaseFailed();
				return;
			}
			String purchaseToken;
			try {
				JSONObject receiptObject = new JSONObject(receipt);
				purchaseToken = receiptObject.getString("purchaseToken");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("iab", "item purchase failed");
				purchaseFailed();
				return;
			}
			// A verified purchase is consumed at once; a failing consume is only logged, and
			// success is still reported.
			try {
				_service.consumePurchase(3, _packageName, purchaseToken);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d("iab", "item purchased");
			purchaseSuccess();
		} else {
			Log.d("iab", "item purchase failed");
			purchaseFailed();
		}
	}

	private boolean verifyPurchase(String signedData, String signature) {
		// Missing receipt, signature, configuration or key all count as unverified.
		if (signedData == null || signature == null || _config == null || _config.key == null) return false;
		try {
			// The configured key is decoded as a Base64 X.509 RSA public key; the receipt's UTF-8
			// bytes are checked against the Base64 signature, and any exception yields false.
			byte[] keyBytes = Base64.decode(_config.key, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(publicKey);
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Emits one ProductData per item the Play Store returns for the configured ids, delivered on
	 * the main thread. retry(3) resubscribes from just(0), repeating the id list and getSkuDetails
	 * call up to three times on a RemoteException; a nonzero response code is raised after it and
	 * is left to the caller's retryWhen.
	 */
	private Observable<ProductData> fetchProducts() {
		return Observable.just(0)
				.observeOn(Schedulers.io())
				.map(x -> {
					ArrayList<String> skuList = new ArrayList<>();
					for (ConfigurationLoader.ItemData itemData : _config.items.values()) {
						skuList.add(itemData.id);
					}
					return skuList;
				})
				.doOnNext(skuList -> Log.d("iab", "item list: " + skuList.toString()))
				.map(skuList -> {
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
					return querySkus;
				})
				.map(querySkus -> {
					Bundle skuDetailsBundle = null;
					try {
						skuDetailsBundle = _service.getSkuDetails(3, _packageName, "inapp", querySkus);
					} catch (RemoteException e) {
						Exceptions.propagate(e);
					}
					return skuDetailsBundle;
				})
				.retry(3)
				.doOnNext(bundle -> Log.d("iab", "getSkuDetails response: " + bundle.getInt("RESPONSE_CODE")))
				.doOnNext(bundle -> {
					int responseCode = bundle.getInt("RESPONSE_CODE");
					if (responseCode != 0) Exceptions.propagate(new ResponseCodeError(responseCode));
				})
				.map(skuDetailsBundle -> skuDetailsBundle.getStringArrayList("DETAILS_LIST"))
				.flatMap(Observable::from)
				.map(itemDetails -> {
					ProductData product = new ProductData();
					try {
						JSONObject json = new JSONObject(itemDetails);
						product.productId = json.getString("productId");
						product.type = json.getString("type");
						product.price = json.getString("price");
						product.priceCurrencyCode = json.getString("price_currency_code");
						// Price in micros is the amount times 1,000,000, so 0.99 becomes 990000.
						product.priceAmountMicros = json.getLong("price_amount_micros");
						product.title = json.getString("title");
						product.description = json.getString("description");
					} catch (JSONException e) {
						Exceptions.propagate(e);
					}

					return product;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(product -> Log.d("iab", String.format("product: id=%s title=%s price=%s type=%s",
						product.productId, product.title, product.price, product.type)));
	}

	/**
	 * Emits the purchaseToken of each owned inapp purchase; no scheduler is set, so the first
	 * attempt runs on the subscribing thread.
	 */
	private Observable<String> purchasedTokenList() {
		Log.d("iab", "purchasedTokenList");
		return Observable.just(0)
				.map(x -> {
					Bundle ownedItems = null;
					try {
						ownedItems = _service.getPurchases(3, _packageName, "inapp", null);
					} catch (RemoteException e) {
						Exceptions.propagate(e);
					}
					return ownedItems;
				})
				.doOnNext(ownedItems -> {
					int response = ownedItems.getInt("RESPONSE_CODE");
					if (response != 0) Exceptions.propagate(new ResponseCodeError(response));
				})
				.map(ownedItems -> ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST"))
				.doOnNext(purchaseDataList -> Log.d("iab", "Purchased data list: " + purchaseDataList))
				.flatMap(Observable::from)
				.map(purchaseData -> {
					String purchaseToken = null;
					try {
						JSONObject json = new JSONObject(purchaseData);
						purchaseToken = json.getString("purchaseToken");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Unparsable purchase data yields null, which the filter drops instead of
					// failing the whole stream.
					return purchaseToken;
				})
				.filter(purchaseToken -> purchaseToken != null);
	}

	public native void purchaseSuccess();

	public native void purchaseFailed();

	/**
	 * Carries a nonzero Play Store RESPONSE_CODE through the Rx error path.
	 */
	private class ResponseCodeError extends Exception {
		public int responseCode;

		public ResponseCodeError(int responseCode) {
			this.responseCode = responseCode;
		}
	}
}

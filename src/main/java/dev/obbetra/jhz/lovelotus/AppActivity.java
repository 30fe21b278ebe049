/*
 * Starts the Cocos2d-x activity and, in onCreate, builds one object for each ad network, plus the
 * billing connection and the authorization object. Each is kept in a public static field, so it
 * can be reached without a reference to the activity. The GDT and Oneway objects also need init()
 * right after they are built. Billing is bound on create, gets purchase-screen results routed to
 * it by request code, and is unbound on destroy.
 */
package dev.obbetra.jhz.lovelotus;

import android.content.Intent;
import android.os.Bundle;

import dev.obbetra.jhz.lovelotus.Admob.AdmobNativeAd;
import dev.obbetra.jhz.lovelotus.Authorization.AuthorizationImp;
import dev.obbetra.jhz.lovelotus.ByteDanceAd.ByteDanceAd;
import dev.obbetra.jhz.lovelotus.Facebook.FacebookNativeAd;
import dev.obbetra.jhz.lovelotus.GDT.GDTAds;
import dev.obbetra.jhz.lovelotus.InAppBilling.InAppBillingConnection;
import dev.obbetra.jhz.lovelotus.Oneway.Oneway;
import dev.obbetra.jhz.lovelotus.UnityAds.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher. Creates each ad network, billing and the real-name check, and holds them in static
 * fields where native code can reach them.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * The billing connection is given this code in onCreate, and the purchase-screen result is
	 * matched on it in onActivityResult, so both sides share the one value.
	 */
	public static final int PURCHASE_REQUEST_CODE = 10001;

	public static AdmobNativeAd admobNativeAd;
	public static FacebookNativeAd facebookNativeAd;
	public static ByteDanceAd byteDanceAd;
	public static GDTAds gdtAds;
	public static Oneway oneway;
	public static UnityAds unityAds;
	public static InAppBillingConnection inAppBilling;
	public static AuthorizationImp authorization;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		admobNativeAd = new AdmobNativeAd(this);
		facebookNativeAd = new FacebookNativeAd(this);
		byteDanceAd = new ByteDanceAd(this);
		gdtAds = new GDTAds(this);
		gdtAds.init();
		oneway = new Oneway(this);
		oneway.init();
		unityAds = new UnityAds(this);
		inAppBilling = new InAppBillingConnection(this, PURCHASE_REQUEST_CODE);
		inAppBilling.bind();
		authorization = new AuthorizationImp(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code go only to the base class.
		if (requestCode == PURCHASE_REQUEST_CODE) {
			inAppBilling.handlePurchaseCompleted(resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		inAppBilling.unbind();
		super.onDestroy();
	}
}

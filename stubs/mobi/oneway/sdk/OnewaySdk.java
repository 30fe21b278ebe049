// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): the SDK's entry.
package mobi.oneway.sdk;

import android.app.Activity;

public class OnewaySdk {
	static String appKey;

	public static void configure(Activity activity, String key) {
		appKey = key;
	}

	/** The stand-in logs nothing, so the mode changes nothing. */
	public static void setDebugMode(boolean debug) {
	}
}

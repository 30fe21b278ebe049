// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): how the user left an ad.
package mobi.oneway.sdk;

public enum OnewayAdCloseType {
	COMPLETED,
	SKIPPED
}

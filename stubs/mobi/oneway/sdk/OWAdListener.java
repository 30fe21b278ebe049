// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): the events of one ad type.
package mobi.oneway.sdk;

interface OWAdListener {
	void onAdReady();

	void onAdShow(String placementId);

	void onAdClick(String placementId);

	void onAdClose(String placementId, OnewayAdCloseType closeType);

	void onSdkError(OnewaySdkError error, String message);
}

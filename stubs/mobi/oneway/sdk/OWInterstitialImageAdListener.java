// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): interstitial-image events.
package mobi.oneway.sdk;

public interface OWInterstitialImageAdListener extends OWAdListener {
}

// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): rewarded-video events.
package mobi.oneway.sdk;

public interface OWRewardedAdListener extends OWAdListener {
}

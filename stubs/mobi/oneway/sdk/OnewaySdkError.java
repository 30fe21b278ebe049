// Stand-in for the Oneway ad SDK (an ad service, not rebuilt here): the SDK's error kinds.
package mobi.oneway.sdk;

public enum OnewaySdkError {
	INITIALIZE_FAILED,
	SHOW_ERROR
}

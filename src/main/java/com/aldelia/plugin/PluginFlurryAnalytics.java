/*
 * Wraps the Flurry analytics agent in a plugin object, and most methods forward directly to static
 * FlurryAgent calls using the Context passed at construction. Construction registers a listener
 * with the agent. configure stores an API key that init later hands to FlurryAgent.init, so
 * configure must run first or init passes null. Lifecycle callbacks do nothing. Event, timed-event
 * and origin parameters arrive as a flat array of alternating keys and values, which arr2map turns
 * into a map. A second group of methods from startSession onward offers other names for the same
 * agent calls.
 */
package com.aldelia.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class PluginFlurryAnalytics implements PluginListener {
    private static final String PLUGIN_LOG_TAG = "PluginFlurryAnalytics";
    private Context mContext;
    /**
     * Stays null until configure gets a non-null key, and only init reads it; startSession uses
     * its own argument instead.
     */
    private String mAPIKey;
    private PluginFlurryAnalyticsListener mListener;

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed()
    {
        // Never claims the back press.
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Never consumes an activity result.
        return false;
    }

    public PluginFlurryAnalytics(Context context) {
        mContext = context;
        mListener = new PluginFlurryAnalyticsListener();
        // Registering here means the listener is already in place before configure, init or any
        // session start can run.
        FlurryAgent.setFlurryAgentListener(mListener);
    }
    public void configure(String apiKey) {
        // A null key is logged and ignored, so any previously stored key stays in effect.
        if (null == apiKey) {
            Log.d(PLUGIN_LOG_TAG , "configure string is null");
            return;
        }
        mAPIKey = apiKey;
    }
    public void init() {
        FlurryAgent.init(mContext, mAPIKey);
    }
    public void onStartSession(String apiKey) {
        // An empty string starts the session without a key, so callers can pass "" instead of
        // choosing the no-argument overload.
        if (0 != apiKey.length()) {
            FlurryAgent.onStartSession(mContext, apiKey);
        }
        else {
            FlurryAgent.onStartSession(mContext);
        }
    }
    public void onStartSession() {
        FlurryAgent.onStartSession(mContext);
    }
    public void onEndSession() {
        FlurryAgent.onEndSession(mContext);
    }
    public int isSessionActive() {
        // Converts the agent's boolean to 1 or 0 for callers that expect an integer.
        if ( ! FlurryAgent.isSessionActive()) {
            return 0;
        }
        return 1;
    }
    public String getSessionId() {
        return FlurryAgent.getSessionId();
    }
    public String getAgentVersion() {
        return String.valueOf(FlurryAgent.getAgentVersion());
    }
    public String getReleaseVersion() {
        return FlurryAgent.getReleaseVersion();
    }
    public int logEventRetrnI(String event) {
        // The int returned is the enum's ordinal, so its meaning depends on the declaration order
        // of the agent's result enum.
        return FlurryAgent.logEvent(event).ordinal();
    }
    public int logEvent(String event, String[] keyValuePairs) {
        return FlurryAgent.logEvent(event, arr2map(keyValuePairs)).ordinal();
    }
    public int logEvent(String event, boolean timed) {
        return FlurryAgent.logEvent(event, timed).ordinal();
    }
    public int logEvent(String event, String[] keyValuePairs, boolean timed) {
        return FlurryAgent.logEvent(event, arr2map(keyValuePairs), timed).ordinal();
    }
    public void endTimedEvent(String event) {
        FlurryAgent.endTimedEvent(event);
    }
    public void endTimedEvent(String event, String[] keyValuePairs) {
        FlurryAgent.endTimedEvent(event, arr2map(keyValuePairs));
    }
    public void onError(String errId, String message, String errorClass) {
        FlurryAgent.onError(errId, message, errorClass);
    }
    public void onErrorWithThrowableString(String errId, String message, String throwableMessage) {
        Throwable throwable = new Throwable(throwableMessage);
        FlurryAgent.onError(errId, message, throwable);
    }
    public void onEvent(String event) {
        FlurryAgent.onEvent(event);
    }
    public void onEvent(String event, String[] keyValuePairs) {
        FlurryAgent.onEvent(event, arr2map(keyValuePairs));
    }
    public void onPageView() {
        FlurryAgent.onPageView();
    }
    public void setAge(int age) {
        FlurryAgent.setAge(age);
    }
    public void setGender(int gender) {
        // The cast keeps only the low 8 bits, so for example 257 becomes 1 and 200 becomes -56.
        FlurryAgent.setGender((byte) gender);
    }
    public void setUserId(String userId) {
        FlurryAgent.setUserId(userId);
    }
    public void setLogEnabled(boolean enabled) {
        FlurryAgent.setLogEnabled(enabled);
    }
    public void setLogLevel(int logLevel) {
        FlurryAgent.setLogLevel(logLevel);
    }
    public void setVersionName(String versionName) {
        FlurryAgent.setVersionName(versionName);
    }
    public void setReportLocation(boolean reportLocation) {
        FlurryAgent.setReportLocation(reportLocation);
    }
    public void setLocation(String lat, String lon) {
        float latValue = 0.0f;
        float lonValue = 0.0f;
        // Float.parseFloat throws for null as well as malformed text, and the catch handles both.
        try {
            latValue = Float.parseFloat(lat);
            lonValue = Float.parseFloat(lon);
        } catch (Exception e) {
            // Both values are reset even if only one failed, so lat "48.8" with lon "x" reports
            // (0, 0) rather than a half-valid position.
            latValue = 0.0f;
            lonValue = 0.0f;
        }
        FlurryAgent.setLocation(latValue,lonValue);
    }
    public void clearLocation() {
        FlurryAgent.clearLocation();
    }
    public void setContinueSessionMillis(long millis) {
        FlurryAgent.setContinueSessionMillis(millis);
    }
    public void setLogEvents(boolean logEvents) {
        FlurryAgent.setLogEvents(logEvents);
    }
    public void setCaptureUncaughtExceptions(boolean capture) {
        FlurryAgent.setCaptureUncaughtExceptions(capture);
    }
    public void addOrigin(String originName, String originVersion) {
        FlurryAgent.addOrigin(originName, originVersion);
    }
    public void addOrigin(String originName, String originVersion, String[] keyValuePairs) {
        FlurryAgent.addOrigin(originName, originVersion, arr2map(keyValuePairs));
    }
    public void setPulseEnabled(boolean enabled) {
        FlurryAgent.setPulseEnabled(enabled);
    }

    // Pairs consecutive array entries as key and value.
    private Map<String, String> arr2map(String[] keyValuePairs) {
        // For {"a","1","b","2"} the result is {a=1, b=2}. A trailing unpaired entry is dropped, so
        // {"a","1","b"} gives {a=1}. A repeated key keeps its last value. A null in a key position
        // leaves key null, so the following entry becomes the key instead.
        Map<String, String> map = new HashMap<String, String>();
        String key = null;
        for (String str : keyValuePairs) {
            if (null == key) {
                key = str;
                continue;
            }
            map.put(key, str);
            key = null;
        }
        return map;
    }

    public void startSession(String apiKey) {
        Log.e("Flurry", "start session java");
        // Initialises the agent and starts the session with the given key, without depending on
        // configure or mAPIKey.
        FlurryAgent.init(mContext,apiKey);
        FlurryAgent.onStartSession(mContext, apiKey);
    }

    public void stopSession() {
        FlurryAgent.onEndSession(mContext);
    }

    public void setSessionContinueMillis(int millis) {
        // The int is widened to long for the agent call.
        FlurryAgent.setContinueSessionMillis(millis);
    }

    public void setCaptureUncaughtException(boolean capture) {
        FlurryAgent.setCaptureUncaughtExceptions(capture);
    }

    public void setDebugMode(boolean debug) {
        FlurryAgent.setLogEnabled(debug);
    }

    public void logError(String errId, String message) {
        // Reports an empty string as the error class.
        FlurryAgent.onError(errId,message,"");
    }

    public void logEvent(String event) {
        // Unlike logEventRetrnI, this discards the agent's result.
        FlurryAgent.logEvent(event);
    }

    public void logEvent(String event, Hashtable<String,String> params) {
        // The Hashtable is passed to the agent as is, without the array-to-map conversion.
        FlurryAgent.logEvent(event,params);
    }

    public void logTimedEventBegin(String event) {
        FlurryAgent.logEvent(event,true);
    }

    public void logTimedEventEnd(String event) {
        FlurryAgent.endTimedEvent(event);
    }

    public String getSDKVersion() {
        // A fixed string, not queried from the agent. getPluginVersion returns the agent version
        // instead, the same value as getAgentVersion.
        return "FlurryAnalytics 1.0";
    }

    public String getPluginVersion() {
        return String.valueOf(FlurryAgent.getAgentVersion());
    }
}

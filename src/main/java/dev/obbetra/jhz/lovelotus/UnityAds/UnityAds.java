/*
 * An ad interface whose constructor keeps nothing, whose showAds only logs the placement id, and
 * whose isReady always returns false.
 */
package dev.obbetra.jhz.lovelotus.UnityAds;

import android.app.Activity;
import android.util.Log;

public class UnityAds
{
    public UnityAds(Activity activity)
    {

    }

    public void showAds(Activity activity, String placementId)
    {
        Log.d("unity_ads", "show ads: " + placementId);
    }

    public boolean isReady(String placementId)
    {
        return false;
    }
}

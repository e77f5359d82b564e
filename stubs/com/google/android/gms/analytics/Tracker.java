// Stand-in for Google Analytics' Tracker (stubs/: Google's servers can't be had here). A sent hit,
// with the tracker's screen name, is written to the log instead of the network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    static final String TAG = "Analytics";

    private final Map<String, String> mParams = new HashMap<>();

    Tracker(String pTrackingId) {
        mParams.put(HitBuilders.TRACKING_ID, pTrackingId);
    }

    public void setScreenName(String pScreenName) {
        mParams.put(HitBuilders.SCREEN_NAME, pScreenName);
    }

    public void send(Map<String, String> pHit) {
        final Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(pHit);
        Log.i(TAG, "Sent " + hit.get(HitBuilders.HIT_TYPE) + ": " + hit.get(HitBuilders.SCREEN_NAME)
                + " (" + hit.get(HitBuilders.TRACKING_ID) + ")");
    }
}

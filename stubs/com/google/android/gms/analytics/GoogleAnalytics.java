// Stand-in for Google Analytics of Google Play services (stubs/: Google's servers can't be had
// here). Its trackers write the hits they send to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context pContext) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String pTrackingId) {
        return new Tracker(pTrackingId);
    }
}

// Stand-in for Google Analytics' HitBuilders (stubs/: Google's servers can't be had here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    static final String HIT_TYPE = "&t";
    static final String SCREEN_NAME = "&cd";
    static final String TRACKING_ID = "&tid";

    /** Builds a screen view hit. */
    public static class AppViewBuilder {
        public Map<String, String> build() {
            final Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }
}

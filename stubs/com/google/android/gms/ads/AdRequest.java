// Stand-in for Google Mobile Ads' AdRequest (stubs/: no ad service can be had here).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

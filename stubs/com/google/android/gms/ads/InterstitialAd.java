// Stand-in for Google Mobile Ads' InterstitialAd (stubs/: no ad service can be had here). An ad is
// loaded as soon as it is asked for; show() writes it to the log, then the ad is closed and the
// listener told.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "Ads";

    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context pContext) {
    }

    public void setAdListener(AdListener pAdListener) {
        mAdListener = pAdListener;
    }

    public void loadAd(AdRequest pAdRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            Log.w(TAG, "The interstitial was shown before it loaded");
            return;
        }
        mLoaded = false;
        Log.i(TAG, "Interstitial shown");
        if (mAdListener != null) {
            mAdListener.onAdClosed();
        }
    }
}

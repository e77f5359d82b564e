// Stand-in for Google Play's in-app billing (stubs/: the Play Store can't be had here). Every
// purchase is answered BILLING_UNAVAILABLE on the main thread, so nothing is ever paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BillingClient {
    private static final String TAG = "Billing";

    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /** Gets the store's answer to a purchase: OK only when the product was paid for. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int pResponseCode, String pProductId);
    }

    private final PurchasesUpdatedListener mListener;

    public BillingClient(PurchasesUpdatedListener pListener) {
        mListener = pListener;
    }

    public void launchBillingFlow(Activity pActivity, String pProductId) {
        Log.i(TAG, "The Play Store can't be reached: " + pProductId + " is not bought");
        new Handler(Looper.getMainLooper()).post(() -> mListener.onPurchasesUpdated(BILLING_UNAVAILABLE, pProductId));
    }
}

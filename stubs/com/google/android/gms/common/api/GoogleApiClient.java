// Stand-in for Google Play services' GoogleApiClient (stubs/: the Play services app and Google's
// sign-in can't be had here). connect() signs in at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";

    private final List<Api> mApis;
    private boolean mConnected;

    private GoogleApiClient(List<Api> pApis) {
        mApis = pApis;
    }

    public void connect() {
        mConnected = true;
        Log.i(TAG, "Signed in for " + mApis);
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static class Builder {
        private final List<Api> mApis = new ArrayList<>();

        public Builder(Context pContext) {
        }

        public Builder addApi(Api pApi) {
            mApis.add(pApi);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(mApis));
        }
    }
}

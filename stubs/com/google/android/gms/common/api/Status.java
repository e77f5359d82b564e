// Stand-in for Google Play services' Status (stubs/: the Play services app can't be had here).
package com.google.android.gms.common.api;

public final class Status {
    private final int mStatusCode;

    public Status(int pStatusCode) {
        mStatusCode = pStatusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}

// Stand-in for Google Play services' Api (stubs/: the Play services app can't be had here).
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String pName) {
        mName = pName;
    }

    @Override
    public String toString() {
        return mName;
    }
}

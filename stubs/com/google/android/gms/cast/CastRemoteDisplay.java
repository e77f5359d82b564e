// Stand-in for Google Cast's CastRemoteDisplay (stubs/: Google's Cast library at a fitting version
// and Cast devices can't be had here).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

public final class CastRemoteDisplay {
    private CastRemoteDisplay() {
    }

    public interface CastRemoteDisplaySessionCallbacks {
        void onRemoteDisplayEnded(Status status);
    }
}

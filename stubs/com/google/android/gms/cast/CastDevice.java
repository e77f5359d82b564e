// Stand-in for a Cast device (stubs/: no Cast device can be had here). It shows one remote display
// session and can end it with a status code, which reaches the session's callbacks.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

public class CastDevice {
    private CastRemoteDisplay.CastRemoteDisplaySessionCallbacks mSessionCallbacks;

    public void startRemoteDisplaySession(CastRemoteDisplay.CastRemoteDisplaySessionCallbacks pSessionCallbacks) {
        mSessionCallbacks = pSessionCallbacks;
    }

    public void endRemoteDisplay(int pStatusCode) {
        final CastRemoteDisplay.CastRemoteDisplaySessionCallbacks callbacks = mSessionCallbacks;
        mSessionCallbacks = null;
        if (callbacks != null) {
            callbacks.onRemoteDisplayEnded(new Status(pStatusCode));
        }
    }
}

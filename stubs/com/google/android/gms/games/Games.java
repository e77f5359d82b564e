// Stand-in for Google Play games' Games (stubs/: the Play services app and Google's servers can't
// be had here). The leaderboards intent asks for the leaderboards screen, for a signed-in client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

    public static final Api API = new Api("Games.API");

    public static final Leaderboards Leaderboards = pApiClient -> {
        if (!pApiClient.isConnected()) {
            throw new IllegalStateException("The GoogleApiClient is not connected");
        }
        return new Intent(ACTION_VIEW_LEADERBOARDS);
    };

    private Games() {
    }
}

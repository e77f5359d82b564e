// Stand-in for Google Play games' Leaderboards (stubs/: the Play services app and Google's servers
// can't be had here).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Leaderboards {
    Intent getAllLeaderboardsIntent(GoogleApiClient pApiClient);
}

// Stand-in for Google Play Games: not the real SDK. It keeps the account's best score per
// leaderboard; the leaderboard screen gets the id, time span and that score as extras.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public static final String ACTION_SHOW = Games.PACKAGE + ".SHOW_LEADERBOARD";
    private final SharedPreferences scores;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        scores = context.getSharedPreferences("games_scores_" + account.getId(), Context.MODE_PRIVATE);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        Intent intent = new Intent(ACTION_SHOW).setPackage(Games.PACKAGE)
                .putExtra("leaderboardId", leaderboardId).putExtra("timeSpan", timeSpan);
        if (leaderboardId != null && scores.contains(leaderboardId)) {
            intent.putExtra("score", scores.getLong(leaderboardId, 0));
        }
        return new Task<>(intent, null);
    }

    public void submitScore(String leaderboardId, long score) {
        // Always keeps the higher score here; a real leaderboard may rank lower scores better.
        if (leaderboardId != null && (!scores.contains(leaderboardId) || score > scores.getLong(leaderboardId, 0))) {
            scores.edit().putLong(leaderboardId, score).apply();
        }
    }
}

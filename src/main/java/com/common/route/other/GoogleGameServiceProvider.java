/*
 * Sets out a game-services backend. It starts with an activity and receives that activity's
 * results and resumes. It signs in or out, posts scores, opens leaderboards or achievements,
 * unlocks achievements and reports the account state.
 */
package com.common.route.other;

import android.app.Activity;
import android.content.Intent;

public interface GoogleGameServiceProvider {
    void init(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    int getAccountStatus();

    boolean getShowAchievementsEntrance();

    String getUserInfo();

    void signIn();

    void signOut();

    void updateScore(String gameId, int score);

    void showLeaderboards(String gameId, int timeSpanId);

    void showAchievements();

    void unlockAchievements(int type, String achievementId, int increment);
}

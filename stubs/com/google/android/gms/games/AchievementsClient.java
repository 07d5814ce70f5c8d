// Stand-in for Google Play Games: not the real SDK. It keeps the account's unlocked achievements
// and incremented steps; the achievements screen gets both as extras.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public class AchievementsClient {
    public static final String ACTION_SHOW = Games.PACKAGE + ".SHOW_ACHIEVEMENTS";
    private final SharedPreferences unlocked;
    private final SharedPreferences steps;

    AchievementsClient(Context context, GoogleSignInAccount account) {
        unlocked = context.getSharedPreferences("games_unlocked_" + account.getId(), Context.MODE_PRIVATE);
        steps = context.getSharedPreferences("games_steps_" + account.getId(), Context.MODE_PRIVATE);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_SHOW).setPackage(Games.PACKAGE)
                .putExtra("unlocked", new HashMap<>(unlocked.getAll()))
                .putExtra("steps", new HashMap<>(steps.getAll())), null);
    }

    public void unlock(String achievementId) {
        unlocked.edit().putBoolean(achievementId, true).apply();
    }

    public void increment(String achievementId, int numSteps) {
        // Steps grow without limit and never unlock the achievement, whereas Play Games caps them
        // at the achievement's total and unlocks it there.
        steps.edit().putInt(achievementId, steps.getInt(achievementId, 0) + numSteps).apply();
    }
}

/*
 * Forwards every GoogleGameServiceManager call unchanged to the shared GoogleGameServiceHelper
 * instance, so code holding this class and code holding the helper act on the same sign-in state
 * and clients. It keeps no state of its own, and init still has to be called before the other
 * methods do anything.
 */
package com.weltaria.gameservice;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.weltaria.common.managers.GoogleGameServiceManager;

@Keep
public class GoogleGameServiceManagerImp implements GoogleGameServiceManager {

    @Override
    public void init(Activity activity) {
        // The first call here creates the helper singleton and starts an interactive sign-in.
        GoogleGameServiceHelper.getInstance().init(activity);
    }

    @Override
    public void onResume() {
        GoogleGameServiceHelper.getInstance().onResume();
    }

    @Override
    public int getAccountStatus() {
        return GoogleGameServiceHelper.getInstance().getAccountStatus();
    }

    @Override
    public String getUserInfo() {
        // Returns an empty string until a player has been fetched after sign-in.
        return GoogleGameServiceHelper.getInstance().getUserInfo();
    }

    @Override
    public void signIn() {
        GoogleGameServiceHelper.getInstance().signIn();
    }

    @Override
    public void signOut() {
        GoogleGameServiceHelper.getInstance().signOut();
    }

    @Override
    public void updateScore(String gameId, int score) {
        GoogleGameServiceHelper.getInstance().updateScore(gameId, score);
    }

    /**
     * scope is forwarded as the time span; only 0 to 2 open a leaderboard.
     */
    @Override
    public void showLeaderboards(String gameId, int scope) {
        GoogleGameServiceHelper.getInstance().showLeaderboards(gameId, scope);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host Activity's results must be forwarded here; the helper acts only on its sign-in
        // request code.
        GoogleGameServiceHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void unlockAchievements(int state, String achievementId, int value) {
        GoogleGameServiceHelper.getInstance().unlockAchievements(state, achievementId, value);
    }

    @Override
    public void showAchievements() {
        GoogleGameServiceHelper.getInstance().showAchievements();
    }

    @Override
    public boolean isShowAchievements() {
        return GoogleGameServiceHelper.getInstance().isShowAchievements();
    }
}

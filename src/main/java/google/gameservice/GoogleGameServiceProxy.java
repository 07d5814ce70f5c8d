/*
 * Forwards each GoogleGameServiceProvider call to the shared GoogleGameServiceImpl, so any number
 * of proxy objects act on one activity, sign-in state and client set. It keeps no state of its
 * own: every method calls getInstance, which creates the instance on first use, and returns the
 * delegate's result unchanged.
 */
package google.gameservice;

import android.app.Activity;
import android.content.Intent;

import com.common.route.other.GoogleGameServiceProvider;

public class GoogleGameServiceProxy implements GoogleGameServiceProvider {
    @Override
    public void init(Activity activity) {
        // init must run before the other calls have any effect, because the shared instance needs
        // the activity stored here.
        GoogleGameServiceImpl.getInstance().init(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleGameServiceImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        GoogleGameServiceImpl.getInstance().onResume();
    }

    @Override
    public int getAccountStatus() {
        return GoogleGameServiceImpl.getInstance().getAccountStatus();
    }

    @Override
    public boolean getShowAchievementsEntrance(){ return GoogleGameServiceImpl.getInstance().getShowAchievementsEntrance();}
    @Override
    public String getUserInfo() {
        return GoogleGameServiceImpl.getInstance().getUserInfo();
    }

    @Override
    public void signIn() {
        GoogleGameServiceImpl.getInstance().signIn();
    }

    @Override
    public void signOut() {
        GoogleGameServiceImpl.getInstance().signOut();
    }

    @Override
    public void updateScore(String gameId, int score) {
        GoogleGameServiceImpl.getInstance().updateScore(gameId, score);
    }

    @Override
    public void showLeaderboards(String gameId,int timeSpanId) {
        GoogleGameServiceImpl.getInstance().showLeaderboards(gameId,timeSpanId);
    }


    @Override
    public void showAchievements() {
        GoogleGameServiceImpl.getInstance().showAchievements();
    }

    @Override
    public void unlockAchievements(int type, String achievementId, int increment) {
        GoogleGameServiceImpl.getInstance().unlockAchievements(type,achievementId,increment);
    }



}

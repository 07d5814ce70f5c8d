/*
 * Drives the GoogleGameServiceProvider that ProviderRouter hands out through sign-in, leaderboards
 * and achievements inside a Robolectric activity. setUp clears GoogleGameServiceImpl's static
 * instance and signs out, so every test starts from a new, signed-out service. The helpers fake an
 * installed Play Games app, pop the next screen started for a result, and feed a sign-in result
 * back through onActivityResult. The expected request codes are 9001 for sign-in, 9002 for
 * leaderboards and 9003 for achievements. Each check idles the main looper first so that posted
 * work has run.
 */
package google.gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.common.route.other.GoogleGameServiceProvider;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import router.ProviderRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameServiceTest {
    private Activity activity;
    private GoogleGameServiceProvider service;

    @Before
    public void setUp() {
        // Nulls the static instance by reflection so that nothing kept by an earlier test's
        // service can leak into this one.
        ReflectionHelpers.setStaticField(GoogleGameServiceImpl.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's default network is connected but has no type name, which a device always gives.
        ReflectionHelpers.setField(activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo(), "mTypeName", "MOBILE");
        // Signs out first, so each test begins with no account and init has to launch the sign-in
        // screen, as the tests expect.
        GoogleSignIn.getClient(activity, null).signOut();
        // The router is expected to return a GoogleGameServiceProxy, which the first test asserts.
        service = ProviderRouter.getInstance().getProvider(GoogleGameServiceProvider.class);
    }

    /**
     * Registers a package with one activity whose filter holds the given actions, so intent
     * resolution finds the app. The default category is added because implicit startActivity
     * intents only match filters that declare CATEGORY_DEFAULT.
     */
    private void install(String packageName, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        pm.installPackage(info);
        ComponentName screen = new ComponentName(packageName, packageName + ".Screen");
        pm.addActivityIfNotPresent(screen);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(screen, filter);
    }

    /**
     * Makes Play Games look installed by answering both the sign-in action and the
     * show-leaderboard action under Games.PACKAGE.
     */
    private void installPlayGames() {
        IntentFilter filter = new IntentFilter(GoogleSignInClient.ACTION_SIGN_IN);
        filter.addAction(LeaderboardsClient.ACTION_SHOW);
        install(Games.PACKAGE, filter);
    }

    /** The screen started since the last call, checked against the request code; null if none. */
    private Intent started(int requestCode) {
        // Runs queued main-thread work first, so a screen started from a posted task is seen here.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /**
     * Feeds back what the sign-in screen would return: RESULT_OK with an account built from
     * playerId and the name Ann, or RESULT_CANCELED with no data when playerId is null.
     */
    private void signInResult(String playerId) {
        Intent data = playerId == null ? null
                : new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, new GoogleSignInAccount(playerId, "Ann"));
        service.onActivityResult(9001, playerId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInSetsStatusAndUser() {
        assertTrue(service instanceof GoogleGameServiceProxy);
        installPlayGames();
        service.init(activity);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started(9001).getAction());

        signInResult("p1");
        assertEquals(1, service.getAccountStatus());
        // The user info is expected as this exact JSON, with the player id used as both openId and
        // userId and the type GOOGLE.
        assertEquals("{\"openId\":\"p1\",\"userId\":\"p1\",\"nickName\":\"Ann\",\"type\":\"GOOGLE\"}", service.getUserInfo());

        // A cancelled sign-in is expected to report 3, and the next onResume to bring back 1 while
        // the earlier account is still signed in.
        signInResult(null);
        assertEquals(3, service.getAccountStatus());
        service.onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, service.getAccountStatus());

        // After signOut the status is expected to be 0, and after the next onResume 2, so
        // signed-out-and-resumed has its own code.
        service.signOut();
        ShadowLooper.idleMainLooper();
        assertEquals(0, service.getAccountStatus());
        service.onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, service.getAccountStatus());
    }

    @Test
    public void leaderboardsTakeScoresAndOpenForTimeSpan() {
        installPlayGames();
        service.init(activity);
        started(9001);
        // Before sign-in a score is accepted, and opening a board is expected to start sign-in
        // (9001) instead of the board.
        service.updateScore("1", 40);
        service.showLeaderboards("1", 0);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started(9001).getAction());

        signInResult("p1");
        // After sign-in, the board opened with time span 2 is expected to carry the mapped id
        // leaderboard_example_1 and the score 70, the highest of 40, 70 and 50.
        service.updateScore("1", 70);
        service.updateScore("1", 50);
        service.showLeaderboards("1", 2);
        Intent board = started(9002);
        assertEquals("leaderboard_example_1", board.getStringExtra("leaderboardId"));
        assertEquals(2, board.getIntExtra("timeSpan", -1));
        assertEquals(70, board.getLongExtra("score", -1));

        // Time span 3 is expected to open nothing, as is the unknown board id 9 below.
        service.showLeaderboards("1", 3);
        assertNull(started(9002));

        service.updateScore("9", 90);
        service.showLeaderboards("9", 2);
        assertNull(started(9002));
        // Of the five updateScore calls, exactly two are expected to log doUpdate under
        // COM-Statistics.
        assertEquals(2, ShadowLog.getLogsForTag("COM-Statistics").stream().filter(l -> l.msg.contains("doUpdate")).count());
    }

    @Test
    public void leaderboardsWithoutPlayGamesOfferTheStore() {
        // Only the Play Store is installed, with an https VIEW filter so the store link resolves.
        // The board is then expected to start no sign-in and to show a dialog whose negative
        // button, labelled Install, opens the Games.PACKAGE page in com.android.vending.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("https");
        install("com.android.vending", view);
        service.init(activity);
        service.showLeaderboards("1", 0);
        assertNull(started(9001));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Install", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + Games.PACKAGE, store.getDataString());
    }

    @Test
    public void achievementsNeedAnAccountThenUnlockAndShow() {
        installPlayGames();
        service.init(activity);
        started(9001);
        // Showing achievements before sign-in is expected to start sign-in instead.
        service.showAchievements();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started(9001).getAction());

        signInResult("p1");
        // A type 0 unlock is expected to appear as unlocked. Type 1 calls are expected to add up
        // their steps, so 2 plus 3 gives 5 in the extras of the 9003 screen.
        service.unlockAchievements(0, "first", 0);
        service.unlockAchievements(1, "steps", 2);
        service.unlockAchievements(1, "steps", 3);
        service.showAchievements();
        Intent screen = started(9003);
        assertEquals(AchievementsClient.ACTION_SHOW, screen.getAction());
        assertEquals(Map.of("first", true), screen.getSerializableExtra("unlocked"));
        assertEquals(Map.of("steps", 5), screen.getSerializableExtra("steps"));
    }

    @Test
    public void achievementsEntranceFollowsTheManifest() {
        // The entrance flag is expected to follow the isShowAchievements boolean in the app's
        // manifest meta-data: false when none is set, true once it is.
        assertFalse(service.getShowAchievementsEntrance());
        Bundle metaData = new Bundle();
        metaData.putBoolean("isShowAchievements", true);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        assertTrue(service.getShowAchievementsEntrance());
    }
}

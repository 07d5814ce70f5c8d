/*
 * Wraps Google Play Games sign-in, leaderboards and achievements behind the
 * GoogleGameServiceManager interface as one lazily built shared instance. init must run first: it
 * stores the Activity, builds the sign-in client, reads whether leaderboards are enabled and
 * starts an interactive sign-in. The sign-in result comes back through onActivityResult, which
 * calls onConnected to build the leaderboard and player clients and later fill userInfo; onResume
 * then repeats the sign-in silently. accountStatus, the two game clients and userInfo are shared
 * state read by the public calls, and most calls first require the Play Games app to be installed.
 * Leaderboard steps also record "leaderboard" statistics events.
 */
package com.weltaria.gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.d_2;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.managers.GoogleGameServiceManager;
import com.weltaria.common.net.b;
import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

@Keep
public class GoogleGameServiceHelper implements GoogleGameServiceManager {
    /**
     * volatile so the double-checked lock in getInstance cannot hand another thread a reference to
     * a partly built object.
     */
    private volatile static GoogleGameServiceHelper instance;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The leaderboard and players clients are set only in onConnected and set back to null in
     * onDisconnected, so a non-null mLeaderboardsClient means a connection is live.
     */
    private LeaderboardsClient mLeaderboardsClient;
    private PlayersClient mPlayersClient;
    /**
     * Set by init and used for every Play Games client, intent and dialog; most methods return
     * early while it is still null, that is, before init.
     */
    private Activity activity;
    /**
     * Set to 1 in onConnected, 2 by a failed silent sign-in, 3 by a failed interactive sign-in,
     * and back to 0 after sign-out.
     */
    private int accountStatus = 0;
    //0--没有初始化过--未登录
    //1--登录成功
    //2--登录失败
    //3--手动调登录接口回调失败
    private boolean hasLeaderBoards = false;
    /**
     * Built only when the current-player lookup succeeds, and onDisconnected does not clear it.
     */
    private UserInfo userInfo;
    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on RC_SIGN_IN.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD_UI = 9002;
    private static final int RC_ACHIEVEMENT_UI = 9003;

    private GoogleGameServiceHelper(){}

    /**
     * The unsynchronized first check keeps later calls lock-free; the second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static GoogleGameServiceHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleGameServiceHelper.class) {
                if (instance == null) {
                    instance = new GoogleGameServiceHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity act) {
        log("init");
        this.activity = act;
        // Must run before any sign-in or sign-out, because those paths use mGoogleSignInClient
        // without a null check.
        mGoogleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        // The int setting is turned into text and searched for the digit 1, so 1 or 12 enable
        // leaderboards while 2 does not; the default 1 enables them.
        String type = "" + AdsContantReader.getAdsContantValueInt("GameServiceType", 1);
        if (type.contains("1")) {
            hasLeaderBoards = true;
        }
        // Starts only if Play Games is installed; otherwise init ends with accountStatus still 0.
        signIn();
    }

    @Override
    public void onResume() {
        log("onResume");
        // userInfo is non-null only after an earlier connection fetched the player, so silent
        // sign-in is retried only once a sign-in has succeeded before.
        if (userInfo != null)
            signInSilently();
    }

    @Override
    public int getAccountStatus() {
        log("getAccountStatus");
        return accountStatus;
    }

    @Override
    public String getUserInfo() {
        if (userInfo == null) {
            return "";
        }
        // Empty until the asynchronous player lookup started in onConnected has completed.
        return userInfo.toString(UserApp.curApp().getMainAct());
    }

    @Override
    public void signIn() {
        log("signIn");
        if (isHavePlayGame()) {
            startSignInIntent();
        }
    }

    @Override
    public void signOut() {
        log("signOut");
        if (isHavePlayGame()) {
            startSignOut();
        }
    }

    @Override
    public void updateScore(String gameId, int score) {
        log("updateScore---hasLeaderBoards:" + hasLeaderBoards + "---score:" + score);
        // This "update" event is recorded on every call, while the later "doUpdate" event is
        // recorded only when the score is actually submitted.
        HashMap<String, Object> updateEvent = new HashMap<>();
        updateEvent.put("type", "google");
        updateEvent.put("action", "update");
        updateEvent.put("value", score);
        StatisticUtils.onNewEvent("leaderboard", updateEvent);
        // With leaderboards disabled or no connection, the score is dropped; nothing is queued for
        // later.
        if(hasLeaderBoards && mLeaderboardsClient!=null) {
            // gameId is mapped to a leaderboard ID through LeaderboardsXmlUtil; an unknown gameId
            // gives null, which shows a toast and submits nothing.
            String leaderBoardID = (String) LeaderboardsXmlUtil.getShareSDKInfo(activity).get(gameId);
            if(leaderBoardID == null) {
                UserApp.showToast("gameId 对应排行榜id 为空");
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "google");
            params.put("action", "doUpdate");
            params.put("value", score);
            StatisticUtils.onNewEvent("leaderboard", params);
            mLeaderboardsClient.submitScore(leaderBoardID, score);
        }
    }

    @Override
    public void showLeaderboards(String gameId, int type) {
        log("showLeaderboards---hasLeaderBoards:" + hasLeaderBoards);
        HashMap<String, Object> showEvent = new HashMap<>();
        showEvent.put("type", "google");
        showEvent.put("action", "show");
        StatisticUtils.onNewEvent("leaderboard", showEvent);
        // Checks run in order: disabled or no Activity returns quietly, a missing Play Games app
        // shows the install dialog, and no connection starts sign-in.
        if (!hasLeaderBoards || activity == null) {
            return;
        }
        if (!isHavePlayGame()) {
            //没有googlePlayGame
            showDialog();
            return;
        }
        // Instead of showing the board, an interactive sign-in is started; the caller has to ask
        // again once it completes.
        if (mLeaderboardsClient == null || getAccountStatus() != 1) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "google");
            params.put("action", "showLogin");
            StatisticUtils.onNewEvent("leaderboard", params);
            signIn();
            return;
        }
        //登录成功
        String netType = b.a(UserApp.curApp().getMainAct());
        // The toast only warns, posted to the Activity's UI thread; the leaderboard request below
        // still goes ahead.
        if (netType.equals("")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserApp.showToast("Problem! Please check the network");
                }
            });
        }
        String leaderBoardID = (String) LeaderboardsXmlUtil.getShareSDKInfo(activity).get(gameId);
        log("leaderboardId:" + leaderBoardID);
        if(leaderBoardID == null) {
            UserApp.showToast("gameId 对应排行榜id 为空");
            return;
        }
        // type is passed as the time span to getLeaderboardIntent; values outside 0 to 2, such as
        // -1 or 3, return without showing anything.
        if(type <0 || type >2)
            return;
        mLeaderboardsClient.getLeaderboardIntent(leaderBoardID, type)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("type", "google");
                        params.put("action", "doShow");
                        StatisticUtils.onNewEvent("leaderboard", params);
                        // The "doShow" event is recorded before this check, so it counts even when
                        // no activity can handle the intent.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            // Can handle the intent
                            activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        log("onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only the sign-in request code is handled; leaderboard and achievement screen results,
        // and resultCode, are just logged.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // getResult throws ApiException when sign-in fails or is cancelled, which sets
                // status 3 and clears the clients.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.toString();
                // Fallback text for an empty exception message; it is only logged.
                if (message == null || message.isEmpty()) {
                    message = "There was an issue with sign in.  Please try again later.";
                }
                log(message);
                accountStatus = 3;
                onDisconnected();
            }
        }
    }

    @Override
    public void unlockAchievements(int state, String achievementId, int value) {
        // state:0--解锁 1--增加进度
        log("unlockAchievements---type:" + state + "---achievementId:" + achievementId + "---increment:" + value);
        // Achievements ignore hasLeaderBoards and accountStatus and rely on the last account
        // cached by GoogleSignIn, starting sign-in when there is none.
        if (!isHavePlayGame()) {
            return;
        }
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (signInAccount == null) {
            signIn();
            return;
        }
        // State 0 unlocks, state 1 adds value to the progress, and any other state does nothing.
        if (state == 0) {
            Games.getAchievementsClient(activity, signInAccount).unlock(achievementId);
        } else if (state == 1) {
            Games.getAchievementsClient(activity, signInAccount).increment(achievementId, value);
        }
    }

    @Override
    public void showAchievements() {
        log("showAchievements");
        if (!isHavePlayGame()) {
            return;
        }
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (signInAccount == null) {
            signIn();
            return;
        }
        Games.getAchievementsClient(activity, signInAccount)
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The screen's result returns with RC_ACHIEVEMENT_UI, which
                        // onActivityResult only logs.
                        activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }

    @Override
    public boolean isShowAchievements() {
        // Reads the flag keyed "isShowAchievements" through d_2.a, passing false as the default.
        return d_2.a("isShowAchievements", false);
    }

    /**
     * The login event is recorded even when activity is null, in which case the method then
     * returns with status and clients unchanged.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        log("onConnected");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "google");
        params.put("action", "loginSuccess");
        StatisticUtils.onNewEvent("leaderboard", params);
        if (activity == null)
            return;
        accountStatus = 1;
        mLeaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(activity, googleSignInAccount);
        // The player lookup finishes later, so userInfo keeps its old value until then (null on a
        // first connection) and is left unchanged if the lookup fails.
        mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                if (task.isSuccessful()) {
                    String displayName = task.getResult().getDisplayName();
                    String playerId = task.getResult().getPlayerId();

                    userInfo = new UserInfo();
                    // The Play Games player ID serves as both openId and userId.
                    userInfo.openId = playerId;
                    userInfo.type = UserInfo.UserType.GOOGLE;
                    userInfo.userId = playerId;
                    userInfo.nickName = displayName;
                    log("userInfo:" + userInfo.toString(activity));
                } else {
                    Exception e = task.getException();
                    //there was an error
                }
            }
        });
    }

    /**
     * Clears only the two game clients; each caller sets accountStatus first, and userInfo stays,
     * so onResume keeps retrying silent sign-in after a sign-out or failure.
     */
    private void onDisconnected() {
        log("onDisconnected");
        mLeaderboardsClient = null;
        mPlayersClient = null;
    }

    private void signInSilently() {
        log("signInSilently");
        if (activity == null)
            return;
        // The listener is scoped to the Activity, so the Tasks API removes it when that Activity
        // stops.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            log("signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            log("signInSilently(): failure ---" + task.getException());
                            // Status 2 marks a silent failure, distinct from 3 for an interactive
                            // one.
                            accountStatus = 2;
                            onDisconnected();
                        }
                    }
                });
    }

    private boolean isSignedIn() {
        log("isSignedIn");
        // Uses GoogleSignIn's cached last account rather than accountStatus.
        boolean result = activity != null && GoogleSignIn.getLastSignedInAccount(activity) != null;
        log("isSignedIn---result:" + result);
        return result;
    }

    private void startSignInIntent() {
        log("startSignInIntent");
        if (activity == null) {
            return;
        }
        // Same warning-only check as in showLeaderboards; the sign-in screen is still launched.
        String netType = b.a(UserApp.curApp().getMainAct());
        if (netType.equals("")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserApp.showToast("Problem! Please check the network");
                }
            });
        }
        Intent intent = mGoogleSignInClient.getSignInIntent();
        // Launches only if some activity can handle the intent; otherwise nothing happens and
        // status stays as it was.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Can handle the intent
            activity.startActivityForResult(intent, RC_SIGN_IN);
        }
    }

    private void startSignOut() {
        log("startSignOut");
        if (activity == null) return;
        // With no cached account, sign-out is skipped and status and clients stay as they are.
        if (!isSignedIn()) {
            log("signOut() called, but was not signed in!");
            return;
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Whether or not sign-out succeeded, status is reset to 0 and the clients
                        // are cleared.
                        boolean successful = task.isSuccessful();
                        log("signOut(): " + (successful ? "success" : "failed"));
                        accountStatus = 0;
                        onDisconnected();
                    }
                });
    }

    private boolean isHavePlayGame() {
        log("isHavePlayGame");
        // Play Games counts as installed when its package reports a version code above 0.
        boolean result = activity != null && getAppVersionCode(activity.getPackageManager(), "com.google.android.play.games") > 0;
        log("isHavePlayGame---result:" + result);
        return result;
    }

    private int getAppVersionCode(PackageManager pm, String packageName) {
        log("getAppVersionCode");
        int versionCode = 0;
        try {
            // A missing package throws NameNotFoundException, which is caught so the method
            // returns 0.
            versionCode = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        log("getAppVersionCode---versionCode:" + versionCode);
        return versionCode;
    }

    private void showDialog() {
        log("showDialog");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "google");
        params.put("action", "showDialog");
        StatisticUtils.onNewEvent("leaderboard", params);
        final AlertDialog.Builder builder;
        // API 21 and above get the Material light alert theme; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        // Button labels and message come from Android string resources looked up by name through
        // CtUrlHelper.
        String negativeText = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "google_game_service_dialog_install");
        String positiveText = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "google_game_service_dialog_cancel");
        String message = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "google_game_service_dialog_title");
        // The negative button, labelled from the install resource, records "install" and calls
        // startSignInIntent; the positive button records "cancelDialog" and dismisses.
        builder.setMessage(message).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", "google");
                params.put("action", "install");
                StatisticUtils.onNewEvent("leaderboard", params);
                startSignInIntent();
            }
        }).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", "google");
                params.put("action", "cancelDialog");
                StatisticUtils.onNewEvent("leaderboard", params);
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    private void log(String str) {
        // Every log line of this class goes through UserApp.LogD under the tag
        // "DBT-GameServiceManager".
        UserApp.LogD("DBT-GameServiceManager", str);
    }
}

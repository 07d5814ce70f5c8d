/*
 * Wraps Google Play Games sign-in, leaderboards and achievements behind one lazily created shared
 * instance that keeps the host activity. init stores the activity, builds the games sign-in
 * client, reads whether leaderboards are enabled and starts an interactive sign-in. The result
 * comes back through onActivityResult with request code 9001; onConnected then creates the
 * leaderboard and player clients, marks the status as success and fills userInfo asynchronously.
 * onResume repeats a silent sign-in once userInfo exists, while sign-out and failures clear the
 * clients through onDisconnected. Leaderboard calls also report each step to StatisticsUtil under
 * the "leaderboard" event.
 */
package google.gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.common.common.AppConfig;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.net.NetworkChecker2;
import com.common.common.utils.StatisticsUtil;
import com.common.gameservice.LeaderboardsXmlUtil;
import com.common.route.other.GoogleGameServiceProvider;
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
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import resources.ResourceUtil;

public class GoogleGameServiceImpl implements GoogleGameServiceProvider {
    /**
     * Read without locking in getInstance; volatile makes a thread that sees a non-null value also
     * see a fully constructed object.
     */
    private static volatile GoogleGameServiceImpl instance;

    //账号登录状态
    private int accountStatus = AccountStatus.UNLOGIN;

    /**
     * Null until init runs; most methods return early or report Play Games as missing while it is
     * null, so calls made before init do nothing.
     */
    private Activity activity;
    /**
     * Non-null only between onConnected and onDisconnected; updateScore and showLeaderboards use
     * it as their signed-in test.
     */
    private LeaderboardsClient leaderboardsClient;
    private PlayersClient playersClient;
    private GoogleSignInClient signInClient;
    /**
     * Filled only when the player lookup started in onConnected succeeds; onDisconnected leaves it
     * as it is, and onResume uses it to decide whether to retry a silent sign-in.
     */
    private UserInfo userInfo;
    //是否是游戏中心类型
    private boolean leaderboardsEnabled = false;

    private GoogleGameServiceImpl() {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from creating two instances.
     */
    public static GoogleGameServiceImpl getInstance() {
        if (instance == null) {
            synchronized (GoogleGameServiceImpl.class) {
                if (instance == null) {
                    instance = new GoogleGameServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int getAccountStatus() {
        log("getAccountStatus");
        return accountStatus;
    }

    //是否显示成就入口
    @Override
    public boolean getShowAchievementsEntrance() {
        boolean isShow = AppConfig.getBoolean("isShowAchievements", false);
        log("getShowAchievementsEntrance...>" + isShow);
        return isShow;
    }

    @Override
    public String getUserInfo() {
        if (userInfo != null) {
            // Returns an empty string until the asynchronous player lookup has succeeded, so a
            // caller right after sign-in may still get "".
            return userInfo.toString(UserApp.curApp().getMainAct());
        }
        return "";
    }

    @Override
    public void init(Activity activity) {
        log("init");
        this.activity = activity;
        // signInClient must exist before signIn runs, because startSignInIntent and signInSilently
        // call it without a null check.
        signInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        // The int is turned into its decimal text and tested for the digit 1, so 1 (also the
        // default when the key is absent), 10 or 21 enable leaderboards, while 2 or 3 do not.
        String gameServiceType = "" + AppConfig.getInt("GameServiceType", 1);
        if (gameServiceType.contains("1")) {
            leaderboardsEnabled = true;
        }
        signIn();
    }

    //日志
    private void log(String log) {
        UserApp.LogD("COM-GoogleGameServiceProvider", log);
    }

    //activity回调 登陆
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only the sign-in request code is handled; results for 9002 (leaderboard screen) and 9003
        // (achievements screen) pass through without effect.
        if (requestCode == 9001/*RC_SIGN_IN*/) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws the ApiException when the sign-in did not succeed, so the
                // success path only runs with a real account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.toString();
                if (message == null || message.isEmpty()) {
                    message = "There was an issue with sign in.  Please try again later.";
                }
                log(message);
                // The status is set before onDisconnected because that method clears only the
                // clients and does not touch accountStatus.
                accountStatus = AccountStatus.LOGIN_EXCEPTION;
                onDisconnected();
            }
        }
    }

    //恢复状态 signInSilently
    @Override
    public void onResume() {
        log("onResume");
        // Silent sign-in is attempted only after a player lookup has succeeded at least once, so
        // resuming before any interactive sign-in does not trigger one.
        if (userInfo != null) {
            signInSilently();
        }
    }

    //显示成就
    @Override
    public void showAchievements() {
        log("showAchievements");
        if (!isPlayGamesInstalled()) {
            return;
        }
        // A null cached account means no one is signed in; the request is then replaced by an
        // interactive sign-in and is not retried afterwards.
        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            signIn();
            return;
        }
        Games.getAchievementsClient(activity, account).getAchievementsIntent()
            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    log("showAchievements...onSuccess");
                    startActivityForResultSafely(activity, intent, 9003);
                }
            });
    }

    /**
     * @param gameId     对应每个社区游戏唯一gameId
     * @param timeSpanId 对应时间段 类型为 int：TIME_SPAN_ALL_TIME(全部时间)；TIME_SPAN_WEEKLY(一星期)；TIME_SPAN_DAILY(一天) <br/>
     *                   0 代表TIME_SPAN_DAILY，<br/>
     *                   1 代表TIME_SPAN_WEEKLY，<br/>
     *                   2 代表TIME_SPAN_ALL_TIME
     */
    //显示排行榜
    @Override
    public void showLeaderboards(String gameId, int timeSpanId) {
        log("showLeaderboards---hasLeaderBoards:" + leaderboardsEnabled);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "google");
        hashMap.put("action", "show");
        StatisticsUtil.onEvent("leaderboard", hashMap);
        // The "show" event above is sent before this test, so it counts every request, including
        // those made while leaderboards are disabled.
        if (!leaderboardsEnabled) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!isPlayGamesInstalled()) {
            showInstallDialog();
            return;
        }

        // Both tests are needed: onConnected sets the client and the success status together, but
        // LOGIN_SUCCESS alone does not prove the client survived later state changes.
        if (leaderboardsClient == null || getAccountStatus() != AccountStatus.LOGIN_SUCCESS) {
            HashMap<String, Object> showLoginEvent = new HashMap<>();
            showLoginEvent.put("type", "google");
            showLoginEvent.put("action", "showLogin");
            StatisticsUtil.onEvent("leaderboard", showLoginEvent);
            signIn();
            return;
        }
        // An empty network type only raises a toast on the UI thread; the method still goes on and
        // asks for the leaderboard intent.
        if (NetworkChecker2.getNetworkType(UserApp.curApp().getMainAct()).equals("")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserApp.showToast("Problem! Please check the network");
                }
            });
        }
        Map<String, Object> shareSDKInfo = LeaderboardsXmlUtil.getShareSDKInfo(activity);
        // Maps the caller's gameId to a leaderboard id from the config read by
        // LeaderboardsXmlUtil. A missing entry gives null, a toast and no leaderboard.
        String leaderboardId = (String) shareSDKInfo.get(gameId);
        log("leaderboardId:" + leaderboardId);
        if (leaderboardId == null) {
            UserApp.showToast("gameId 对应排行榜id 为空");
            return;
        }

        // Only 0, 1 and 2 match the spans listed in the Javadoc; any other value, such as 3 or -1,
        // returns silently after the leaderboard id was found.
        if (timeSpanId < 0 || timeSpanId > 2) {
            return;
        }
        leaderboardsClient.getLeaderboardIntent(leaderboardId, timeSpanId)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        HashMap<String, Object> doShowEvent = new HashMap<>();
                        doShowEvent.put("type", "google");
                        doShowEvent.put("action", "doShow");
                        StatisticsUtil.onEvent("leaderboard", doShowEvent);
                        // Launching only when some activity resolves the intent avoids starting an
                        // intent that nothing can handle.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            startActivityForResultSafely(activity, intent, 9002);
                        }

                    }
                });
    }

    //登录
    @Override
    public void signIn() {
        // Always interactive: this path starts the account chooser screen and never tries silent
        // sign-in first.
        log("signIn");
        if (!isPlayGamesInstalled()) {
            return;
        }
        startSignInIntent();
    }

    //登出，断开连接
    @Override
    public void signOut() {
        log("signOut");
        if (!isPlayGamesInstalled()) {
            return;
        }
        startSignOut();
    }

    //解锁成就
    @Override
    public void unlockAchievements(int type, String achievementId, int increment) {
        log("unlockAchievements---type:" + type + "---achievementId:" + achievementId + "---increment:" + increment);
        if (!isPlayGamesInstalled()) {
            return;
        }
        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            signIn();
            return;
        }
        // Type 0 unlocks outright and ignores increment; type 1 adds increment steps, e.g.
        // increment 5 moves the achievement forward by five; any other type does nothing.
        if (type == 0) {
            Games.getAchievementsClient(activity, account).unlock(achievementId);
        } else if (type == 1) {
            Games.getAchievementsClient(activity, account).increment(achievementId, increment);
        }
    }

    //上传分数
    @Override
    public void updateScore(String gameId, int score) {
        // Unlike the other actions, this one neither checks that Play Games is installed nor reads
        // accountStatus; it relies on leaderboardsClient being non-null, which happens only after
        // onConnected.
        log("updateScore---hasLeaderBoards:" + leaderboardsEnabled + "---score:" + score);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "google");
        hashMap.put("action", "update");
        hashMap.put("value", score);
        StatisticsUtil.onEvent("leaderboard", hashMap);
        if (!leaderboardsEnabled) {
            return;
        }
        if (leaderboardsClient == null) {
            return;
        }

        Map<String, Object> shareSDKInfo = LeaderboardsXmlUtil.getShareSDKInfo(activity);
        String leaderboardId = (String) shareSDKInfo.get(gameId);
        if (leaderboardId == null) {
            UserApp.showToast("gameId 对应排行榜id 为空");
            return;
        }
        HashMap<String, Object> doUpdateEvent = new HashMap<>();
        doUpdateEvent.put("type", "google");
        doUpdateEvent.put("action", "doUpdate");
        doUpdateEvent.put("value", score);
        StatisticsUtil.onEvent("leaderboard", doUpdateEvent);
        // Sent without a result listener, so a rejected submission leaves no trace here beyond the
        // "doUpdate" event already logged.
        leaderboardsClient.submitScore(leaderboardId, score);
    }


    /**
     * Runs after both interactive and silent sign-in succeed; it logs "loginSuccess" even when the
     * activity is null and no clients can be built.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        log("onConnected");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "google");
        hashMap.put("action", "loginSuccess");
        StatisticsUtil.onEvent("leaderboard", hashMap);
        if (activity == null) {
            return;
        }
        accountStatus = AccountStatus.LOGIN_SUCCESS;
        leaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
        playersClient = Games.getPlayersClient(this.activity, googleSignInAccount);
        // The lookup completes later on its own callback, so userInfo and getUserInfo lag behind
        // the status, which already reads LOGIN_SUCCESS.
        playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {

            @Override
            public void onComplete(@NonNull Task<Player> task) {
                log("onComplete");
                if (task.isSuccessful()) {
                    String displayName = task.getResult().getDisplayName();
                    String uid = task.getResult().getPlayerId();
                    userInfo = new UserInfo();
                    userInfo.openId = uid;
                    userInfo.type = UserInfo.UserType.GOOGLE;
                    userInfo.userId = uid;
                    userInfo.nickName = displayName;
                    log("userInfo:" + userInfo.toString(activity));
                } else {
                    Exception e = task.getException();
                    log("e:" + e.toString());
                }
            }
        });


    }

    /**
     * Clears only the two clients; callers set accountStatus themselves, and userInfo is kept.
     */
    private void onDisconnected() {
        log("onDisconnected");
        leaderboardsClient = null;
        playersClient = null;
    }


    /**
     * Requires an activity and a cached account; otherwise it logs and returns without touching
     * accountStatus.
     */
    private void startSignOut() {
        log("startSignOut");
        if (activity == null) {
            return;
        }
        if (!isSignedIn()) {
            log("signOut() called, but was not signed in!");
            return;
        }

        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {

            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The status is reset to UNLOGIN and the clients cleared whether the sign-out task
                // succeeded or failed.
                boolean successful = task.isSuccessful();
                log("signOut(): " + (successful ? "success" : "failed"));

                accountStatus = AccountStatus.UNLOGIN;
                onDisconnected();
            }
        });
    }

    private boolean isSignedIn() {
        log("isSignedIn");
        boolean result = activity != null && GoogleSignIn.getLastSignedInAccount(activity) != null;
        log("isSignedIn---result:" + result);
        return result;
    }

    /**
     * Presence is judged by a version code above zero, which getAppVersionCode returns only when
     * the package manager finds the package.
     */
    private boolean isPlayGamesInstalled() {
        log("isHavePlayGame");
        boolean isHavePlayGame = false;
        if (activity != null) {
            PackageManager pm = activity.getPackageManager();
            String packageName = "com.google.android.play.games";
            if (getAppVersionCode(pm, packageName) > 0) {
                isHavePlayGame = true;
            }
        }
        log("isHavePlayGame---result:" + isHavePlayGame);
        return isHavePlayGame;
    }

    /**
     * A missing package raises NameNotFoundException, which is caught here so the method returns 0
     * instead of throwing.
     */
    private int getAppVersionCode(PackageManager pm, String pkgName) {
        log("getAppVersionCode");
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        log("getAppVersionCode---versionCode:" + versionCode);
        return versionCode;
    }

    //开始登陆
    private void startSignInIntent() {
        log("startSignInIntent");
        if (activity == null) {
            return;
        }
        // As in showLeaderboards, the missing-network toast is informational and the sign-in
        // screen is still launched.
        if (NetworkChecker2.getNetworkType(UserApp.curApp().getMainAct()).equals("")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserApp.showToast("Problem! Please check the network");
                }
            });
        }
        // The intent is launched with request code 9001, the only code onActivityResult handles,
        // which completes the sign-in.
        Intent intent = signInClient.getSignInIntent();
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResultSafely(activity, intent, 9001/*RC_SIGN_IN*/);
        }
    }

    //静默登录
    private void signInSilently() {
        log("signInSilently");
        if (activity == null) {
            return;
        }
        // Success routes to onConnected just like interactive sign-in; failure records LOGIN_FAIL
        // rather than LOGIN_EXCEPTION, which keeps silent failures distinguishable.
        signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {

            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    log("signInSilently(): success");
                    onConnected(task.getResult());
                } else {
                    log("signInSilently(): failure ---" + task.getException());
                    accountStatus = AccountStatus.LOGIN_FAIL;
                    onDisconnected();
                }
            }
        });
    }

    //显示安装
    private void showInstallDialog() {
        log("showDialog");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "google");
        hashMap.put("action", "showDialog");
        StatisticsUtil.onEvent("leaderboard", hashMap);
        // The install action sits on the negative button and cancel on the positive one; each
        // button logs its own statistics event before acting.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        String installTxt = ResourceUtil.getString(UserApp.curApp().getMainAct(), "google_game_service_dialog_install");
        String cancelTxt = ResourceUtil.getString(UserApp.curApp().getMainAct(), "google_game_service_dialog_cancel");
        builder.setMessage(ResourceUtil.getString(UserApp.curApp().getMainAct(), "google_game_service_dialog_title"))
                .setNegativeButton(installTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("type", "google");
                        hashMap.put("action", "install");
                        StatisticsUtil.onEvent("leaderboard", hashMap);
                        openPlayStoreForGames();
                    }
                })
                .setPositiveButton(cancelTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("type", "google");
                        hashMap.put("action", "cancelDialog");
                        StatisticsUtil.onEvent("leaderboard", hashMap);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    //跳转应用商店安装
    private void openPlayStoreForGames() {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        String packageName = "com.google.android.play.games";
        // The store details page for the Play Games package is opened in the Play Store app only;
        // when that app cannot resolve it, a toast asks the user to install Google Play.
        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        browserIntent.setPackage("com.android.vending");
        if (browserIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivitySafely(activity, browserIntent);
        } else {
            UserApp.showToast("Problem! Please install GooglePlay");
        }
    }

    //状态常量
    class AccountStatus {
        //未登录
        static final int UNLOGIN = 0;
        //登录成功
        static final int LOGIN_SUCCESS = 1;
        //登录失败
        static final int LOGIN_FAIL = 2;
        //登陆出现异常
        static final int LOGIN_EXCEPTION = 3;
    }

    /**
     * The marker line is logged before the null check. A null intent does nothing, and
     * requestCode comes back through onActivityResult.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same null-tolerant pattern as startActivityForResultSafely but with no result; used for the
     * store page, whose outcome the class does not track.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}

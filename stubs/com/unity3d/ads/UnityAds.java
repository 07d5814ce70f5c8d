// Stand-in for the Unity Ads SDK: not the real SDK. It answers from its input: initialize fails
// for an empty game id; a load fails before initialisation or for an empty placement id, else
// the placement is loaded; a show of a loaded placement opens a full-screen ad (a click on it is
// the ad's click, dismissing it the close: COMPLETED once the 15 s video has played, else
// SKIPPED) and a show of any other placement fails. Answers are posted to the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final long VIDEO_MILLIS = 15000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;

    /**
     * testMode and context are ignored in this stub; Unity Ads uses testMode to serve test ads
     * instead of live ones.
     */
    public static void initialize(android.content.Context context, final String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener listener) {
        Log.d("UnityAds", "initialize " + gameId);
        main.post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
            } else {
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        main.post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            } else if (TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "empty placement id");
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            main.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not loaded"));
            return;
        }
        final long start = SystemClock.uptimeMillis();
        // A blank dialog stands in for the ad here, and the time until it is dismissed picks
        // COMPLETED or SKIPPED; Unity Ads plays the creative in its own activity and reports how
        // it was watched.
        Dialog ad = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View content = new View(activity);
        content.setOnClickListener(v -> listener.onUnityAdsShowClick(placementId));
        ad.setContentView(content);
        ad.setOnDismissListener(d -> listener.onUnityAdsShowComplete(placementId,
                SystemClock.uptimeMillis() - start >= VIDEO_MILLIS
                        ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED));
        ad.show();
        main.post(() -> listener.onUnityAdsShowStart(placementId));
    }
}

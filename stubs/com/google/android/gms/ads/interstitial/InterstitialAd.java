// Stand-in for the Google Mobile Ads SDK: not the real SDK. It answers from its input: a load
// fails for an ad unit id not of the form "ca-app-pub-<digits>/<digits>", else it gives an ad
// served by AdMob itself whose impression pays the id's last number in micros. A show opens a
// full-screen ad (a click on it is the ad's click, dismissing it the close); a second show fails.
// Answers are posted to the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.UUID;

public class InterstitialAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final ResponseInfo responseInfo = new ResponseInfo(AdMobAdapter.class.getName(), UUID.randomUUID().toString());
    private final long valueMicros;
    private OnPaidEventListener paidListener;
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        main.post(() -> {
            // No network request is made; the SDK fetches the ad and can also fail for no fill or
            // network errors.
            if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else {
                callback.onAdLoaded(new InterstitialAd(Long.parseLong(adUnitId.substring(adUnitId.indexOf('/') + 1))));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown.", "com.google.android.gms.ads")));
            return;
        }
        shown = true;
        Dialog ad = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        // The dialog holds a blank view, where the SDK shows the ad's creative.
        View content = new View(activity);
        content.setOnClickListener(v -> callback.onAdClicked());
        ad.setContentView(content);
        ad.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        ad.show();
        main.post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(3, valueMicros));
            }
        });
    }
}

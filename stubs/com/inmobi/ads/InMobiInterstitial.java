// Stand-in for the InMobi SDK: not the real SDK. It answers from its input: a preload fails
// before the SDK is initialised or for a placement id under 1, else it bids the placement id's
// last four digits; a load after a successful preload succeeds, else fails. A show opens a
// full-screen ad (a click on it is the ad's click, dismissing it the close). Answers are posted
// to the main thread.
package com.inmobi.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo info;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public interface PreloadManager {
        void preload();

        void load();
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                main.post(() -> {
                    if (!InMobiSdk.isSDKInitialized() || placementId < 1) {
                        listener.onAdFetchFailed(InMobiInterstitial.this, new InMobiAdRequestStatus());
                    } else {
                        // Bid is placementId % 10000 here, not an auction price: 1234567 bids
                        // 4567.0.
                        info = new AdMetaInfo("creative-" + placementId, placementId % 10000);
                        listener.onAdFetchSuccessful(InMobiInterstitial.this, info);
                    }
                });
            }

            @Override
            public void load() {
                main.post(() -> {
                    ready = info != null;
                    if (ready) {
                        listener.onAdLoadSucceeded(InMobiInterstitial.this, info);
                    } else {
                        listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus());
                    }
                });
            }
        };
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows even when isReady() is false and never calls onAdDisplayFailed, which InMobi uses to
     * report a failed show.
     */
    public void show() {
        ready = false;
        Dialog ad = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        View content = new View(context);
        content.setOnClickListener(v -> listener.onAdClicked(this, new HashMap<>()));
        ad.setContentView(content);
        ad.setOnDismissListener(d -> listener.onAdDismissed(this));
        ad.show();
        main.post(() -> listener.onAdDisplayed(this, info));
    }
}

// Stand-in for the Maticoo SDK's rewarded video, one per placement: a load posts loaded (failed
// for an empty placement); a show of a loaded ad reports showed and started, plays for
// PLAY_MILLIS and then reports completed and rewarded unless closed before; a tap is a click and
// closing the player reports closed.
package com.maticoo.sdk.ad.video;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.AdScreen;

public class RewardedVideoAd {

    static final long PLAY_MILLIS = 5000;
    private static final AdScreen<RewardedVideoListener> ads = new AdScreen<>();

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        ads.setAdListener(placementId, listener);
    }

    public static void loadAd(final String placementId) {
        ads.load(placementId, !TextUtils.isEmpty(placementId) ? placementId : null, (listener, filled) -> {
            if (filled) {
                listener.onRewardedVideoAdLoadSuccess(placementId);
            } else {
                listener.onRewardedVideoAdLoadFailed(placementId, new Error(204, "no fill"));
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ads.isReady(placementId);
    }

    public static void showAd(final String placementId) {
        final RewardedVideoListener listener = ads.listener(placementId);
        String content = ads.take(placementId);
        if (listener == null || content == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable played = () -> {
            listener.onRewardedVideoAdCompleted(placementId);
            listener.onRewardedVideoAdRewarded(placementId);
        };
        boolean shown = AdScreen.show(content, v -> listener.onRewardedVideoAdClicked(placementId), dialog -> {
            handler.removeCallbacks(played);
            listener.onRewardedVideoAdClosed(placementId);
        });
        if (!shown) {
            listener.onRewardedVideoAdShowFailed(placementId, new Error(301, "no activity"));
            return;
        }
        listener.onRewardedVideoAdShowed(placementId);
        listener.onRewardedVideoAdStarted(placementId);
        handler.postDelayed(played, PLAY_MILLIS);
    }

    public static void destroy(String placementId) {
        ads.destroy(placementId);
    }
}

// Stand-in for the Maticoo SDK's interstitial, one per placement: a load with a placement and a
// bid id posts loaded with the bid's ad (an empty one posts failed); a show of a loaded ad reports
// displayed, a tap on it clicked, and closing it closed.
package com.maticoo.sdk.ad.interstitial;

import android.text.TextUtils;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.AdScreen;

public class InterstitialAd {

    private static final AdScreen<InterstitialAdListener> ads = new AdScreen<>();

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        ads.setAdListener(placementId, listener);
    }

    public static void loadAd(final String placementId, String bidId) {
        ads.load(placementId, !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(bidId) ? bidId : null, (listener, filled) -> {
            if (filled) {
                listener.onAdLoadSuccess(placementId);
            } else {
                listener.onAdLoadFailed(placementId, new Error(204, "no fill"));
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ads.isReady(placementId);
    }

    public static void showAd(final String placementId) {
        final InterstitialAdListener listener = ads.listener(placementId);
        String content = ads.take(placementId);
        if (listener == null || content == null) {
            return;
        }
        if (AdScreen.show(content, v -> listener.onAdClicked(placementId), dialog -> listener.onAdClosed(placementId))) {
            listener.onAdDisplayed(placementId);
        } else {
            listener.onAdDisplayFailed(placementId, new Error(301, "no activity"));
        }
    }

    public static void destroy(String placementId) {
        ads.destroy(placementId);
    }
}

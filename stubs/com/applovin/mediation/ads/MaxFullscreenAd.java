// Stand-in for AppLovin MAX (the SDK is not rebuilt): loads and shows one full-screen ad.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

/**
 * The ad unit id names what the mediation serves: "unit[;network name[;network placement]]",
 * AppLovin's own ad under the unit id by default. A load answers a second later on the main
 * thread: no fill for an empty unit, else loaded with a revenue of the id's length / 1000 USD. A
 * show posts the creative id, displayed and revenue paid, then hidden.
 */
abstract class MaxFullscreenAd {

    private static final long LOAD_MILLIS = 1000;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd readyAd;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void loadAd() {
        handler.postDelayed(() -> {
            String[] parts = adUnitId.split(";");
            if (parts.length == 0 || parts[0].isEmpty()) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new Error(204, "No Fill"));
                }
                return;
            }
            readyAd = new Ad(parts.length > 1 ? parts[1] : "AppLovin", parts.length > 2 ? parts[2] : parts[0]);
            if (listener != null) {
                listener.onAdLoaded(readyAd);
            }
        }, LOAD_MILLIS);
    }

    public void showAd() {
        MaxAd ad = readyAd;
        readyAd = null;
        handler.post(() -> {
            if (ad == null) {
                if (listener != null) {
                    listener.onAdDisplayFailed(null, new Error(-23, "Ad not ready"));
                }
                return;
            }
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated("creative-" + ad.getNetworkPlacement(), ad);
            }
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        // The ad is hidden right after it is displayed, with no screen shown, and onAdClicked is
        // never called, whereas AppLovin MAX reports clicks and calls onAdHidden only when the
        // user closes the ad.
        handler.post(() -> {
            if (ad != null && listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    private class Ad implements MaxAd {
        private final String networkName;
        private final String networkPlacement;

        Ad(String networkName, String networkPlacement) {
            this.networkName = networkName;
            this.networkPlacement = networkPlacement;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public String getNetworkName() {
            return networkName;
        }

        public String getNetworkPlacement() {
            return networkPlacement;
        }

        public double getRevenue() {
            return adUnitId.length() / 1000.0;
        }

        public String getRevenuePrecision() {
            return "exact";
        }
    }

    private static class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}

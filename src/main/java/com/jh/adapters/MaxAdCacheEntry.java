/*
 * Wraps a MaxInterstitialAd together with the key it is parked under in MaxAdCache, and becomes
 * the ad's listener as soon as it is built. It records load results until an adapter takes the ad
 * over. The adapter reads isLoadAds, getAdInfo and getCreativeId to pick up where the load left
 * off. It may pass a review listener so that later creative ids reach it too.
 */
package com.jh.adapters;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * A parked interstitial. It listens to the ad until an adapter adopts it (and sets its own
 * listener): a load marks it loaded, a failed load drops it from MaxAdCache. A creative id that
 * arrives meanwhile is kept and handed to the review listener set on adoption.
 */
public class MaxAdCacheEntry implements MaxAdListener, MaxAdReviewListener {

    private final String key;
    private final MaxInterstitialAd interstitialAd;
    /**
     * volatile so a write from the load callback is seen by any thread that reads isLoadAds.
     */
    private volatile boolean loadAds;
    private MaxAd adInfo;
    private String creativeId;
    private MaxAdReviewListener maxAdReviewListener;

    public MaxAdCacheEntry(String key, MaxInterstitialAd interstitialAd) {
        this.key = key;
        this.interstitialAd = interstitialAd;
        interstitialAd.setListener(this);
    }

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public boolean isLoadAds() {
        return loadAds;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setMaxAdReviewListener(MaxAdReviewListener maxAdReviewListener) {
        this.maxAdReviewListener = maxAdReviewListener;
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        // Kept even without a review listener, so an adapter that adopts the ad later can read it
        // through getCreativeId.
        this.creativeId = creativeId;
        if (maxAdReviewListener != null) {
            maxAdReviewListener.onCreativeIdGenerated(creativeId, ad);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // adInfo is written before the volatile flag, so a reader that sees isLoadAds true and
        // then calls getAdInfo finds the loaded ad.
        adInfo = ad;
        loadAds = true;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The entry leaves the cache so that no later request adopts an ad that failed; loadAds
        // stays false.
        MaxAdCache.removeMaxAds(key);
    }

    /**
     * Display, hide, click and display-failure events of a parked ad are ignored.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}

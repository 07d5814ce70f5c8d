/*
 * Interstitial events, each keyed by placement id.
 */
package com.maticoo.sdk.ad.interstitial;

import com.maticoo.sdk.ad.utils.error.Error;

// Stand-in for the Maticoo SDK's interstitial callbacks.
public interface InterstitialAdListener {
    void onAdDisplayed(String placementId);

    void onAdDisplayFailed(String placementId, Error error);

    void onAdLoadFailed(String placementId, Error error);

    void onAdLoadSuccess(String placementId);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}

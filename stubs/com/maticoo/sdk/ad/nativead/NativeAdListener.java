/*
 * Native ad events, each keyed by placement id.
 */
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.error.Error;

// Stand-in for the Maticoo SDK's native ad callbacks.
public interface NativeAdListener {
    void onAdLoadSuccess(String placementId, NativeAd nativeAd);

    void onAdLoadFailed(String placementId, Error error);

    void onAdDisplayFailed(String placementId, Error error);

    void onAdDisplayed(String placementId);

    void onAdClicked(String placementId);

    void onAdClosed(String placementId);
}

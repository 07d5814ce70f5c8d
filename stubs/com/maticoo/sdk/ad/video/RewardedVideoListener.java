package com.maticoo.sdk.ad.video;

import com.maticoo.sdk.ad.utils.error.Error;

// Stand-in for the Maticoo SDK's rewarded video callbacks.
public interface RewardedVideoListener {
    void onRewardedVideoAdStarted(String placementId);

    void onRewardedVideoAdClicked(String placementId);

    void onRewardedVideoAdShowed(String placementId);

    void onRewardedVideoAdRewarded(String placementId);

    void onRewardedVideoAdCompleted(String placementId);

    void onRewardedVideoAdClosed(String placementId);

    void onRewardedVideoAdLoadSuccess(String placementId);

    void onRewardedVideoAdLoadFailed(String placementId, Error error);

    void onRewardedVideoAdShowFailed(String placementId, Error error);
}

// Stand-in for the Maticoo SDK's banner callbacks.
package com.maticoo.sdk.ad.banner;

import android.view.View;

import com.maticoo.sdk.ad.utils.error.Error;

public interface BannerAdListener {
    void onBannerAdReady(String placementId, View view);

    void onBannerAdFailed(String placementId, Error error);

    void onBannerAdShowFailed(String placementId, Error error);

    void onBannerAdShow(String placementId);

    void onBannerAdClicked(String placementId);

    void onBannerAdClosed(String placementId);
}

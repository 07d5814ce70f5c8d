// Stand-in for AppLovin MAX (the SDK is not rebuilt): an interstitial, as MaxFullscreenAd answers.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}

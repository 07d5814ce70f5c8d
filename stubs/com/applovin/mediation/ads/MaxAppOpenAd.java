// Stand-in for AppLovin MAX (the SDK is not rebuilt): an app-open ad, as MaxFullscreenAd answers.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends MaxFullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}

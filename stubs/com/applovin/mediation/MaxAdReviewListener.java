// Stand-in for AppLovin MAX (the SDK is not rebuilt): the creative id of a shown ad.
package com.applovin.mediation;

public interface MaxAdReviewListener {

    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}

// Stand-in for AppLovin MAX (the SDK is not rebuilt): revenue paid for a shown ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}

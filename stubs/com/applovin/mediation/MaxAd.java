// Stand-in for AppLovin MAX (the SDK is not rebuilt): a loaded ad and the network that served it.
package com.applovin.mediation;

public interface MaxAd {

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    /**
     * The ad's revenue in USD.
     */
    double getRevenue();

    String getRevenuePrecision();
}

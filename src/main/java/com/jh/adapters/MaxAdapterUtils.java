/*
 * Helpers shared by the MAX adapters.
 */
package com.jh.adapters;

import com.applovin.mediation.MaxAd;
import com.jh.utils.MaxBiddingHelper;

import config.AdzConfig;

public class MaxAdapterUtils {

    /**
     * The pid a MAX ad's revenue is reported under: the child network's placement, or the MAX
     * unit id for AppLovin's own ads, as MaxBiddingHelper resolves it on load.
     */
    public static String getReportPid(MaxAd ad, AdzConfig adzConfig, boolean isBidding) {
        // The network name, placement and unit id are read from the loaded ad and resolved
        // together with the zone config.
        return MaxBiddingHelper.getInstance().getMaxBiddingReportPid(ad.getNetworkName(), ad.getNetworkPlacement(), adzConfig, ad.getAdUnitId());
    }
}

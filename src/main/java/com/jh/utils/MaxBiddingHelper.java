/*
 * Maps a MAX mediation result back to the configuration. One method picks the id an impression is
 * reported under. The other searches every zone held by SdkManager for the child network that a
 * MAX unit serves under a virtual id. Neither keeps state of its own; both read only their
 * arguments and those zones.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.jh.sdk.SdkManager;

import config.AdPlatConfig;
import config.AdzConfig;
import gson.config.bean.local.VirIds;

/**
 * Which child network of an AppLovin MAX unit served an ad.
 */
public class MaxBiddingHelper {

    private static final MaxBiddingHelper instance = new MaxBiddingHelper();

    public static MaxBiddingHelper getInstance() {
        return instance;
    }

    /**
     * AppLovin's own ads report under the MAX unit id, a child network's under its placement.
     */
    public String getMaxBiddingReportPid(String networkName, String networkPlacement, AdzConfig adzConfig, String maxUnitId) {
        // For example, network "AppLovin" with placement "p1" returns the MAX unit id, while any
        // other network with "p1" returns "p1". A null or empty placement also falls back to the
        // unit id.
        if (TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")
                || TextUtils.isEmpty(networkPlacement)) {
            return maxUnitId;
        }
        return networkPlacement;
    }

    /**
     * The child network configured under the MAX unit (first id of a platform in the zone
     * configs) with this virtual id, or null.
     */
    public VirIds getMaxVirIdsByUnitid(String virId, String maxUnitId) {
        for (AdzConfig adzConfig : SdkManager.getInstance().adzConfigs.values()) {
            for (AdPlatConfig plat : adzConfig.adPlatConfigs) {
                // A platform belongs to the unit when the first comma-separated id in adIdVals
                // equals maxUnitId, and the first matching child found wins.
                if (!TextUtils.equals(plat.adIdVals.split(",")[0], maxUnitId)) {
                    continue;
                }
                for (VirIds child : plat.admobPlatVirIds) {
                    if (TextUtils.equals(child.virId, virId)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }
}

/*
 * Singleton helpers for revenue arithmetic and report filtering. Prices are reduced by the
 * platform's share, mediated network names map to platform ids, and those ids look up each zone's
 * price limits.
 */
package com.jh.utils;

import com.jh.adapters.AdmobManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Bid prices after the platform's share, and the price filter of purchase reports.
 */
public class AdPriceUtils {

    private static final AdPriceUtils instance = new AdPriceUtils();

    /**
     * Keys are network names; two names can share one id, as the two AdMob entries do.
     */
    private static final Map<String, Integer> PLAT_BY_NAME = new HashMap<>();

    static {
        PLAT_BY_NAME.put("AppLovin", 760);
        PLAT_BY_NAME.put("APPLOVIN_EXCHANGE", 805);
        PLAT_BY_NAME.put("Google AdMob", 108);
        PLAT_BY_NAME.put(AdmobManager.ADMOB_ADAPTER_NAME, 108);
        PLAT_BY_NAME.put("Facebook", 737);
        PLAT_BY_NAME.put("InMobi", 850);
        PLAT_BY_NAME.put("Mintegral", 661);
        PLAT_BY_NAME.put("Unity Ads", 642);
        PLAT_BY_NAME.put("Liftoff Monetize", 111);
        PLAT_BY_NAME.put("BidMachine", 678);
    }

    public static AdPriceUtils getInstance() {
        return instance;
    }

    /**
     * The price left after the platform keeps sharePercent of it: 2.0 at 25 gives 1.5.
     */
    public double getAdRealPrice(double price, double sharePercent) {
        // sharePercent is a percentage, so 0 leaves the price as is and 100 gives 0; a value above
        // 100 gives a negative price.
        return price * (100 - sharePercent) / 100;
    }

    /**
     * The price a win or loss notice carries, the same price that was reported for the bid.
     */
    public double getReceiveBidPrice(double price, double sharePercent) {
        return getAdRealPrice(price, sharePercent);
    }

    /**
     * The platform id of a mediated network's name or of AdMob's own adapter, 0 when unknown.
     */
    public static int getAdzPlatByName(String networkName) {
        // Null or an unlisted name gives 0.
        Integer plat = networkName == null ? null : PLAT_BY_NAME.get(networkName);
        return plat == null ? 0 : plat;
    }

    /**
     * A revenue above the zone's filter for the platform is not reported; without a filter it is.
     */
    public static boolean canReportPurchase(double revenue, int adzPlat, Map<String, Double> priceFilterMap) {
        // The filter map is keyed by the platform id as a string. For "Facebook" the key is "737":
        // revenue 0.5 against limit 0.4 is not reported, while against limit 0.5 it is.
        Double limit = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(adzPlat));
        return limit == null || revenue <= limit;
    }
}

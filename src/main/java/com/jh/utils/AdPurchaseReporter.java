/*
 * Singleton that builds and sends purchase events. PurchaseInfo gathers a shown ad's price,
 * platform, zone and network into the event's values, and optional setters add precision and
 * creative ids. canReportAdmobPurchase runs the price filter, and reportMaxAppPurchase sends the
 * values as ad_purchase when the caller's flag allows it.
 */
package com.jh.utils;

import com.common.common.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchase (paid revenue) reports of shown ads.
 */
public class AdPurchaseReporter {

    private static final AdPurchaseReporter instance = new AdPurchaseReporter();

    public static AdPurchaseReporter getInstance() {
        return instance;
    }

    public static class PurchaseInfo {
        /**
         * The event payload; keys from the setters are present only when they were called.
         */
        final Map<String, Object> values = new HashMap<>();
        /**
         * Price and network name are also kept separately for the price-filter check.
         */
        final double price;
        final String networkName;

        public PurchaseInfo(double price, int platId, String adzCode, String networkName) {
            // Without an intToVideo argument the event carries -1.
            this(price, platId, adzCode, networkName, -1);
        }

        /**
         * @param intToVideo 1 for an interstitial shown in a video zone, -1 otherwise
         */
        public PurchaseInfo(double price, int platId, String adzCode, String networkName, int intToVideo) {
            this.price = price;
            this.networkName = networkName;
            values.put("price", price);
            values.put("platId", platId);
            values.put("adzCode", adzCode);
            values.put("networkName", networkName);
            values.put("intToVideo", intToVideo);
        }

        /**
         * Both precision setters write the same key, so the later call wins, whether it is an int
         * or a string.
         */
        public void setPrecisionType(int precisionType) {
            values.put("precision", precisionType);
        }

        public void setPrecisionTypeStr(String precisionType) {
            values.put("precision", precisionType);
        }

        public void setCreativeId(String creativeId) {
            values.put("creativeId", creativeId);
        }

        public void setCreativeIdPrimary(String creativeId) {
            values.put("creativeIdPrimary", creativeId);
        }
    }

    public boolean canReportAdmobPurchase(PurchaseInfo info, Map<String, Double> priceFilterMap) {
        // The network name decides the platform id, so an unlisted name gives 0 and is filtered
        // only by a limit under "0".
        return AdPriceUtils.canReportPurchase(info.price, AdPriceUtils.getAdzPlatByName(info.networkName), priceFilterMap);
    }

    public void reportMaxAppPurchase(PurchaseInfo info, boolean canReport) {
        // With canReport false nothing is sent.
        if (canReport) {
            StatisticsUtil.onEvent("ad_purchase", info.values);
        }
    }
}

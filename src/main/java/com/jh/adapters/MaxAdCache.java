/*
 * A process-wide map from cache key to parked MAX interstitial; every access is synchronized on
 * the class.
 */
package com.jh.adapters;

import java.util.HashMap;
import java.util.Map;

/**
 * MAX interstitials whose request timed out while they were still loading, by "pid_plat_adzCode_adzType",
 * so that the next request for the same unit and zone can take them over.
 */
public class MaxAdCache {

    private static final Map<String, MaxAdCacheEntry> maxAds = new HashMap<>();

    /**
     * Null when nothing is parked under key.
     */
    public static synchronized MaxAdCacheEntry getMaxAds(String key) {
        return maxAds.get(key);
    }

    public static synchronized void putMaxAds(String key, MaxAdCacheEntry entry) {
        maxAds.put(key, entry);
    }

    /**
     * MaxAdCacheEntry also removes its own key here when its parked ad fails to load.
     */
    public static synchronized void removeMaxAds(String key) {
        maxAds.remove(key);
    }
}

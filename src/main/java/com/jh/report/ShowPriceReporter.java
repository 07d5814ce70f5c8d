/*
 * Singleton that pairs prices with show ids per zone. setShowIdValue records the zone's current
 * show and flushes any price saved for it; reportPrice sends the show_price event.
 */
package com.jh.report;

import com.common.common.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Revenue per show: each zone's latest show has an id; a price that arrives before the show is
 * kept for the zone and reported with the next show id.
 */
public class ShowPriceReporter {

    private static final ShowPriceReporter instance = new ShowPriceReporter();

    private final Map<String, String> showIds = new HashMap<>();
    /**
     * At most one waiting price per zone; a newer save replaces an older one.
     */
    private final Map<String, String> savedPrices = new HashMap<>();

    public static ShowPriceReporter getInstance() {
        return instance;
    }

    public synchronized String getShowIdValue(String adzId) {
        return showIds.get(adzId);
    }

    public synchronized void setShowIdValue(String adzId, String showId) {
        showIds.put(adzId, showId);
        // The saved price is removed so it is reported once, with an empty pid.
        String price = savedPrices.remove(adzId);
        if (price != null) {
            reportPrice(showId, price, "");
        }
    }

    public synchronized void saveShowPrice(String adzId, String price) {
        savedPrices.put(adzId, price);
    }

    /**
     * Not synchronized, since it only builds and sends a new map.
     */
    public void reportPrice(String showId, String price, String pid) {
        Map<String, Object> values = new HashMap<>();
        values.put("showId", showId);
        values.put("price", price);
        values.put("pid", pid);
        StatisticsUtil.onEvent("show_price", values);
    }
}

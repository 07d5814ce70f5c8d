/*
 * Singleton that joins a bid's prices, saved at bidding time, with the later revenue report of the
 * same placement. saveBiddingPrice parks the prices under the pid. reportPrice takes them out and
 * sends them with the price as one child_ad_price event.
 */
package com.jh.report;

import com.common.common.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Revenue of ads that a mediation platform's child networks served, by the child's placement id.
 */
public class ReportManager {

    private static final ReportManager instance = new ReportManager();

    /**
     * One entry per pid; a second save before the report replaces the first.
     */
    private final Map<String, Map<String, Object>> biddingPrices = new HashMap<>();

    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * Kept until the placement's revenue is reported.
     */
    public synchronized void saveBiddingPrice(String pid, double adPrice, double losePrice, String losePlat) {
        Map<String, Object> values = new HashMap<>();
        values.put("adPrice", adPrice);
        values.put("losePrice", losePrice);
        values.put("losePlat", losePlat);
        biddingPrices.put(pid, values);
    }

    public synchronized void reportPrice(String pid, String price, String parentPid) {
        Map<String, Object> values = new HashMap<>();
        // remove rather than get, so each saved bid goes out with one report only. A report
        // without a saved bid carries just pid, price and parentPid.
        Map<String, Object> bidding = biddingPrices.remove(pid);
        if (bidding != null) {
            values.putAll(bidding);
        }
        values.put("pid", pid);
        values.put("price", price);
        values.put("parentPid", parentPid);
        StatisticsUtil.onEvent("child_ad_price", values);
    }

    /**
     * The library does not see the creative ids inside the child networks: always "".
     */
    public String getCreativeId(String pid) {
        return "";
    }
}

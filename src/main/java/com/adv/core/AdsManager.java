/*
 * Turns each ad revenue report into an "ad_ecpm" statistics event through one eagerly created
 * instance.
 */
package com.adv.core;

import com.common.common.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

public class AdsManager {

    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * The revenue (USD) of one shown ad in a zone of the given type.
     */
    public void ecpmCallBack(int adzType, double ecpm) {
        // Builds a fresh map for each call: (2, 0.5) sends {adzType=2, ecpm=0.5}.
        Map<String, Object> values = new HashMap<>();
        values.put("adzType", adzType);
        values.put("ecpm", ecpm);
        StatisticsUtil.onEvent("ad_ecpm", values);
    }
}

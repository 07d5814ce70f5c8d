/*
 * Gathers the device fields for statistics through a singleton. Each getDeviceInfo call builds a
 * new map, so callers may change it.
 */
package com.common.newstatistic;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class StatisticManager {

    private static final StatisticManager instance = new StatisticManager();

    public static StatisticManager getInstance(Context context) {
        return instance;
    }

    /**
     * The device fields sent with statistics, keyed with a leading "_".
     */
    public Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        // Only the brand string from Build is included.
        info.put("_brand", Build.BRAND);
        return info;
    }
}

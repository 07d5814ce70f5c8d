/*
 * Turns each statistics event into one debug log line under the tag "COM-Statistics", as the id
 * followed by the map's text.
 */
package com.common.common.utils;

import java.util.Map;

/**
 * Statistics events. There is no statistics server: each event is logged.
 */
public class StatisticsUtil {

    public static void onEvent(String eventId, Map<String, Object> properties) {
        LogUtil.log("COM-Statistics", eventId + " " + properties);
    }
}

/*
 * Singleton that sends load outcomes as statistics events: success as ad_load_success with no
 * values, failure as ad_load_error with the AdErrorInfo's code and message.
 */
package com.jh.utils;

import com.common.common.utils.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Load results of the networks' own ads.
 */
public class AdReportManager {

    private static final AdReportManager instance = new AdReportManager();

    public static AdReportManager getInstance() {
        return instance;
    }

    /**
     * Holds a failed load's code and message until reportErrorMsg puts them into the event.
     */
    public static class AdErrorInfo {
        final int code;
        final String message;

        public AdErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public void reportAdSuccess() {
        StatisticsUtil.onEvent("ad_load_success", new HashMap<>());
    }

    public void reportErrorMsg(AdErrorInfo errorInfo) {
        Map<String, Object> values = new HashMap<>();
        values.put("code", errorInfo.code);
        values.put("message", errorInfo.message);
        StatisticsUtil.onEvent("ad_load_error", values);
    }
}

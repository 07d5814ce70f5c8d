/*
 * Holds one process-wide map of zone configs that callers fill and read directly; the
 * LinkedHashMap keeps zones in insertion order.
 */
package com.jh.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

import config.AdzConfig;

/**
 * The ad zone configs the host loaded, by zone id.
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    public final Map<String, AdzConfig> adzConfigs = new LinkedHashMap<>();

    public static SdkManager getInstance() {
        return instance;
    }
}

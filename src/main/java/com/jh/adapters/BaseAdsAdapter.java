/*
 * Hooks for a network adapter that starts its SDK at app start. By default it serves no platform
 * ids and every hook does nothing, so a subclass overrides only what it needs.
 */
package com.jh.adapters;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.ScreenUtils;

import config.AdzConfig;

/**
 * Starts a network's SDK at app start for the platform ids it serves.
 */
public abstract class BaseAdsAdapter {

    public int[] getPLAT_IDS() {
        return new int[0];
    }

    public void initAdsSdk(Application application, String appKey) {
    }

    public void updatePrivacyStates() {
    }

    /**
     * Whether the SDK must start before the splash ad is requested.
     */
    public boolean splashInitAdvance() {
        return false;
    }

    public void addUnitId(int platId, String unitId, AdzConfig adzConfig) {
    }

    /**
     * True while the online setting under key delays the SDK's start ("1" or "true").
     */
    protected boolean specialDelayInit(String key) {
        String value = ScreenUtils.getOnlineConfigParams(key);
        // Either form counts: "1", or "true" in any letter case, gives true. A missing value, "0"
        // or "yes" gives false.
        return TextUtils.equals(value, "1") || Boolean.parseBoolean(value);
    }
}

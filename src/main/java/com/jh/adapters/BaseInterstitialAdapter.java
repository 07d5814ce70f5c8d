/*
 * Base for interstitial adapters. It has no container view and adds helpers for whether the zone
 * is a video zone and which zone code events use.
 */
package com.jh.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

public abstract class BaseInterstitialAdapter extends AdapterBase {

    public BaseInterstitialAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdListener2 listener) {
        // Interstitials draw their own screen, so no rootView is passed.
        super(null, ctx, adPlatConfig, adzConfig, listener);
    }

    /**
     * An interstitial shown in a video zone.
     */
    protected boolean isIntToVideo() {
        return adzConfig.adzType == AdzConfig.ADZ_TYPE_VIDEO;
    }

    protected String getNewEventAdzCode() {
        return adzConfig.adzCode;
    }
}

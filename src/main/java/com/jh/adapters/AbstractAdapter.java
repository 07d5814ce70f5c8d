/*
 * An abstract interstitial adapter type that adds nothing of its own and hands all four
 * constructor arguments to BaseInterstitialAdapter unchanged.
 */
package com.jh.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

public abstract class AbstractAdapter extends BaseInterstitialAdapter {

    public AbstractAdapter(Context context, AdPlatConfig adParamsConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(context, adParamsConfig, adzConfig, adListener);
    }

}

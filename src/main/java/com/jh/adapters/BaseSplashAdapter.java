/*
 * Base for splash adapters: they get the host's container and report a bidding load's price
 * through AdapterBase's request-success notice.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.SplashAdapterListener;

public abstract class BaseSplashAdapter extends AdapterBase {

    public BaseSplashAdapter(ViewGroup rootView, Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, SplashAdapterListener listener) {
        super(rootView, ctx, adPlatConfig, adzConfig, listener);
    }

    /**
     * A bidding splash loaded with its price; it waits for the host to show it.
     */
    protected void notifyPriceSuccess(double ecpm) {
        // The ecpm travels with the success notice; nothing is shown here.
        notifyRequestAdSuccess(ecpm);
    }
}

/*
 * Helpers that put an ad view into the host's container, replacing whatever it showed before; with
 * no container they do nothing.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdEventListener;

/**
 * Banners and native banners, shown inside the host's container rootView.
 */
public abstract class BannerAdapterBase extends AdapterBase {

    public BannerAdapterBase(ViewGroup rootView, Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdEventListener listener) {
        super(rootView, ctx, adPlatConfig, adzConfig, listener);
    }

    /**
     * Makes the view the container's only child, with the view's own layout params.
     */
    protected void addAdView(View view) {
        if (rootView != null) {
            // Clearing first means a refreshed banner replaces the previous one rather than
            // stacking beside it.
            rootView.removeAllViews();
            rootView.addView(view);
        }
    }

    /**
     * Same as the one-argument form, except that the given params size the view inside the
     * container.
     */
    protected void addAdView(View view, ViewGroup.LayoutParams params) {
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.addView(view, params);
        }
    }
}

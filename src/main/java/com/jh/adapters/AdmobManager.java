/*
 * Builds Google Mobile Ads requests carrying AdMob network extras, adding the non-personalised-ads
 * flag when consent does not allow personalised ads.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.jh.utils.ConsentHelper;

import config.AdzConfig;

/**
 * Ad requests for the Google Mobile Ads SDK.
 */
public class AdmobManager {

    /**
     * The adapter class name a response served by AdMob itself (not a mediated network) carries.
     */
    public static final String ADMOB_ADAPTER_NAME = AdMobAdapter.class.getName();

    private static final AdmobManager instance = new AdmobManager();

    public static AdmobManager getInstance() {
        return instance;
    }

    /**
     * A request carrying the given extras for AdMob, plus "npa" = "1" when the user does not allow
     * personalised ads.
     */
    public AdRequest getRequestWithBundle(Context ctx, Bundle extras, AdzConfig adzConfig, String pid) {
        // A bundle passed in is changed in place, so the caller's own bundle also gains "npa".
        Bundle bundle = extras == null ? new Bundle() : extras;
        if (!ConsentHelper.getInstance().isAllowPersonalAds(ctx)) {
            bundle.putString("npa", "1");
        }
        // The extras are tied to AdMobAdapter, so only AdMob's own serving reads them.
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
    }
}

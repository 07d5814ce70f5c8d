/*
 * Runs the base SDK initialisation first, then starts IconCacheAdapter's platform SDK with the
 * same Application.
 */
package com.jh.adapters;

import android.app.Application;

public class AdvApiApplicationAdapter extends BaseAdsAdapter {

    private static String TAG = "AdvApiApp";

    @Override
    public void initAdsSdk(Application application, String appKey) {
        super.initAdsSdk(application,appKey);
        IconCacheAdapter.getInstance().initPlatformSDK(application);
    }
}

/*
 * Routes SDK start-up, privacy updates and ad unit registration for a fixed set of platform ids to
 * the shared ApplovinSdkHolder singleton, so all of those ids share one SDK instance.
 */
package com.jh.adapters;

import android.app.Application;

public class AdsSdkProxyAdapter extends BaseAdsAdapter {

    public static final int[] PLAT_IDS = new int[]{657, 658, 659, 760, 805 , 786, 859, 145, 243, 242};


    @Override
    public void initAdsSdk(Application application, String appKey) {
     // The appKey argument is ignored; the holder is started with an empty key and no callback.
     ApplovinSdkHolder.getInstance().initSDK(application, "", null);
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy changes made before the holder reports it is initialised are not forwarded.
        if (ApplovinSdkHolder.getInstance().isInit()) {
            ApplovinSdkHolder.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

    @Override
    public void addUnitId(int platId, String unitId, config.AdzConfig adz) {
        ApplovinSdkHolder.getInstance().addAdUnitId(platId, unitId, adz);
    }
}

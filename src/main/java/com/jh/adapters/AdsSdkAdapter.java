/*
 * Adapter for the fixed platform ids in PLAT_IDS that initializes through the UnitySdkManager
 * singleton and forwards privacy updates to it only after it reports being initialized.
 */
package com.jh.adapters;

import android.app.Application;

public class AdsSdkAdapter extends  BaseAdsAdapter {

    public static final int PLAT_IDS[] = {642,244};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application context, String appId) {
        UnitySdkManager.getInstance().initSDK(context, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (UnitySdkManager.getInstance().isInit())
            UnitySdkManager.getInstance().updatePrivacyStates();
    }

}

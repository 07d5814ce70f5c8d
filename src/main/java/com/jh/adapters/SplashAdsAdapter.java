/*
 * Splash-ad adapter that lists its platform IDs and routes SDK init and privacy updates to
 * VungleSdkManager.
 */
package com.jh.adapters;

import android.app.Application;

public class SplashAdsAdapter extends BaseAdsAdapter {
	
	
	public static final int[] PLAT_IDS = new int[]{111, 790, 195, 196};
	
	@Override
	public int[] getPLAT_IDS() {
		return PLAT_IDS;
	}

	@Override
	public boolean splashInitAdvance() {
		return true;
	}

	@Override
	public void initAdsSdk(Application application, String appId) {
		VungleSdkManager.getInstance().initSDK(application, appId, null);
	}

	@Override
	public void updatePrivacyStates() {
		// Privacy states are pushed only once the SDK reports it is initialized.
		if(VungleSdkManager.getInstance().isInit()){
			VungleSdkManager.getInstance().updatePrivacyStates();
		}
	}
}

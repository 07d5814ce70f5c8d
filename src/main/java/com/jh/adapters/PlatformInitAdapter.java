package com.jh.adapters;

import android.app.Application;

/**
 * Used only to initialize the advertising platform for plat id 678.
 */
public class PlatformInitAdapter extends BaseAdsAdapter {
    // 只用于初始化广告平台   Just for initialization of advertising platform
	public static final int [] PLAT_IDS = { 678 };


	@Override
	public int[] getPLAT_IDS() {
		return PLAT_IDS;
	}


	@Override
	public void initAdsSdk(Application application, String sourceId) {
		// The raw parameter string is passed unchanged to BidmachineInitManager.
		BidmachineInitManager.getInstance().initSDK(application,sourceId,null);
	}

	@Override
	public void updatePrivacyStates() {
		// The privacy update is skipped until the SDK has been initialized.
		if (BidmachineInitManager.getInstance().isInit()){
			BidmachineInitManager.getInstance().updatePrivacyStates();
		}
	}
}

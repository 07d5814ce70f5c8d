/*
 * Registers the listed plat ids for one ad SDK and starts its init through MintegralInitManager,
 * unless a delayed init is configured.
 */
package com.jh.adapters;

import android.app.Application;


public class MintegralAdsAdapter extends BaseAdsAdapter {

	public static final int [] PLAT_IDS = {661,804,789,821,136,240,241,326,327};
	private static final String MTG_DELAY_INIT_KEY = "mtg_initsdk_delay";
	@Override
	public int[] getPLAT_IDS() {
		return PLAT_IDS;
	}

	@Override
	public void updatePrivacyStates() {
		// Privacy states are pushed only after init.
		if (MintegralInitManager.getInstance().isInit()){
			MintegralInitManager.getInstance().updatePrivacyStates();
		}
	}

	@Override
	public void initAdsSdk(Application application, String appIdAndKey) {
		// When the delay key applies, init is skipped here.
		if (specialDelayInit(MTG_DELAY_INIT_KEY)){
			return;
		}
		MintegralInitManager.getInstance().initSDK(application, appIdAndKey, null);
	}
	
	
}

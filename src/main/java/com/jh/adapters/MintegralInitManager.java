/*
 * Lazily created singleton that starts Mintegral through BaseInitManager. FIRSTID is split on
 * commas into app id and key, the privacy states are pushed, and then the SDK's init answer goes
 * to OnInitSuccess or OnInitFail. The application context saved at start is what
 * updatePrivacyStates passes to the SDK and ConsentHelper, so the start must come first.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.utils.ConsentHelper;
import com.jh.utils.PrivacyUtils;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

/**
 * Starts the Mintegral SDK once, with the app id and app key that lead the ids it is first given
 * ("appId,appKey[,unitId]"), and hands it the user's consent and child-directed state.
 */
public class MintegralInitManager extends BaseInitManager {

    private static MintegralInitManager instance;
    /**
     * Application context saved when the start begins.
     */
    private Context appContext;

    private MintegralInitManager() {
        TAG = "MintegralInitManager ";
    }

    public static MintegralInitManager getInstance() {
        if (instance == null) {
            synchronized (MintegralInitManager.class) {
                if (instance == null) {
                    instance = new MintegralInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatformSDK(Context ctx) {
        appContext = ctx.getApplicationContext();
        // ids[0] always exists, because split returns at least one element. So "123" gives app id
        // "123" and key "", while "123,abc,u1" gives "123" and "abc".
        String[] ids = FIRSTID.split(",");
        String appKey = ids.length > 1 ? ids[1] : "";
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The privacy states go to the SDK before it starts.
        updatePrivacyStates();
        // The listener turns the SDK's answer into BaseInitManager's outcome, which releases the
        // queued callbacks.
        sdk.init(sdk.getMBConfigurationMap(ids[0], appKey), appContext, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String errorMsg) {
                OnInitFail(errorMsg);
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        boolean allowPersonalAds = ConsentHelper.getInstance().isAllowPersonalAds(appContext);
        // Consent is passed as a switch value rather than a boolean: on when personalised ads are
        // allowed, off otherwise.
        sdk.setConsentStatus(appContext, allowPersonalAds ? MBridgeConstans.IS_SWITCH_ON : MBridgeConstans.IS_SWITCH_OFF);
        // The COPPA flag follows PrivacyUtils' age-restricted state.
        sdk.setCoppaStatus(appContext, PrivacyUtils.isAgeRestrictedUser());
    }
}

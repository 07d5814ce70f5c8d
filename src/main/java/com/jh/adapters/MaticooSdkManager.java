/*
 * Sets up the Maticoo ads SDK through one lazily created shared instance. initPlatformSDK builds
 * the init configuration from FIRSTID with logging off and picks an Activity: the given context if
 * it is one, else the current top activity. For users in the EEA it passes the consent choice to
 * the SDK first. It then starts SDK init and reports the result through OnInitSuccess or
 * OnInitFail.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppContext;
import com.jh.utils.ConsentHelper;
import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.core.InitCallback;
import com.maticoo.sdk.core.MaticooAds;

import java.util.ArrayList;
import java.util.List;

public class MaticooSdkManager extends BaseInitManager {

    private static MaticooSdkManager instance;

    private MaticooSdkManager() {
        TAG = "ZMaticooInitManager ";
    }

    /**
     * Builds the instance on the first call only; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static MaticooSdkManager getInstance() {
        if (null == instance) {
            synchronized (MaticooSdkManager.class) {
                if (null == instance) {
                    instance = new MaticooSdkManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns a fresh list on every call holding title, call-to-action and description, in that
     * order.
     */
    public List<NativeAdOptions.AdElement> getElementList(){
        List<NativeAdOptions.AdElement> adList = new ArrayList<>();
        adList.add(NativeAdOptions.AdElement.TITLE);
        adList.add(NativeAdOptions.AdElement.CALL_TO_ACTION);
        adList.add(NativeAdOptions.AdElement.DESCRIBE);
        return adList;
    }
    @Override
    public void initPlatformSDK(Context ctx) {

        InitConfiguration initConfiguration = new InitConfiguration.Builder()
                .appKey(FIRSTID)
                .logEnable(false)
                .build();

        Activity activity;
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        } else {
            activity = AppContext.getTopActivity();
        }

        // Init needs a live Activity, so with none, or one that is finishing, failure is reported
        // with an empty message and the SDK init is never started.
        if (activity == null || activity.isFinishing()) {
            OnInitFail("");
            return;
        }

        boolean isLocationEea = ConsentHelper.getInstance().isLocationEea(ctx);
        boolean isAllowPersonalAds = ConsentHelper.getInstance().isAllowPersonalAds(ctx);
        // Consent is passed only inside the EEA, and true only when personal ads are allowed;
        // outside the EEA no consent call is made.
        if (isLocationEea) {
            if (isAllowPersonalAds) {
                MaticooAds.setGDPRConsent(true);
            } else {
                MaticooAds.setGDPRConsent(false);
            }
        }

        MaticooAds.init(activity, initConfiguration, new InitCallback() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(com.maticoo.sdk.utils.error.InternalError internalError) {
                // The SDK error object itself is handed to OnInitFail, unlike the empty message
                // used when no Activity is found.
                OnInitFail(internalError);
            }
        });
    }
}

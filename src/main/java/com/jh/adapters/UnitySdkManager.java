/*
 * Lazily created singleton that starts Unity Ads with FIRSTID as the game id and forwards its
 * answer to BaseInitManager. Privacy choices go to the SDK as MetaData entries, using the
 * application context saved when the start began. updatePrivacyStates therefore needs
 * initPlatformSDK to have run first.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.utils.ConsentHelper;
import com.jh.utils.PrivacyUtils;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

/**
 * Starts Unity Ads once with the game id and passes the user's privacy choices to it.
 */
public class UnitySdkManager extends BaseInitManager {

    private static UnitySdkManager instance;
    private Context context;

    private UnitySdkManager() {
        TAG = "UnitySdkManager ";
    }

    public static UnitySdkManager getInstance() {
        if (instance == null) {
            synchronized (UnitySdkManager.class) {
                if (instance == null) {
                    instance = new UnitySdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatformSDK(Context ctx) {
        context = ctx.getApplicationContext();
        // The false argument is Unity's test-mode flag, so real ads are requested.
        UnityAds.initialize(ctx, FIRSTID, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // The error enum and message join into one string, for example "INTERNAL_ERROR
                // timeout", which becomes the failure result.
                OnInitFail(error + " " + message);
            }
        });
    }

    /**
     * GDPR consent follows the personalised-ads choice; an age-restricted user gets non-behavioural
     * ads.
     */
    @Override
    public void updatePrivacyStates() {
        MetaData metaData = new MetaData(context);
        metaData.set("gdpr.consent", ConsentHelper.getInstance().isAllowPersonalAds(context));
        metaData.set("user.nonbehavioral", PrivacyUtils.isAgeRestrictedUser());
        // The values set above take effect only once committed.
        metaData.commit();
    }
}

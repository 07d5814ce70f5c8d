/*
 * Lazily created singleton that starts Vungle through BaseInitManager. It marks the start as
 * running, pushes the privacy states, calls VungleAds.init with FIRSTID, and maps the SDK's
 * success or error to OnInitSuccess or OnInitFail.
 */
package com.jh.adapters;

import android.content.Context;

import com.common.common.AppContext;
import com.jh.utils.ConsentHelper;
import com.jh.utils.PrivacyUtils;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

/**
 * Starts the Vungle SDK once with the app id (FIRSTID) and passes it the user's privacy states.
 */
public class VungleSdkManager extends BaseInitManager {

    private static VungleSdkManager instance;

    private VungleSdkManager() {
        TAG = "VungleSdkManager ";
    }

    public static VungleSdkManager getInstance() {
        if (instance == null) {
            synchronized (VungleSdkManager.class) {
                if (instance == null) {
                    instance = new VungleSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatformSDK(Context ctx) {
        // super marks the start as running, so initSDK calls made meanwhile wait for the outcome.
        super.initPlatformSDK(ctx);
        // Privacy states go to the SDK before it starts, as later changes do through
        // updatePrivacyStates.
        updatePrivacyStates();
        VungleAds.init(ctx, FIRSTID, new InitializationListener() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(VungleError vungleError) {
                // The Vungle error message becomes the failure result, and the next initSDK starts
                // over.
                OnInitFail(vungleError.getErrorMessage());
            }
        });
    }

    /**
     * Age-restricted users are flagged COPPA; consent is set only for users in the EEA.
     */
    @Override
    public void updatePrivacyStates() {
        // Uses the app-wide context rather than one saved at start, so this method does not depend
        // on initPlatformSDK having run.
        Context context = AppContext.getContext();
        VunglePrivacySettings.setCOPPAStatus(PrivacyUtils.isAgeRestrictedUser());
        if (ConsentHelper.getInstance().isLocationEea(context)) {
            // The consent flag follows isAllowPersonalAds, with "" as the second argument.
            VunglePrivacySettings.setGDPRStatus(ConsentHelper.getInstance().isAllowPersonalAds(context), "");
        }
    }
}

/*
 * Collects MAX unit ids as platforms are configured, then hands the whole list to the AppLovin SDK
 * when it starts. The SDK's configuration goes back through BaseInitManager's success path.
 * addAdUnitId calls must come before initPlatformSDK for their ids to be part of the start. The
 * app context is saved at start, so updatePrivacyStates does nothing until the SDK has been
 * started.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.jh.utils.ConsentHelper;

import java.util.ArrayList;
import java.util.List;

import config.AdzConfig;

/**
 * Starts the AppLovin SDK once for every MAX platform, with the ad unit ids registered before.
 */
public class ApplovinSdkHolder extends BaseInitManager {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static ApplovinSdkHolder instance;

    private final List<String> adUnitIds = new ArrayList<>();
    private Context appContext;

    private ApplovinSdkHolder() {
        TAG = "ApplovinSdkHolder ";
    }

    public static synchronized ApplovinSdkHolder getInstance() {
        if (instance == null) {
            instance = new ApplovinSdkHolder();
        }
        return instance;
    }

    public AppLovinSdk getApplovinSdk(Context ctx) {
        return AppLovinSdk.getInstance(ctx);
    }

    /**
     * Unit ids (the first field of a platform's ids) that the SDK starts with.
     */
    public void addAdUnitId(int platId, String unitId, AdzConfig adzConfig) {
        // Only the part before the first comma counts, and a null unitId becomes "" and is
        // skipped. A duplicate is kept once: adding "a,b" and then "a" leaves ["a"].
        String pid = unitId == null ? "" : unitId.split(",")[0];
        if (!TextUtils.isEmpty(pid) && !adUnitIds.contains(pid)) {
            adUnitIds.add(pid);
        }
    }

    @Override
    public void initPlatformSDK(Context ctx) {
        appContext = ctx.getApplicationContext();
        AppLovinSdk sdk = getApplovinSdk(ctx);
        // The ids are set on the settings before initializeSdk, so the start includes every id
        // registered so far.
        sdk.getSettings().setInitializationAdUnitIds(adUnitIds);
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // The configuration becomes the init result that later initSDK callers receive.
                OnInitSuccess(configuration);
            }
        });
    }

    /**
     * The user's consent to personalised ads, as ConsentHelper answers it.
     */
    @Override
    public void updatePrivacyStates() {
        if (appContext != null) {
            AppLovinPrivacySettings.setHasUserConsent(ConsentHelper.getInstance().isAllowPersonalAds(appContext), appContext);
        }
    }
}

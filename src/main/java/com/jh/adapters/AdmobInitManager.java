/*
 * Initializes the Google Mobile Ads SDK once per stored flag and sets the child-directed tag in
 * its request configuration. initPlatformSDK checks a boolean kept in ConfigStore. When the flag
 * is set, it reports success at once with an empty result. Otherwise it sets the flag, may turn
 * off mediation adapter initialization, and reports success with the SDK's InitializationStatus
 * when initialization completes. updatePrivacyStates passes the age-restricted state from
 * PrivacyUtils to setChildDirected.
 */
package com.jh.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.common.common.utils.ConfigStore;
import com.jh.sdk.SdkManager;
import com.jh.utils.PrivacyUtils;

import config.AdzConfig;

public class AdmobInitManager extends BaseInitManager{
    static AdmobInitManager instance = null;

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * racing threads from each building one.
     */
    public static AdmobInitManager getInstance() {
        if(instance == null) {
            synchronized (AdmobInitManager.class){
                if(instance == null){
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    private AdmobInitManager(){
        TAG = "AdmobInitManager ";
    }

    /**
     * Returns false as soon as any configured ad zone has admobMediationAutoInit equal to 0, and
     * true otherwise, including when no zones are configured.
     */
    private boolean admobMediationAutoInit() {
        for (AdzConfig adzConfig : SdkManager.getInstance().adzConfigs.values()) {
            if (adzConfig.admobMediationAutoInit == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initPlatformSDK(Context context) {
        // 已经初始化过，直接回调成功
        boolean admobInit = ConfigStore.getInstance().getBoolean("admobInit", false);
        if (admobInit) {
            OnInitSuccess("");
        }else {
            // The flag is written before initialize is called, so a second call made while the
            // first is still pending takes the early success branch.
            ConfigStore.getInstance().putBoolean("admobInit", true);
            if (!admobMediationAutoInit()) {
                MobileAds.disableMediationAdapterInitialization(context);
            }
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    OnInitSuccess(initializationStatus);
                }
            });

        }
    }

    //child-directed treatment 标志
    public  void  setChildDirected(boolean childDirected){

        // Building from the current configuration keeps its other settings; only the
        // child-directed tag is replaced.
        RequestConfiguration.Builder builder =  MobileAds.getRequestConfiguration().toBuilder();
        // 设置孩子定向的标签。 这与TFCD ：1对应
        int tagForChildDirectedTreatment;
        if(childDirected){
            tagForChildDirectedTreatment = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE;
        }else {
            tagForChildDirectedTreatment = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE;
        }
        builder.setTagForChildDirectedTreatment(tagForChildDirectedTreatment);

        MobileAds.setRequestConfiguration(builder.build());
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(PrivacyUtils.isAgeRestrictedUser());
    }
}

/*
 * A lazily created singleton that starts InMobi with FIRSTID, the id from the first initSDK. It
 * passes a consent object built from ConsentHelper at that moment and forwards the SDK's answer to
 * BaseInitManager's success or failure path.
 */
package com.jh.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.jh.utils.ConsentHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the InMobi SDK once with the account id, passing the GDPR consent with it.
 */
public class InMobiSdkManager extends BaseInitManager {

    private static InMobiSdkManager instance;

    private InMobiSdkManager() {
        TAG = "InMobiSdkManager ";
    }

    public static InMobiSdkManager getInstance() {
        if (instance == null) {
            synchronized (InMobiSdkManager.class) {
                if (instance == null) {
                    instance = new InMobiSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatformSDK(Context ctx) {
        JSONObject consent = new JSONObject();
        // The object holds a boolean for personalised-ads consent and "1" or "0" for whether
        // ConsentHelper places the user in the EEA.
        try {
            consent.put("gdpr_consent_available", ConsentHelper.getInstance().isAllowPersonalAds(ctx));
            consent.put("gdpr", ConsentHelper.getInstance().isLocationEea(ctx) ? "1" : "0");
        } catch (JSONException e) {
            log("consent " + e);
        }
        InMobiSdk.init(ctx, FIRSTID, consent, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A null error means success; otherwise its message becomes the failure result.
                if (error == null) {
                    OnInitSuccess("");
                } else {
                    OnInitFail(error.getMessage());
                }
            }
        });
    }
}

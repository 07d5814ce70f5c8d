// Stand-in for the Google Mobile Ads SDK: not the real SDK. It logs its start-up
// calls under the tag "Ads" and answers initialize on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean mediationInit = true;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialize, mediation adapters " + (mediationInit ? "started" : "disabled"));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void disableMediationAdapterInitialization(Context context) {
        // This only changes the initialize log line; in the SDK it stops mediation adapters from
        // starting.
        mediationInit = false;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}

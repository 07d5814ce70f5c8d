// Stand-in for the Maticoo SDK's entry point: starts with the app key it is given (an empty key
// fails), keeps the activity it was started with for full-screen ads, logs the consent it is
// given, and derives bidding tokens from the app key, placement and timestamp.
package com.maticoo.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.utils.error.InternalError;

import java.lang.ref.WeakReference;

public class MaticooAds {

    static final String TAG = "Maticoo";
    static WeakReference<Activity> activity = new WeakReference<>(null);
    private static String appKey = "";

    public static void setGDPRConsent(boolean consent) {
        Log.d(TAG, "setGDPRConsent " + consent);
    }

    public static void init(final Activity act, final InitConfiguration configuration, final InitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(configuration.getAppKey())) {
                    callback.onError(new InternalError(1, "app key is empty"));
                    return;
                }
                appKey = configuration.getAppKey();
                activity = new WeakReference<>(act);
                Log.d(TAG, "init " + appKey);
                callback.onSuccess();
            }
        });
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        return Base64.encodeToString((appKey + "|" + placementId + "|" + timestamp).getBytes(), Base64.NO_WRAP);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

// Stand-in for the InMobi SDK: not the real SDK. Init fails for an empty
// account id, else succeeds; the answer is posted to the main thread.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {
    static boolean initialized;

    /**
     * Context and consent are ignored here; InMobi applies the consent object to its data use.
     */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(accountId)) {
                listener.onInitializationComplete(new Error("Account id cannot be empty"));
            } else {
                initialized = true;
                listener.onInitializationComplete(null);
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}

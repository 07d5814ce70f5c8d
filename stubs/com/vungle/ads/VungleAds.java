// Stand-in for the Vungle (Liftoff Monetize) ads SDK: not the real SDK.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Starts with an app id: a non-empty id posts success to the main thread, an empty one an error.
 */
public class VungleAds {

    static final String TAG = "VungleAds";

    private static volatile boolean initialized = false;

    public static void init(Context context, final String appId, final InitializationListener listener) {
        Log.d(TAG, "init " + appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onError(new VungleError(VungleError.INVALID_APP_ID, "app id is empty"));
                return;
            }
            initialized = true;
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The token a bid server sends back to the SDK's bidder: the app's package, or null before
     * start-up.
     */
    public static String getBiddingToken(Context context) {
        return initialized ? "vungle:" + context.getPackageName() : null;
    }
}

// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts from an app id and key: success is posted to the main thread, or a failure for an empty
 * app id. Start-up and privacy settings are logged under the tag "MBridgeSDK".
 */
public class MBridgeSDK {

    public static final String TAG = "MBridgeSDK";

    private static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(final Map<String, String> config, Context context, final SDKInitStatusListener listener) {
        Log.d(TAG, "init " + config.get("appId"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.get("appId"))) {
                listener.onInitFail("app id is empty");
                return;
            }
            initialized = true;
            listener.onInitSuccess();
        });
    }

    /**
     * Only logs in this stub; the real SDK keeps the consent status and uses it to decide whether
     * personal data may be collected for ads.
     */
    public void setConsentStatus(Context context, int status) {
        Log.d(TAG, "consent " + status);
    }

    public void setCoppaStatus(Context context, boolean coppa) {
        Log.d(TAG, "coppa " + coppa);
    }
}

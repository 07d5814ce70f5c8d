// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.MBridgeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ads of the unit its properties name. A load answers on the main thread: an error before
 * start-up or for an empty unit id, else "ad_num" campaigns (one by default). A view registered
 * for a campaign logs one impression per load, and each tap on it is a click.
 */
public class MBNativeHandler {

    private static final String UNIT_ID = "unit_id";

    private final Map<String, Object> properties;
    private final Handler main = new Handler(Looper.getMainLooper());
    private NativeListener.NativeAdListener listener;
    private boolean impressed = false;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    protected String getUnitId() {
        Object unitId = properties.get(UNIT_ID);
        return unitId == null ? "" : unitId.toString();
    }

    public void load() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            String unitId = getUnitId();
            if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(unitId)) {
                listener.onAdLoadError(MBridgeSDK.isInitialized() ? "unit id is empty" : "sdk not initialized");
                return;
            }
            Object adNum = properties.get("ad_num");
            int count = adNum instanceof Integer ? (Integer) adNum : 1;
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                campaigns.add(new Campaign(unitId, i));
            }
            impressed = false;
            listener.onAdLoaded(campaigns, 0);
        });
    }

    protected void failLoad(String msg) {
        main.post(() -> {
            if (listener != null) {
                listener.onAdLoadError(msg);
            }
        });
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        if (!impressed) {
            impressed = true;
            main.post(() -> {
                if (listener != null) {
                    listener.onLoggingImpression(1);
                }
            });
        }
    }

    public void release() {
        listener = null;
    }
}

// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mbridge.msdk.MBridgeSDK;

/**
 * A banner of one unit. A load answers on the main thread: failed before start-up, without a size
 * or for an empty unit id, else loaded, showing the unit's name. The first time a loaded banner
 * is attached to a window it logs an impression; a tap is a click that leaves the app. The
 * stand-in draws no close button and never refreshes on its own.
 */
public class MBBannerView extends RelativeLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private BannerSize size;
    private MBridgeIds ids = new MBridgeIds("", "");
    private BannerAdListener listener;
    private int loads = 0;
    private boolean loaded = false;
    private boolean impressed = false;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(ids);
                listener.onLeaveApp(ids);
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (!MBridgeSDK.isInitialized() || size == null || TextUtils.isEmpty(ids.getUnitId())) {
                listener.onLoadFailed(ids, "no fill");
                return;
            }
            loads++;
            loaded = true;
            impressed = false;
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad " + ids.getUnitId());
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onLoadSuccessed(ids);
        });
    }

    public String getRequestId() {
        return ids.getUnitId() + "-" + loads;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed && listener != null) {
            impressed = true;
            listener.onLogImpression(ids);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        listener = null;
        loaded = false;
        removeAllViews();
    }
}

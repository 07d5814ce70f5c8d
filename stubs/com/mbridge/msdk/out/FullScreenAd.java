// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.MBridgeSDK;

import java.util.function.Consumer;

/**
 * What the stand-in's interstitial and reward video handlers share. A load answers on the main
 * thread: failed before start-up or for an empty unit id, else ready, with a request id that
 * counts the handler's loads. Showing a ready ad covers the activity's content: shown at once, a
 * tap is a click, and after PLAY_TIME_MS the video completes and the ad closes. Showing an ad that
 * is not ready fails.
 */
public abstract class FullScreenAd<L> {

    public static final long PLAY_TIME_MS = 5000;

    protected final MBridgeIds ids;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private L listener;
    private boolean ready = false;
    private int loads = 0;

    protected FullScreenAd(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    protected abstract void loaded(L listener);

    protected abstract void failed(L listener, String msg);

    protected abstract void shown(L listener);

    protected abstract void showFailed(L listener, String msg);

    protected abstract void clicked(L listener);

    /**
     * The video played to its end, then the ad closed.
     */
    protected abstract void completedAndClosed(L listener);

    protected void setListener(L listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(ids.getUnitId())) {
                fire(l -> failed(l, MBridgeSDK.isInitialized() ? "unit id is empty" : "sdk not initialized"));
                return;
            }
            loads++;
            ready = true;
            fire(this::loaded);
        });
    }

    /**
     * A load that failed at once, such as one from an empty bid token.
     */
    protected void failLoad(String msg) {
        main.post(() -> fire(l -> failed(l, msg)));
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return ids.getUnitId() + "-" + loads;
    }

    public String getCreativeIdWithUnitId() {
        return ids.getUnitId() + "-creative-" + loads;
    }

    public void show() {
        if (!ready || !(context instanceof Activity)) {
            main.post(() -> fire(l -> showFailed(l, "ad is not ready")));
            return;
        }
        ready = false;
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final View creative = new View(context);
        creative.setOnClickListener(v -> fire(this::clicked));
        content.addView(creative, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main.post(() -> fire(this::shown));
        main.postDelayed(() -> {
            content.removeView(creative);
            fire(this::completedAndClosed);
        }, PLAY_TIME_MS);
    }

    /**
     * Runs an event on the listener set at the time, if any.
     */
    private void fire(Consumer<L> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}

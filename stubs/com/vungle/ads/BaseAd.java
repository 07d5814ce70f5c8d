// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

/**
 * One ad of a placement. A load answers on the main thread: failed before start-up or for an
 * empty placement id, else loaded, with the bid's markup (or, without one, the placement id) as
 * its creative id.
 */
public abstract class BaseAd {

    protected final Context context;
    protected final String placementId;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private BaseAdListener adListener;
    private String creativeId = "";
    private boolean playable = false;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void load(final String adMarkup) {
        handler.post(() -> {
            if (!VungleAds.isInitialized()) {
                fire(l -> l.onAdFailedToLoad(this, new VungleError(VungleError.SDK_NOT_INITIALIZED, "sdk not initialized")));
            } else if (TextUtils.isEmpty(placementId)) {
                fire(l -> l.onAdFailedToLoad(this, new VungleError(VungleError.INVALID_PLACEMENT_ID, "placement id is empty")));
            } else {
                creativeId = TextUtils.isEmpty(adMarkup) ? placementId : adMarkup;
                playable = true;
                fire(l -> l.onAdLoaded(this));
            }
        });
    }

    public boolean canPlayAd() {
        return playable;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * A played ad cannot be played again.
     */
    protected void setPlayed() {
        playable = false;
    }

    /**
     * Posts an event to the listener set at the time it runs.
     */
    protected void fire(final Consumer<BaseAdListener> event) {
        handler.post(() -> {
            if (adListener != null) {
                event.accept(adListener);
            }
        });
    }
}

// Stand-in for Facebook Audience Network (the SDK is not rebuilt): a load posts loaded, or an
// error for an empty placement id or bid payload, to the main thread; the view logs one
// impression per loaded ad once it is attached to a window, and a click when it is clicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        this.placementId = placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * No request is made and nothing is drawn, where Audience Network fetches and renders the
     * creative in the view.
     */
    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        final boolean fill = !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(config.bid);
        handler.post(() -> {
            loaded = fill;
            impressionLogged = false;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(TextUtils.isEmpty(placementId) ? "No placement id" : "No bid payload"));
            }
            logImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(this::logImpression);
    }

    private void logImpression() {
        // Being attached to a window is enough to log the impression here; Audience Network counts
        // it only once the ad is visible on screen.
        if (loaded && !impressionLogged && isAttachedToWindow() && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded && listener != null) {
            listener.onAdClicked(this);
        }
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        listener = null;
    }

    public class AdViewLoadConfigBuilder {

        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }

    public static class AdViewLoadConfig {
        private AdListener listener;
        private String bid;
    }
}

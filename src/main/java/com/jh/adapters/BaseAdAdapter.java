/*
 * Binds a video adapter to its VideoAdListener and turns the SDK's video events into listener
 * calls, reusing AdapterBase's show and close notices.
 */
package com.jh.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.VideoAdListener;

/**
 * Rewarded video (and interstitials shown as video).
 */
public abstract class BaseAdAdapter extends AdapterBase {

    private final VideoAdListener videoListener;

    public BaseAdAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, VideoAdListener listener) {
        // Video ads have no container, so null goes up as rootView. The listener is also kept as a
        // VideoAdListener for the video-only callbacks.
        super(null, ctx, adPlatConfig, adzConfig, listener);
        videoListener = listener;
    }

    /**
     * A started video is the ad's show.
     */
    protected void notifyVideoStarted() {
        // The show notice goes out before onVideoStarted, so listeners always see the show first.
        notifyShowAd();
        videoListener.onVideoStarted(this);
    }

    protected void notifyVideoCompleted() {
        videoListener.onVideoCompleted(this);
    }

    protected void notifyVideoRewarded(String reward) {
        videoListener.onVideoRewarded(this, reward);
    }

    protected void notifyCloseVideoAd() {
        notifyCloseAd();
    }
}

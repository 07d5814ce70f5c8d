// Stand-in for the Maticoo SDK's native ad: its texts name the placement; once the registered
// view is on screen it reports its display, and a tap on the media or a click view a click.
package com.maticoo.sdk.ad.nativead;

import android.view.View;

import com.maticoo.sdk.ad.nativead.view.MediaView;

import java.util.List;

public class NativeAd {

    private final String placementId;
    private NativeAdListener listener;
    private boolean displayed;

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Ad " + placementId;
    }

    public String getBody() {
        return "About " + placementId;
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * The media is a placeholder named by the placement.
     */
    public String getMediaContent() {
        return placementId;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(placementId);
                }
            }
        };
        mediaView.setOnClickListener(click);
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!displayed && listener != null) {
                    displayed = true;
                    listener.onAdDisplayed(placementId);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

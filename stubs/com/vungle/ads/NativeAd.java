// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A native ad whose texts name its placement. Once its views are registered it counts one
 * impression, and each tap on a clickable view is a click that leaves the app.
 */
public class NativeAd extends BaseAd {

    private final List<View> clickableViews = new ArrayList<>();
    private boolean impressed = false;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Fixed texts here; Vungle returns the served creative's own texts.
     */
    public String getAdTitle() {
        return canPlayAd() ? "Ad " + placementId : null;
    }

    public String getAdBodyText() {
        return canPlayAd() ? "Sponsored" : null;
    }

    public String getAdCallToActionText() {
        return canPlayAd() ? "Open" : null;
    }

    /**
     * mediaView and iconImageView are ignored here; Vungle draws the ad's media and icon into
     * them.
     */
    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView, Collection<View> clickableViews) {
        unregisterView();
        for (View view : clickableViews) {
            view.setOnClickListener(v -> fire(l -> {
                l.onAdClicked(this);
                l.onAdLeftApplication(this);
            }));
            this.clickableViews.add(view);
        }
        if (!impressed) {
            impressed = true;
            fire(l -> l.onAdImpression(this));
        }
    }

    public void unregisterView() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}

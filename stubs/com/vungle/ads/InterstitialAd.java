// Stand-in for the Vungle ads SDK: not the real SDK.
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class InterstitialAd extends BaseAd {

    /**
     * How long the stand-in's creative plays before it ends.
     */
    static final long PLAY_TIME_MS = 5000;

    /**
     * adConfig is ignored in this stub; the Vungle SDK applies its play options.
     */
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }

    /**
     * Plays the loaded ad over the activity's content: started and seen at once, a tap on it is
     * a click that leaves the app, and after PLAY_TIME_MS it is removed and ends.
     */
    public void play(Context context) {
        if (!canPlayAd() || !(context instanceof Activity)) {
            fire(l -> l.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "ad is not playable")));
            return;
        }
        setPlayed();
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final View creative = new View(context);
        creative.setOnClickListener(v -> fire(l -> {
            l.onAdClicked(this);
            l.onAdLeftApplication(this);
        }));
        content.addView(creative, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fire(l -> {
            l.onAdStart(this);
            l.onAdImpression(this);
        });
        // Ends on a timer here; Vungle ends the ad when the user closes it.
        handler.postDelayed(() -> {
            content.removeView(creative);
            fire(l -> l.onAdEnd(this));
        }, PLAY_TIME_MS);
    }
}

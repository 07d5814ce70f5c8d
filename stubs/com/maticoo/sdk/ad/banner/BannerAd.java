// Stand-in for the Maticoo SDK's banner view: a load with a placement and a bid id fills the view
// and posts it ready (an empty one posts failed); once on screen it reports its show, and a tap
// on it a click.
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.AdScreen;

public class BannerAd extends FrameLayout {

    private final String placementId;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean shown;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        placementId = options.placementId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerAdClicked(placementId);
                }
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String bidId) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(bidId)) {
                    listener.onBannerAdFailed(placementId, new Error(204, "no fill"));
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Ad " + bidId);
                removeAllViews();
                addView(ad);
                loaded = true;
                listener.onBannerAdReady(placementId, BannerAd.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !shown && listener != null) {
            shown = true;
            listener.onBannerAdShow(placementId);
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}

// Stand-in for the Maticoo SDK's native ad loader: a load posts a native ad built from the
// placement to the options' listener, or failed for an empty placement.
package com.maticoo.sdk.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;
import com.maticoo.sdk.core.AdScreen;

public class AdLoader {

    private final String placementId;
    private final NativeAdOptions options;

    private AdLoader(Builder builder) {
        placementId = builder.placementId;
        options = builder.options;
    }

    public void loadAd() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                // In this stub any non-empty placement fills with a built-in ad, where the real
                // SDK fetches one over the network; an empty placement fails with 204.
                if (TextUtils.isEmpty(placementId)) {
                    options.listener.onAdLoadFailed(placementId, new Error(204, "no fill"));
                } else {
                    options.listener.onAdLoadSuccess(placementId, new NativeAd(placementId, options.listener));
                }
            }
        });
    }

    public static class Builder {
        private final String placementId;
        private NativeAdOptions options;
        private VideoOptions videoOptions;

        public Builder(Context context, String placementId) {
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

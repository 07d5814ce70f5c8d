// Stand-in for the Maticoo SDK's native ad settings: size, required elements and load listener.
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.AdSize;

import java.util.List;

public class NativeAdOptions {

    public enum AdElement {
        TITLE, CALL_TO_ACTION, DESCRIBE
    }

    final NativeAdListener listener;

    private NativeAdOptions(NativeAdListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private AdSize adSize;
        private List<AdElement> requiredElements;
        private NativeAdListener listener;

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setRequiredElements(List<AdElement> requiredElements) {
            this.requiredElements = requiredElements;
            return this;
        }

        public Builder setLoadListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(listener);
        }
    }
}

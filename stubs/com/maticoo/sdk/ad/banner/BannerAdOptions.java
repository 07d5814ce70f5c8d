/*
 * Only the placement reaches the options; build() drops the auto-refresh value.
 */
package com.maticoo.sdk.ad.banner;

// Stand-in for the Maticoo SDK's banner settings: the placement and the auto-refresh switch.
public class BannerAdOptions {

    final String placementId;

    private BannerAdOptions(String placementId) {
        this.placementId = placementId;
    }

    public static class Builder {
        private final String placementId;
        private boolean autoRefresh = true;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(placementId);
        }
    }
}

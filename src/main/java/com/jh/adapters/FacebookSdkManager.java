/*
 * A lazily created singleton that starts Audience Network through BaseInitManager's once-only
 * flow. It also reads the bidder token for bids, a call that neither waits for nor checks the
 * start.
 */
package com.jh.adapters;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

/**
 * Starts Audience Network once and hands out its bidder token for bid requests.
 */
public class FacebookSdkManager extends BaseInitManager {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile FacebookSdkManager instance;

    private FacebookSdkManager() {
        TAG = "FacebookSdkManager ";
    }

    public static FacebookSdkManager getInstance() {
        if (instance == null) {
            synchronized (FacebookSdkManager.class) {
                if (instance == null) {
                    instance = new FacebookSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatformSDK(Context ctx) {
        // Marks the start as running even when this method is called directly.
        super.initPlatformSDK(ctx);
        AudienceNetworkAds.buildInitSettings(ctx).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                if (result.isSuccess()) {
                    // Success carries "" as its result, so initSDK callers receive an empty
                    // string.
                    OnInitSuccess("");
                } else {
                    // The SDK's message becomes the failure result, and the next initSDK starts
                    // again.
                    OnInitFail(result.getMessage());
                }
            }
        }).initialize();
    }

    /**
     * The bidder token the bid server needs, "" while the SDK has none.
     */
    public String getFacebookToken(Context ctx) {
        String token = BidderTokenProvider.getBidderToken(ctx);
        return token == null ? "" : token;
    }
}

/*
 * Bids for an InMobi interstitial on the client side by preloading it. preLoadBid creates the ad
 * on the UI thread, starts a preload and returns an empty BidRequest at once. The price arrives
 * later through notifyBidPrice, from onAdFetchSuccessful or onAdFetchFailed. startRequestAd then
 * completes the load on the same instance, and onAdLoadSucceeded sets the flag that isLoaded
 * reports. startShowAd shows the ad only when the SDK reports it ready, and onFinishClearCache
 * drops both the instance and the flag.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import bidding.BidRequest;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.utils.LogUtil;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

import java.util.Map;

public class InMobiC2SInterstitial extends BaseInterstitialAdapter {

    public final static int ADPLAT_C2S_ID = 850;
    /**
     * Holds the last price from onAdFetchSuccessful, already divided by 1000; a failed fetch
     * reports 0 but leaves this field unchanged.
     */
    double bidPrice;
    private InMobiInterstitial mInterstitial;
    /**
     * Set only by onAdLoadSucceeded and cleared by a failed fetch or by onFinishClearCache; a
     * successful fetch alone does not set it.
     */
    private boolean interstitialLoaded = false;


    public InMobiC2SInterstitial(Context context, AdPlatConfig adParamsConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(context, adParamsConfig, adzConfig, adListener);
    }

    private void log(String log) {
        String tag = adPlatConfig.platId + "------Inmobi C2S Interstitial ";
        LogUtil.LogDByDebug(tag + log);
    }


    @Override
    public boolean isLoaded() {
        return interstitialLoaded;
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstitialLoaded = false;
        if (mInterstitial != null) {
            mInterstitial = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {

        log(" preLoadBid");
        // ctx must be an Activity, because the casts here and below throw otherwise; a finishing
        // Activity yields no bid.
        if (ctx == null || ((Activity) ctx).isFinishing() == true) {
            return null;
        }

        // adIdVals is comma-separated: the first entry is the app id used for init and the second
        // is the numeric placement id. For example, "app1,1234" gives placement 1234; a
        // non-numeric second entry makes Long.parseLong throw NumberFormatException.
        String[] adGameIds = adPlatConfig.adIdVals.split(",");

        if (adGameIds.length < 2) {
            return null;

        }
        long placementId = Long.parseLong(adGameIds[1]);
        // If the SDK is not yet initialized, this call only starts initialization and returns
        // null, so this round makes no bid; a later call finds the SDK ready.
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, adGameIds[0], null);
            return null;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad and its listener are built inside the UI-thread runnable, so
                // mInterstitial can still be null for a short time after preLoadBid returns.
                mInterstitial = new InMobiInterstitial(ctx, placementId, new InterstitialAdEventListener() {
                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log("onAdDismissed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDisplayFailed ");
                        notifyShowAdError(0, "");
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdDisplayed ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        // A failed fetch is reported as a price of 0 rather than as a request
                        // failure.
                        interstitialLoaded = false;
                        log("onAdLoadFailed");
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo info) {
                        log(" onAdFetchSuccessful ");
                        String creativeId = info.getCreativeID();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);
                        // Divides the SDK bid by 1000 before reporting it; for example, a bid of
                        // 2500 is reported as 2.5.
                        bidPrice = info.getBid() / 1000.0;

                        notifyBidPrice(bidPrice);

                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed ");
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        interstitialLoaded = true;
                        notifyRequestAdSuccess();
                    }
                });

                // This only preloads; the full load happens when startRequestAd calls load on the
                // same preload manager.
                mInterstitial.getPreloadManager().preload();
            }
        });
        // Returned before the preload finishes and carries no fields; the price is reported later
        // through notifyBidPrice.
        return new BidRequest();
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the load if the runnable in preLoadBid has not created the ad, yet the
                // method still returns true.
                if (mInterstitial != null) {
                    mInterstitial.getPreloadManager().load();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing() == true) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread just before showing; an ad the SDK does
                // not report ready is skipped without notifying any error.
                if (mInterstitial != null && mInterstitial.isReady()) {

                    mInterstitial.show();
                }
            }
        });

    }
}

/*
 * Requests Vungle interstitials through server-side bidding. preLoadBid reads the app id (entry 0)
 * and placement id (entry 1) from the comma-separated config. It returns null when there are fewer
 * than two entries, or when the SDK is not yet initialized, in which case it starts
 * initialization. Otherwise it builds a BidRequest carrying the SDK's bidding token. onBidResult
 * stores the bid and its payload and reports the price, and receiveBidResult forwards the win or
 * loss with the bid's notice URLs. startRequestAd then loads an InterstitialAd from the stored
 * markup, so it depends on preLoadBid and onBidResult having run first. mInterstitialAdListener
 * maps SDK events to the base adapter's notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.AppContext;
import com.common.common.utils.PriceFormatter;
import com.jh.utils.LogUtil;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

public class VungleInterstitialS2S extends BaseInterstitialAdapter {

    /**
     * Set by preLoadBid from the second config entry; startRequestAd builds the ad with it.
     */
    private String placementId = null;
    private InterstitialAd mInterstitialAd;
    public static final int ADPLAT_S2S_ID = 790;
    /**
     * Kept so receiveBidResult can report against this bid's nurl and lurl; null until onBidResult
     * runs.
     */
    private BidResult resultBidder;
    /**
     * The bid's payload, passed to InterstitialAd.load in startRequestAd.
     */
    private String adMarkup;

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Vungle S2S Interstitial " + msg);
    }

    public VungleInterstitialS2S(Context ctx, AdPlatConfig adPlatConfig,
                                 AdzConfig adzConfig, AdListener2 adListener) {
        super(ctx, adPlatConfig, adzConfig, adListener);
    }


    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }


    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String ids[] = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }
        placementId = ids[1];

        // If the SDK is not ready, this starts initialization with the app id and skips the
        // current bid by returning null.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, ids[0], null);
            log(" vungle s2s not init");
            return null;
        }

        // The token is taken from the application context rather than ctx.
        String token = VungleAds.getBiddingToken(AppContext.getContext().getApplicationContext());
        BidRequest bidRequest = new BidRequest()
                .setAppId(ids[0])
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.intToString(7))
                .setAdzTag(PriceFormatter.intToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // Floor fields are sent only when the zone's custom param s2s_return_floor_price equals
        // "1". Any other value, or no value, leaves them unset. The floor is getConfigAdPrice() in
        // USD.
        boolean isSupportFloor = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        if (isSupportFloor) {
            bidRequest.setS2s_return_floor_price(isSupportFloor);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        this.resultBidder = result;
        // The markup is stored before the price is reported, so it is in place before any later
        // startRequestAd.
        adMarkup = result.getPayLoad();
        notifyBidPrice(result.getPrice());
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public void receiveBidResult(boolean isWin, double secPrice, String secAdsourceId, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secPrice, secAdsourceId, extra);
        // Without a stored bid there are no notice URLs, so only the base class handling runs.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), secPrice, secAdsourceId);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 ");
        // A new ad object is built on every request, using the placement from preLoadBid and the
        // markup from onBidResult.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded checks canPlayAd again on the UI thread, just before play.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });

    }


    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail("no ad");
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay " + vungleError.getErrorMessage());
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            // A play failure is reported as a show error and then as a close.
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // The parameter is annotated non-null, yet a null baseAd still falls back to an empty
            // creative id.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }
    };


}

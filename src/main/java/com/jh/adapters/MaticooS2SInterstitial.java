/*
 * Runs a server-to-server bid for a Maticoo interstitial. preLoadBid builds a BidRequest that
 * carries a bidding token for the placement. onBidResult keeps the returned result and its bid id
 * and reports the price, and startRequestAd then loads the ad with that bid id. receiveBidResult
 * forwards the auction outcome together with the win and loss URLs from the stored result.
 * Loading, showing, readiness and clearing all go through static InterstitialAd calls keyed by
 * placementId, which preLoadBid must set first.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.BidRequest;
import bidding.BidResult;
import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;
import com.jh.utils.LogUtil;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

import java.util.Map;

public class MaticooS2SInterstitial extends BaseInterstitialAdapter {
    public final static int ADPLAT_S2S_ID = 256;//平台id
    private final static String TAG = "------ZMaticoo S2S Interstitial ";
    /**
     * Set from the second adIdVals entry in preLoadBid, but only once the SDK is ready; every
     * InterstitialAd call uses it as the key.
     */
    private String placementId;
    /**
     * Holds the bid id from onBidResult; startRequestAd refuses to load while this is empty.
     */
    private String requestId;
    private BidResult resultBidder;

    /**
     * One listener for all SDK callbacks on this placement; loadInter attaches it before each
     * load.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            String errMsg = "";
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + errMsg);
            notifyShowAdError(0, errMsg);
            // A failed display is reported as a show error and also as a close, so the caller's
            // close handling runs in this case too.
            notifyCloseAd();
        }

        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            String errMsg = "";
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onAdLoadSuccess(String placementId) {

            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClosed(String placementId) {
            log("onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }
    };

    public MaticooS2SInterstitial(Context ctx, AdPlatConfig adParamsConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(ctx, adParamsConfig, adzConfig, adListener);
    }

    private void log(String log) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + log);
    }

    @Override
    public boolean isLoaded() {
        // Queries the SDK directly instead of keeping a flag, so the answer follows the SDK's own
        // state for the placement.
        return InterstitialAd.isReady(placementId);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id becomes the request id that loadInter passes to loadAd, which ties the load
        // to this bid.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        InterstitialAd.destroy(placementId);
        mInterstitialAdListener = null;
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Needs at least an app id and a placement id, for example "app1,pl1"; with fewer entries
        // the bid is skipped.
        if (ids.length < 2) {
            return null;
        }
        // If the SDK is not yet initialized, this call only starts initialization with the app id
        // and returns null, so this round has no bid.
        if (!MaticooSdkManager.getInstance().isInit()) {
            MaticooSdkManager.getInstance().initSDK(ctx, ids[0], null);
            return null;
        }
        placementId = ids[1];
        // The same timestamp creates the token and is sent in the request, so both carry one
        // value.
        long timestamp = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, timestamp);

        // The platform sent is the fixed string "163", while adzTag carries this adapter's
        // configured platId.
        BidRequest bidRequest = new BidRequest().setAppId(ids[0]).setPlacementId(placementId)
                .setPlatId("163").setAdzTag("" + adPlatConfig.platId)
                .setToken(token).setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);

        //服务器对接
        boolean s2s_return_floor_price = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        // Only the exact custom value "1" turns this on; the configured price is then sent as a
        // floor in USD.
        if (s2s_return_floor_price) {
            bidRequest.setS2s_return_floor_price(s2s_return_floor_price);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String platformId, Map<String, Object> extInfo) {
        super.receiveBidResult(isWin, price, platformId, extInfo);
        // Without a stored bid result there are no win or loss URLs, so only the base class is
        // informed.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, platformId);
    }

    @Override
    public boolean startRequestAd() {
        // Loading needs a bid id from onBidResult; without one, or when the Activity is finishing,
        // the request fails with false.
        if (ctx == null || ((Activity) ctx).isFinishing() == true || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadInter();
        return true;
    }

    private void loadInter() {
        // The listener is set before loadAd so the load callbacks reach this adapter.
        InterstitialAd.setAdListener(placementId, mInterstitialAdListener);
        InterstitialAd.loadAd(placementId, requestId);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing() == true) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread right before showing; if the SDK has no ready ad,
                // nothing is shown and no error is reported.
                if (MaticooS2SInterstitial.this.isLoaded()) {
                    InterstitialAd.showAd(placementId);
                }
            }
        });
    }
}

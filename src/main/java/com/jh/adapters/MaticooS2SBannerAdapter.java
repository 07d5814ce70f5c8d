/*
 * Takes part in server-side bidding for a banner and then loads and shows the banner tied to the
 * winning bid. preLoadBid builds a BidRequest that carries a bidding token for the placement.
 * onBidResult stores the result, saves its bid id as requestId and reports the price.
 * startRequestAd refuses to run until requestId is set, then loads the banner with that id.
 * receiveBidResult passes the win or loss on with the bid's notice URLs, and startShowAd attaches
 * the cached view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import bidding.BidRequest;
import bidding.BidResult;
import listener.AdEventListener;
import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;
import config.AdPlatConfig;
import config.AdzConfig;

import java.util.Map;

public class MaticooS2SBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_S2S_ID = 256;
    private static final String TAG = "------ZMaticoo S2S Banner ";
    /**
     * Bid id of the latest result, passed to loadAd; it stays empty until onBidResult runs, and
     * startRequestAd refuses while it is empty.
     */
    private String requestId;
    private BannerAd mBannerAd;
    private View cacheView = null;
    /**
     * Kept for its win and loss notice URLs, which receiveBidResult forwards.
     */
    private BidResult resultBidder;
    /**
     * Set in preLoadBid and read by startRequestAd, so it is null until a bid request has been
     * built.
     */
    private String placementId;

    public MaticooS2SBannerAdapter(ViewGroup rootView, Context ctx, AdPlatConfig cfg, AdzConfig adzConfig, AdEventListener adEventListener) {
        super(rootView, ctx, cfg, adzConfig, adEventListener);
    }

    private void loadBanner(String placement) {
        BannerAdOptions bannerAdOptions = new BannerAdOptions.Builder(placement)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx, bannerAdOptions);
        mBannerAd.setAdListener(mBannerAdListener);
        // Loads the creative for the stored bid id, not a fresh auction.
        mBannerAd.loadAd(requestId);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {

        @Override
        public void onBannerAdReady(String placementId, View view) {
            // A ready callback without a view is reported as a failure with the message "view is
            // null".
            if (view != null) {
                cacheView = view;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            } else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }
        }


        @Override
        public void onBannerAdFailed(String placementId, Error error) {
            // The error details go only to the log; the failure notification carries an empty
            // message.
            String errMsg = "";
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onBannerAdFailed " + errMsg);
            notifyRequestAdFail("");
        }


        @Override
        public void onBannerAdShowFailed(String placementId, Error error) {
            log("onBannerAdShowFailed ");
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onBannerAdShow(String placementId) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdClicked(String placementId) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdClosed(String placementId) {

        }

    };

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] appIdPids = adPlatConfig.adIdVals.split(",");
        // With fewer than two config values no bid request is made.
        if (appIdPids.length < 2) {
            return null;
        }
        // While the SDK is not yet initialized, init is started and null is returned, so this
        // round places no bid.
        if (!MaticooSdkManager.getInstance().isInit()) {
            MaticooSdkManager.getInstance().initSDK(this.ctx, appIdPids[0], null);
            return null;
        }
        placementId = appIdPids[1];
        // The same timestamp is used for the token and for the request, so the two match.
        long curTimeMillis = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, curTimeMillis);
        // The platform id sent is the fixed string "163", while adzTag carries the configured plat
        // id.
        return new BidRequest().setAppId(appIdPids[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag("" + adPlatConfig.platId)
                .setToken(token)
                .setTimestamp(curTimeMillis)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // Storing the bid id here is what lets startRequestAd proceed.
        requestId = bidResult.getBidId();
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double currentWinPrice, String platformId, Map<String, Object> extra) {
        // The base class is called first; without a stored result there are no notice URLs to
        // send.
        super.receiveBidResult(isWinBid, currentWinPrice, platformId, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinBid, resultBidder.getNurl(), resultBidder.getLurl(), currentWinPrice, platformId);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The banner is removed and destroyed only when rootView is set.
        if (mBannerAd != null && this.rootView != null) {
            this.rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (cacheView != null) {
            cacheView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // An empty requestId means no bid result has arrived, so nothing is loaded.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadBanner(placementId);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cacheView != null) {
                    showBannerView(cacheView);
                }
            }
        });
    }

    private void showBannerView(View view) {
        // A view can have only one parent, so it is detached from any earlier container before
        // addAdView, or adding it would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addAdView(view);
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);
    }
}

/*
 * Runs a Mintegral header-bidding rewarded video inside the BaseAdAdapter flow. preLoadBid reads
 * the ad unit id, makes sure the SDK is initialised, and starts a bid. The bid listener reports a
 * price through notifyBidPrice and keeps the winning response in responsed. receiveBidResult sends
 * a win or loss notice on that response. startRequestAd later loads the ad from its bid token on
 * the UI thread, and startShowAd shows it once the handler reports it is ready. The shared
 * rewardVideoListener turns SDK events into notify calls.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

public class MintegralC2SVideoAdapter extends BaseAdAdapter {
    public static final int ADPLAT_C2S_ID = 326;
    /**
     * Created lazily on the UI thread in startRequestAd and dropped in onFinishClearCache. While
     * it is null, isLoaded is false and nothing can be shown.
     */
    private MBBidRewardVideoHandler mMTGRewardVideoHandler = null;

    // third entry of adIdVals
    String adUnitId;
    /**
     * Set only by a bid that comes back with a non-empty token and price. startRequestAd uses it
     * for its token and receiveBidResult for the win or loss notice.
     */
    private BidResponsed responsed;

    public MintegralC2SVideoAdapter(Context context, config.AdPlatConfig adPlatConfig, config.AdzConfig adzConfig,
            listener.VideoAdListener videoAdListener) {
        super(context, adPlatConfig, adzConfig, videoAdListener);
    }

    @Override
    public boolean isLoaded() {

        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral C2S Video " + msg);
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // The listener is detached before the handler is dropped, so SDK callbacks that arrive
            // later are not routed to this adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    protected bidding.BidRequest preLoadBid() {
        log(" preLoadBid");
        // The unit id is the third comma-separated entry, so "a,b,c" gives adUnitId "c". With
        // fewer than three entries, null is returned and no bid is placed.
        String[] adIdVal = adPlatConfig.adIdVals.split(",");
        if (adIdVal.length < 3) {
            return null;
        }
        adUnitId = adIdVal[2];
        // The cast assumes ctx is an Activity.
        if (TextUtils.isEmpty(adUnitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // While the SDK is not initialised, this call only starts initialisation and returns null,
        // so this round produces no bid.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        BidManager bidManager = new BidManager("", adUnitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // A failed bid is reported as price 0.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The SDK price string is divided by 1000, so "1500" becomes 1.5.
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    // The response is stored before the price is reported, so that
                    // receiveBidResult and startRequestAd can find it.
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                } else {
                    notifyBidPrice(0);
                }
            }
        });
        bidManager.bid();
        // A non-null request is returned at once, while the actual price arrives later through the
        // listener.
        return new bidding.BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double winPrice, String platformId, Map<String, Object> ext) {
        super.receiveBidResult(isWinBid, winPrice, platformId, ext);
        // Without a successful bid response there is nothing to send a win or loss notice on.
        if (responsed == null) {
            return;
        }
        if (isWinBid) {
            responsed.sendWinNotice(ctx);
        } else {
            // A loss is always reported with the bidPriceNotHighest code.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is built once with the shared listener and reused by later requests.
                if (mMTGRewardVideoHandler == null) {
                    mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx, "", adUnitId);
                    mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                }
                // Loading needs the token of a stored bid response. Without one, nothing is loaded
                // here, yet the method still returns true.
                if (responsed != null && mMTGRewardVideoHandler != null) {
                    mMTGRewardVideoHandler.loadFromBid(responsed.getBidToken());
                }
            }
        });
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
                // Readiness is checked again inside the posted task, because the handler may have
                // been cleared before the task runs.
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                    mMTGRewardVideoHandler.showFromBid();
                }
            }
        });
    }

    RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:"+mBridgeIds.getUnitId());
            // A load callback counts as success only if the handler also reports the bid as ready.
            // Otherwise it is reported as a request failure.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                // The SDK request id is recorded as the creative id.
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
            log("onVideoLoadFail errorMsg = " + msg);
            notifyRequestAdFail("errorMsg = " + msg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onShowFail");
            notifyShowAdError(0, errorMsg);
            // A show failure reports both the error and a close, so the caller sees the video end.
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // Playing to the end reports both completion and a reward with an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

    };

}

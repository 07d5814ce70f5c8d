/*
 * Plays a rewarded video from an OpenRTB server-to-server bid. preLoadBid builds the bid request,
 * and onBidResult keeps the result, sets the request timeout, takes the VAST markup from the adm
 * field and reports the price. startRequestAd then builds a VastRewardVideo from that markup, so
 * onBidResult must come first. Playback events become start, reward, click and close
 * notifications, and the bid's display and win or loss URLs are reported through notifyAdDisplay
 * and notifyDisplayWinner.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.ScreenUtils;
import com.common.common.utils.PriceFormatter;
import com.jh.utils.AdPriceUtils;
import com.jh.utils.LogUtil;

import java.util.Map;

public class OrtbS2sVideoAdapter extends BaseAdAdapter {
    public static final int ADPLAT_S2S_ID = 3;
    private static final String TAG = "------Ortb S2S Video ";
    private String vastXml;
    private vast.VastRewardVideo mVastRewardVideo;
    private bidding.BidResult resultBidder;

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public OrtbS2sVideoAdapter(Context context, config.AdPlatConfig adPlatConfig, config.AdzConfig adzConfig, listener.VideoAdListener rewardVideoAdapterListener) {
        super(context, adPlatConfig, adzConfig, rewardVideoAdapterListener);
    }

    @Override
    protected bidding.BidRequest preLoadBid() {
        log("preLoadBid ");
        // The platform type and platform id are sent as strings, along with the zone type and
        // code, OpenRTB flag 1, material type 3 and the configured id values.
        return new bidding.BidRequest().setPlatId(adPlatConfig.platType + "")
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId)).setAdzType(adzConfig.adzType).setzKey(adzConfig.adzCode)
                .setOpenRtb(1).setMaterialType(3).setIdVal(adPlatConfig.adIdVals);
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double price, String winnerPlatformId, Map<String, Object> extraInfo) {
        super.receiveBidResult(isSuccess, price, winnerPlatformId, extraInfo);
        // Without a stored bid result there are no notice URLs, so only the base handling runs.
        if (resultBidder == null){
            return;
        }
        // Sends the win or loss notice URLs with the bid price adjusted by the share percent.
        notifyDisplayWinner(isSuccess, resultBidder.getNurl(), resultBidder.getLurl(), AdPriceUtils.getInstance().getReceiveBidPrice(resultBidder.getPrice(),adPlatConfig.sharePercent), winnerPlatformId);

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // vastXml comes from onBidResult; if that has not run, the video is built with a null
        // markup.
        mVastRewardVideo = new vast.VastRewardVideo(ctx, vastXml, adzConfig.adzType, adPlatConfig.platId);
        //视频播放回调
        mVastRewardVideo.setShowListener(new vast.VideoShowListener() {
            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyVideoStarted();
                // The display URL is sent only once the video has actually started showing.
                receiveBidShow();
            }

            @Override
            public void onReward() {
                log(" onReward");
                notifyVideoCompleted();
                // Reward completion sends both the completed and rewarded notifications, the
                // reward with an empty string.
                notifyVideoRewarded("");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onShowError() {
                notifyShowAdError(0, "error");
            }

            @Override
            public void onClose() {
                log(" onClose");
                notifyCloseVideoAd();
            }

            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }
        });
        //广告加载回调
        mVastRewardVideo.load(new vast.VideoLoadListener() {
            @Override
            public void onAdLoad() {
                log(" onAdLoad ");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFail() {
                // A failed load is retried with the same listener while the video still allows
                // retries, and it reports failure only once retries run out.
                if (mVastRewardVideo.canRetry()) {
                    log("retry ");
                    mVastRewardVideo.load(this);
                } else {
                    log("onAdFail ");
                    notifyRequestAdFail("");
                }
            }
        });
        return true;
    }

    private void receiveBidShow() {
        if (resultBidder != null) {
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        //广告播放
        if (mVastRewardVideo != null) {
            mVastRewardVideo.show();
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.destroy();
        }
    }

    @Override
    public boolean isLoaded() {
        return mVastRewardVideo != null && mVastRewardVideo.isReady();
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void onBidResult(bidding.BidResult bidResult) {
        log("onBidResult ");
        resultBidder = bidResult;
        // The timeout defaults to 30 seconds, and the online value "algorix_request_time"
        // overrides it when set.
        String request_time = "30";
        String timeValue = ScreenUtils.getOnlineConfigParams("algorix_request_time");
        if (!TextUtils.isEmpty(timeValue)) {
            request_time = timeValue;
        }
        int reqOutTimeDefault = 30;//请求超时
        // A value that does not parse keeps 30, e.g. "abc" gives 30000 ms.
        try {
            reqOutTimeDefault = Integer.parseInt(request_time);
        } catch (Exception e) {

        }

        // Enforces a 10 second floor: "5" becomes 10000 ms while "45" gives 45000 ms.
        reqOutTimeDefault = Math.max(10,reqOutTimeDefault);
        log("reqTime "+reqOutTimeDefault);
        setReqOutTime(reqOutTimeDefault * 1000);
        vastXml = bidResult.getAdm();
        // Turns each escaped quote, a backslash before a double quote, back into a plain double
        // quote so the VAST markup can be read.
        vastXml = vastXml.replace("\\\"","\"");
        // The bid price reported is the raw price adjusted by the share percent.
        notifyBidPrice(AdPriceUtils.getInstance().getAdRealPrice(bidResult.getPrice(),adPlatConfig.sharePercent));
    }
}

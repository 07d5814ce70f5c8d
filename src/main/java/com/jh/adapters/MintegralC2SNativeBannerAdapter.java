/*
 * Serves a native banner through Mintegral client-side bidding. preLoadBid gets a bid token and
 * reports its price, and receiveBidResult sends the win or loss notice. startRequestAd then loads
 * the creative with that token, and startShowAd attaches the rendered view. When the load listener
 * gets a campaign, it builds a NativeAdRenderView from the title, image, description and
 * call-to-action, and only a successful render is reported as a loaded ad. The fields responsed,
 * mMBNativeHandler, campaign and cacheNativeBannerView carry state between these steps, so the bid
 * must finish before the request and the render before the show.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.utils.LogUtil;
import com.jh.view.NativeAdRenderView;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

public class MintegralC2SNativeBannerAdapter extends BannerAdapterBase {


    public static final int ADPLAT_C2S_ID = 327;
    /**
     * The slot id from the third configuration entry, set in preLoadBid; startRequestAd parses its
     * own local copy instead.
     */
    String unitId;
    /**
     * Created on the UI thread in startRequestAd; null before that and after onFinishClearCache.
     */
    private MBBidNativeHandler mMBNativeHandler;
    /**
     * The first campaign of the last successful load; startShowAd needs it together with the
     * handler and the cached view.
     */
    private Campaign campaign = null;
    /**
     * Set only when rendering succeeds; startShowAd shows nothing while it is null.
     */
    private NativeAdRenderView cacheNativeBannerView = null;
    private NativeAdRenderView mNativeBannerView;
    /**
     * The bid response kept from preLoadBid; its token drives bidLoad, and it receives the win or
     * loss notice.
     */
    private BidResponsed responsed;

    public MintegralC2SNativeBannerAdapter(ViewGroup viewGroup, Context context, config.AdPlatConfig adPlatConfig, config.AdzConfig adzConfig, listener.AdEventListener adEventListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adEventListener);
    }

    /**
     * Receives load, click and impression events from the handler; a load counts as success only
     * after the campaign passes the checks below and its view renders.
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdClick(Campaign campaign) {

            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");

        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");

            // A null or empty list, a missing first campaign, a blank app name or a blank image
            // URL each end the load as a request failure.
            if (list == null || list.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }

            campaign = list.get(0);
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }


            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail("url is null");
                return;
            }
            String appName = campaign.getAppName();
            String appDesc = campaign.getAppDesc();

            // Fallback call-to-action text for a campaign that supplies none.
            String adCall = "look over now";
            if (campaign.getAdCall() != null) {
                adCall = campaign.getAdCall();
            }


            // The creative id is recorded before rendering, so it is set even if the render later
            // fails.
            if (mMBNativeHandler != null) {
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            // If the Activity is gone, no view is built and neither success nor failure is
            // reported.
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            // The ad-choices view is bound to the same campaign and passed to the builder as the
            // options view.
            MBAdChoice mbAdChoice = new MBAdChoice(ctx);
            mbAdChoice.setCampaign(campaign);

            NativeAdRenderView.Builder builder = new NativeAdRenderView.Builder()
                    .setRenderType(0)
                    .setNativeAdLayout(new RelativeLayout(ctx))
                    .setTitle(appName)
                    .setMediaUrl(campaign.getImageUrl())
                    .setDesc(appDesc)
                    .setCtaText(adCall)
                    .setAdOptionsView(mbAdChoice);

            // The campaign image URL serves as the media; the view is only usable once render
            // reports success.
            mNativeBannerView = builder.build(ctx);

            mNativeBannerView.render(new NativeAdRenderView.RenderCallback() {
                @Override
                public void onRenderFail(String errorMsg) {
                    log("onRenderFail: " + errorMsg);
                    notifyRequestAdFail("onRenderFail");
                }

                @Override
                public void onRenderSuccess(NativeAdRenderView result) {
                    log("onRenderSuccess");
                    cacheNativeBannerView = result;
                    notifyRequestAdSuccess();
                }
            });
        }

        @Override
        public void onLoggingImpression(int i) {
            // The show is reported from the SDK's impression callback, not from startShowAd.
            log("onLoggingImpression");
            notifyShowAd();
        }
    };


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral C2S Native Banner " + msg);
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        if (mMBNativeHandler != null) {
            // Releases the bid state, then detaches the listener before the handler is dropped.
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }

        if (campaign != null) {
            campaign = null;
        }

        if(cacheNativeBannerView != null){
            cacheNativeBannerView= null;
        }
    }

    @Override
    protected bidding.BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals is "appId,appKey,unitId". For "a,k,u", the unit id is "u". Fewer than three
        // entries means no bid.
        String[] bannerParameter = adPlatConfig.adIdVals.split(",");
        if (bannerParameter.length < 3) {
            return null;
        }

        unitId = bannerParameter[2];

        if (TextUtils.isEmpty(unitId)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // The SDK is started first; bidding waits for the next call
        if (!MintegralInitManager.getInstance().isInit()) {
            // The whole adIdVals string is passed as the init argument.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The bid uses an empty placement id and the slot id from configuration.
        BidManager bidManager = new BidManager("", unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // Failure reports a price of 0 and leaves responsed as it was.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);

                // A missing response, token or price is handled like a failure, with price 0.
                if (bidResponsed == null || TextUtils.isEmpty(bidResponsed.getBidToken()) || TextUtils.isEmpty(bidResponsed.getPrice())) {
                    notifyBidPrice(0);
                    return;
                }
                double price = Double.parseDouble(bidResponsed.getPrice());
                // The SDK price is divided by 1000 before it is reported: "2500" becomes 2.5.
                price = price / 1000;
                responsed = bidResponsed;
                notifyBidPrice(price);
            }
        });
        bidManager.bid();

        // The returned object carries no price; the price comes later through notifyBidPrice from
        // the listener above.
        return new bidding.BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String platformId, Map<String, Object> extProxy) {
        // The base class handles the result first; with no stored bid response, no notice is sent.
        super.receiveBidResult(isWin, winnerPrice, platformId, extProxy);

        if(responsed == null){
            return;
        }

        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // A loss is reported with the price-not-highest reason whatever winnerPrice was.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals is "appId,appKey,slotId"; with fewer than three entries no request is made.
        String[] bannerParameter = adPlatConfig.adIdVals.split(",");
        if (bannerParameter.length < 3) {
            return false;
        }
        String appId = bannerParameter[0];
        String appKey = bannerParameter[1];
        String slotId = bannerParameter[2];
        log(" unitid: " + slotId);

        // appId and the slot id must be non-empty. appKey is not checked.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", slotId);
                // Asks for a single ad with video allowed.
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);

                // With no bid response nothing is loaded, so no load callback follows.
                if (mMBNativeHandler != null && responsed != null) {
                    mMBNativeHandler.bidLoad(responsed.getBidToken());
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler, the campaign and the rendered view must all be present; otherwise
                // nothing is attached and no error is reported.
                if(mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null){
                    // The view is registered with the handler for the campaign before it is added
                    // to the banner.
                    mMBNativeHandler.registerView(cacheNativeBannerView,campaign);

                    // Full width and content height, centred in its parent.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(cacheNativeBannerView,layoutParams);
                }
            }
        });
    }
}

/*
 * Shows Vungle native ads as a banner through server-side bidding. The bid flow matches the
 * interstitial adapter, except that the request sends instl 0 and no floor fields. startRequestAd
 * loads a NativeAd from the stored markup. startShowAd renders on the UI thread only when the
 * loaded ad has a title. renderBannerView builds a layout with NativeAdRenderView; on success it
 * registers that layout with the ad for interaction and adds the rendered view. onFinishClearCache
 * reverses this by removing the layout from rootView and unregistering the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.AppContext;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.PriceFormatter;
import com.jh.utils.LogUtil;
import com.jh.view.NativeAdRenderView;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdEventListener;

public class VungleNativeBannerS2S extends BannerAdapterBase {
    private static final String TAG = "------Vungle S2S Native Banner ";
    /**
     * Created in startRequestAd and unregistered and nulled in onFinishClearCache.
     */
    private NativeAd mNativeAd;
    /**
     * Rebuilt on every render, and the same layout is removed from rootView on clearing.
     */
    private FrameLayout mBannerLayout;
    private String placementId = null;
    public static final int ADPLAT_S2S_ID = 195;
    /**
     * Kept so receiveBidResult can report against this bid's nurl and lurl; null until onBidResult
     * runs.
     */
    private BidResult resultBidder;
    /**
     * The bid's payload, passed to NativeAd.load in startRequestAd.
     */
    private String adMarkup;

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    public VungleNativeBannerS2S(ViewGroup viewGroup, Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdEventListener adEventListener) {
        super(viewGroup, ctx, adPlatConfig, adzConfig, adEventListener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Clears the listener field, detaches the current banner layout and unregisters the ad's
        // views before dropping the ad.
        nativeAdListener = null;
        // rootView is checked because removal needs a parent container.
        if (rootView != null) {
            rootView.removeView(mBannerLayout);
        }
        if (null != mNativeAd) {
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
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

        String token = VungleAds.getBiddingToken(AppContext.getContext().getApplicationContext());
        return new BidRequest()
                .setAppId(ids[0])
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.intToString(7))
                .setAdzTag(PriceFormatter.intToString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        this.resultBidder = result;
        adMarkup = result.getPayLoad();
        notifyBidPrice(result.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWin, double secPrice, String secAdsourceId, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secPrice, secAdsourceId, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), secPrice, secAdsourceId);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Refuses the request when there is no context or the Activity is finishing, before any ad
        // object is created.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(nativeAdListener);
        mNativeAd.load(adMarkup);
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
                // An ad with a missing or empty title is not rendered, and nothing is reported for
                // it.
                if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                    renderBannerView();
                }
            }
        });
    }

    private void renderBannerView() {
        // The media view is kept final so the render callback can pass it to
        // registerViewForInteraction.
        final MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);

        NativeAdRenderView.Builder builder = new NativeAdRenderView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(mBannerLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText())
                .setMediaLayoutType(1)
                .setMediaH(CommonUtils.dip2px(ctx, 56.0f))
                .setMediaW(CommonUtils.dip2px(ctx, 100.0f));

        NativeAdRenderView renderView = builder.build(ctx);
        renderView.render(new NativeAdRenderView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeAdRenderView adRenderView) {
                log("onRenderSuccess ");
                //register view for interaction
                List<View> mandatoryView = new ArrayList<View>();
                // The banner layout is the only entry in the clickable-view list, and no icon view
                // is given.
                mandatoryView.add(mBannerLayout);
                mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null, mandatoryView);
                // The rendered view is added only after the ad is registered with the layout.
                addAdView(adRenderView);
            }

            @Override
            public void onRenderFail(String errorMsg) {
                log("onRenderFail ");
                // A render failure is reported as a request failure rather than a show error.
                notifyRequestAdFail(errorMsg);
            }
        });
    }

    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // No failure is reported once isTimeOut is set or the activity is gone or finishing.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // Play failures pass on the SDK's code and message, but unlike the interstitial
            // adapter no close follows.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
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
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            // The creative id is set before success is reported.
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }
    };

}

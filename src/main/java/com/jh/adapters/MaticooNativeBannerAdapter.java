/*
 * Requests a native ad, renders it into a banner-sized view and adds that view to the root
 * container when shown. startRequestAd starts SDK init first if needed and returns false that
 * time, then calls loadBanner. On load success, renderBannerView builds a NativeAdRenderView; only
 * after a successful render does it cache the view, register the text views as click targets and
 * report success. startShowAd adds the cached view on the UI thread, and onFinishClearCache
 * destroys the ad and drops the view references.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import listener.AdEventListener;
import com.common.common.utils.CommonUtils;
import com.jh.utils.LogUtil;
import com.jh.view.NativeAdRenderView;
import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdListener;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;
import com.maticoo.sdk.ad.utils.AdSize;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;
import config.AdPlatConfig;
import config.AdzConfig;

import java.util.ArrayList;
import java.util.List;

public class MaticooNativeBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_ID = 259;
    private static final String TAG = "------ZMaticoo NativeBanner ";
    /**
     * Keeps the latest loaded ad so onFinishClearCache can destroy it.
     */
    private NativeAd mNativeAd;
    private NativeAdRenderView mNativeBannerView;
    /**
     * Set only on a successful render; startShowAd adds it only when it is non-null, so a failed
     * render shows nothing.
     */
    private NativeAdRenderView cacheBannerView;

    public MaticooNativeBannerAdapter(ViewGroup rootView, Context ctx, AdPlatConfig cfg, AdzConfig adzConfig, AdEventListener adEventListener) {
        super(rootView, ctx, cfg, adzConfig, adEventListener);
    }

    private void loadBanner(String placementId) {

        // The 100x56 ad size matches the 100x56 dp media box built in renderBannerView. The
        // required elements come from MaticooSdkManager, and the load listener is attached here
        // rather than on the loader.
        NativeAdOptions options = new NativeAdOptions.Builder()
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(MaticooSdkManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        AdLoader adLoader = new AdLoader.Builder(ctx, placementId)
                .setNativeAdOptions(options)
                .setVideoOptions(videoOptions)
                .build();

        // The outcome arrives asynchronously through mNativeAdListener.
        adLoader.loadAd();
    }


    private NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onAdLoadSuccess(String placementId, NativeAd nativeAd) {
            // A null ad is reported as a failure with an empty message, so the caller gets one
            // outcome either way.
            if (nativeAd != null) {
                mNativeAd = nativeAd;
                log("onAdLoadSuccess ");
                // Success is not reported here; it waits until the render callback succeeds.
                renderBannerView(nativeAd);
            } else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }


        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            // When error is null the failure message stays empty; otherwise it joins the code and
            // message into one string.
            String errMsg = "";
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errMsg);
            notifyRequestAdFail(errMsg);

        }


        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            log("onAdDisplayFailed ");
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        // A close event is ignored and reports nothing to the base adapter.
        @Override
        public void onAdClosed(String placementId) {

        }

    };

    private void renderBannerView(NativeAd nativeAd) {
        // When the activity is gone this returns without reporting success or failure.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        NativeAdView view = new NativeAdView(this.ctx);
        view.setNativeAd(nativeAd);

        MediaView mediaView = new MediaView(this.ctx);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // The three text views are final so the render callback can register them as click targets
        // after the render finishes.
        final TextView titleView = new TextView(this.ctx);
        final TextView descView = new TextView(this.ctx);
        final TextView actionView = new TextView(this.ctx);

        // The title, body and call-to-action text are paired with their views, and the media box
        // is converted from dp to pixels for the current screen density.
        NativeAdRenderView nativeAdRenderView = new NativeAdRenderView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(view)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getHeadline())
                .setTitleView(titleView)
                .setDesc(nativeAd.getBody())
                .setDescView(descView)
                .setCtaText(nativeAd.getCallToAction())
                .setActionView(actionView)
                .setMediaLayoutType(1)
                .setMediaH(CommonUtils.dip2px(this.ctx,56.0f))
                .setMediaW(CommonUtils.dip2px(this.ctx,100.0f))
                .build(this.ctx);

        nativeAdRenderView.render(new NativeAdRenderView.RenderCallback() {
            @Override
            public void onRenderSuccess(final NativeAdRenderView renderView) {
                // The rendered view is cached before interaction is registered, so registration
                // and startShowAd both use this same instance.
                cacheBannerView = renderView;
                List<View> clickViews = new ArrayList<>();
                clickViews.add(titleView);
                clickViews.add(descView);
                clickViews.add(actionView);

                // Interaction is bound to the rendered view, with the media view and the title,
                // description and action views as clickable areas.
                nativeAd.registerViewForInteraction(cacheBannerView, mediaView, clickViews);
                log("onRenderSuccess ");
                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String errorMsg) {
                notifyRequestAdFail(errorMsg);
                log("onRenderFail " + errorMsg);
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        this.mNativeAdListener = null;
        if (this.rootView != null && mNativeBannerView != null) {
            this.rootView.removeView(this.mNativeBannerView);
            mNativeBannerView = null;
        }
        // Destroying and then nulling the ad means a second call skips this step.
        if (this.mNativeAd != null) {
            this.mNativeAd.destroy();
            this.mNativeAd = null;

        }
        if (cacheBannerView != null) {
            cacheBannerView = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        // Expects "appId,placementId"; any values after the second are ignored.
        String[] appIdPids = adPlatConfig.adIdVals.split(",");
        if (appIdPids.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = appIdPids[0];
        String placementId = appIdPids[1];

        // The first call only starts init, with no callback, and reports false; the ad loads on a
        // later request once isInit returns true.
        if (!MaticooSdkManager.getInstance().isInit()) {
            MaticooSdkManager.getInstance().initSDK(this.ctx, appId, null);
            return false;
        }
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
                // The cache is checked when the task runs on the UI thread, not when startShowAd
                // is called.
                if (cacheBannerView != null) {
                    addAdView(cacheBannerView);

                }
            }
        });
    }

    private void log(String message) {
        // Each log line is prefixed with the plat id so several adapters can be told apart.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);
    }
}

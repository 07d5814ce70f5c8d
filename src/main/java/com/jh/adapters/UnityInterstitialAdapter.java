/*
 * Requests and shows a Unity Ads interstitial for a configured placement and passes load and show
 * events to the base adapter. A request starts SDK initialisation, and the load is made from the
 * success callback. The load listener sets adLoaded, and the show listener passes on start, click,
 * completion and failure. adLoaded is the adapter's only readiness state. It is cleared before
 * each load, on timeout, on clear and as soon as a show is posted, and it is set by a load
 * callback. The show timeout depends on a stored configuration flag.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.ConfigStore;
import com.jh.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity interstitial. Each request initialises the SDK through UnitySdkManager and loads the
 * placement only after initialisation succeeds.
 */
public class UnityInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * 当前插屏是否加载成功
     */
    private boolean adLoaded = false;
    /**
     * Unity 插屏广告位 ID
     */
    private String placementId = null;

    public static final int ADPLAT_ID = 642;

    public UnityInterstitialAdapter(Context context, config.AdPlatConfig adPlatConfig, config.AdzConfig adzConfig, listener.AdListener2 adListener) {
        super(context, adPlatConfig, adzConfig, adListener);
    }

    @Override
    public int getShowOutTime() {
        // When the stored flag UNITY_IS_SHOW_FLAG is false or absent, the show timeout is 60 *
        // 1000 = 60000 ms; otherwise the base value is used.
        if (!ConfigStore.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Unity Interstitial " + msg);
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // With no context or a finishing Activity, the flag is left unchanged.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        // The flag is cleared before finish() is called, so isLoaded reports false after a
        // timeout.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        String[] unityParameters = adPlatConfig.adIdVals.split(",");

        if (unityParameters.length < 2) {
            return false;
        }
        String gameId = unityParameters[0];
        // Kept on the adapter so startShowAd later shows the same placement.
        placementId = unityParameters[1];
        // adIdVals is "gameId,placementId". A failed initialisation is reported as a request
        // failure.
        UnitySdkManager.getInstance().initSDK(ctx, gameId, new BaseInitManager.InitCallback2() {
            @Override
            public void onInitSucceed(Object result) {
                log("广告开始请求 placementId:" + placementId);
                // Cleared before loading so the guard in the load callback lets this load notify
                // success once.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("onInitFail");
            }
        });

        // True only means the request was started; success or failure is reported later by the
        // listeners.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);

            }
        });
        // Cleared right after the show is posted and before it runs on the UI thread, so isLoaded
        // is false as soon as a show is asked for.
        adLoaded = false;
    }

    /**
     * Unity 广告加载回调
     */
    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            log("onUnityAdsAdLoaded s " + placementId);
            // The guard means repeated load callbacks for one load notify success only once.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            // The SDK's message, not the error enum, is passed on as the failure reason.
            notifyRequestAdFail(message);
        }
    };

    /**
     * Unity 广告展示回调
     */
    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowClick(String placementId) {
            log("onUnityAdsShowClick  ");
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete  ");
            // The completion state is not checked; every completion is reported as a close.
            notifyCloseAd();

        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // A show failure is reported with code 0 and then also as a close, so listeners
            // receive both.
            notifyShowAdError(0, message);
            notifyCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            log("onUnityAdsShowStart  ");
            notifyShowAd();
        }
    };
}

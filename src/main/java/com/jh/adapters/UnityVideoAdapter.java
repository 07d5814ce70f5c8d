/*
 * Runs a Unity Ads rewarded video inside the BaseAdAdapter flow. startRequestAd takes the game id
 * and placement id from the config. It initialises the SDK through UnitySdkManager and then loads
 * the placement. The adLoaded flag is set by the load listener and cleared by a new request, a
 * show, a timeout or a cache clear, and isLoaded reports it. The show listener turns playback
 * events into notify calls, and a reward is given only when the video completes.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.ConfigStore;
import com.jh.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityVideoAdapter extends BaseAdAdapter {
    public final static int ADPLAT_ID = 642;
    /**
     * True from a load callback until the next show, request, timeout or cache clear.
     */
    private boolean adLoaded = false;
    /**
     * Set by startRequestAd and read when showing, so it is null until the first request.
     */
    private String placementId = null;

    public UnityVideoAdapter(Context context, config.AdPlatConfig adPlatConfig, config.AdzConfig adzConfig,
            listener.VideoAdListener videoAdListener) {
        super(context, adPlatConfig, adzConfig, videoAdListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Unity Video " + msg);
    }

    @Override
    public int getShowOutTime() {
        // When the "UNITY_IS_SHOW_FLAG" config value is false or absent, the show timeout is fixed
        // at 60000 ms. Otherwise the base class value is used.
        if (!ConfigStore.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60000;
        } else {
            return super.getShowOutTime();
        }
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded" + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        // The flag is cleared only while the Activity is still alive.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // The input "g1,p1" gives gameId "g1" and placementId "p1". With fewer than two entries
        // the method returns false and no request is made.
        String[] adIdVar = adPlatConfig.adIdVals.split(",");

        // needs both the game id and the placement id
        if (adIdVar.length < 2) {
            return false;
        }
        String gameId = adIdVar[0];
        placementId = adIdVar[1];

        UnitySdkManager.getInstance().initSDK(ctx, gameId, new BaseInitManager.InitCallback2() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:" + placementId);
                // The flag is reset before loading so that the next load callback counts as new
                // and notifies once.
                adLoaded = false;
                com.unity3d.ads.UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("onInitFail");
            }
        });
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
                com.unity3d.ads.UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // The flag is cleared as soon as the show is posted, before it runs on the UI thread, so
        // isLoaded turns false at once.
        adLoaded = false;
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            log("onUnityAdsAdLoaded s " + placementId);
            // This guard stops repeated load callbacks from sending notifyRequestAdSuccess more
            // than once while the ad is already loaded.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            notifyRequestAdFail(message);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // A show failure reports both the error and a close.
            notifyShowAdError(0, message);
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            log("onUnityAdsShowStart:" + placementId);
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            log("onUnityAdsShowClick:" + placementId);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:" + placementId);

            // Completion and reward are reported only for the COMPLETED state, so a skipped video
            // closes without a reward.
            if (UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(unityAdsShowCompletionState)) {
                log("video complete");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            // A close is reported for every completion state.
            notifyCloseVideoAd();
        }

    };

}

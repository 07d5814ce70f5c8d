/*
 * Loads and shows a rewarded video for one placement through the Maticoo SDK and passes its
 * callbacks on to the base adapter's notify methods. A request reads the app key and placement
 * from configuration and initialises the SDK through MaticooSdkManager. Only after that succeeds
 * does it bind the shared listener to the placement and load. Showing checks readiness again on
 * the UI thread. The placement id in mPid links the request, the readiness checks, showing and
 * cleanup, so startRequestAd must run before any of them.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;

public class MaticooRewardedVideoAdapter extends BaseAdAdapter{

    public final static int ADPLAT_ID = 258;
    private final static String TAG ="------ZMaticoo Video ";
    /**
     * Set by startRequestAd from the second configuration entry and null until the first request.
     */
    private String mPid;

    public MaticooRewardedVideoAdapter(Context context, config.AdPlatConfig adPlatConfig, config.AdzConfig adzConfig, listener.VideoAdListener videoAdListener) {
        super(context, adPlatConfig, adzConfig, videoAdListener);
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG+msg);
    }
    

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK for the stored placement rather than from a local flag.
        return RewardedVideoAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Releases the SDK's ad for the stored placement before the listener reference is dropped.
        RewardedVideoAd.destroy(mPid);
        mRewardedVideoListener = null;
    }

    @Override
    public boolean startRequestAd() {

        // The cast treats ctx as an Activity; a finishing Activity means no request is started.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        // For adIdVals "k,p", appKey is "k" and mPid becomes "p"; any further entries are ignored.
        String[] parameter = adPlatConfig.adIdVals.split(",");
        if (parameter.length < 2) {
            log( "参数配置错误 ");
            return false;
        }
        String appKey = parameter[0];
        mPid = parameter[1];
        // The load starts only after initialisation succeeds. A failed initialisation is reported
        // as a request failure.
        MaticooSdkManager.getInstance().initSDK(ctx, appKey, new BaseInitManager.InitCallback2() {
            @Override
            public void onInitSucceed(Object result) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("onInitFail");
            }
        });
        // True only means the request was started; the result arrives later through the notify
        // callbacks.
        return true;
    }




    private void loadVideo() {
        log("loadVideo ");
        // The listener is bound to this placement just before loading, so load, show and close
        // events for mPid reach mRewardedVideoListener.
        RewardedVideoAd.setAdListener(mPid, mRewardedVideoListener);
        RewardedVideoAd.loadAd(mPid);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread; if the ad is not ready the call
                // does nothing and reports no error.
                if (isLoaded()) {
                   RewardedVideoAd.showAd(mPid);
                }
            }
        });
    }


    /**
     * Turns SDK events into base notifications. The showed and completed callbacks are ignored, so
     * the start comes from onRewardedVideoAdStarted and completion is reported together with the
     * reward.
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdStarted(String placementId) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdClicked(String placementId) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdShowed(String placementId) {
        }

        @Override
        public void onRewardedVideoAdRewarded(String placementId) {
            log("onRewardedVideoAdRewarded ");
            // The reward is reported with an empty string, and completion is sent right after it.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdCompleted(String placementId) {

        }

        @Override
        public void onRewardedVideoAdClosed(String placementId) {
            log("onRewardedVideoAdClosed ");
            //关闭需要延迟处理
            // Posted to the main looper 150 ms later, whichever thread the callback arrived on.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 150);
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(String placementId) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            // A null error still produces a failure notification, with an empty message.
            String errorMsg = "";
            if(error != null){
                errorMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed "+errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onRewardedVideoAdShowFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            log("onRewardedVideoAdShowFailed ");
            notifyShowAdError(error.getCode(),error.getMessage());
        }
    };

}

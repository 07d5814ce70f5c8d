/*
 * Loads and shows a Mintegral new-interstitial ad through one MBNewInterstitialHandler kept per
 * unit ID. startRequestAd reads the unit ID from the third comma-separated value, waits for
 * MintegralInitManager, and then runs loadVideo on the UI thread. loadVideo reuses the handler for
 * an unchanged unit and reports success at once when it already holds a ready ad; otherwise it
 * calls load and waits for videoListener. videoListener turns SDK events into the base adapter's
 * request, show, click and close notifications. isLoaded and startShowAd both depend on the
 * handler's isReady.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

public class MintegralInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 661;
    public final static int ADPLAT_ID2 = 804;

    private String mPid;

    public MintegralInterstitialAdapter(Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(context, adPlatConfig, adzConfig, adListener);
    }

    private MBNewInterstitialHandler interHandler = null;
    /**
     * Set on every handler loadVideo creates, so all SDK events arrive here.
     */
    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // A load success counts only if the handler also reports ready; otherwise a request
            // failure is notified.
            if (interHandler != null && interHandler.isReady()) {

                String creativeId = interHandler.getRequestId();
                String creativeIdWithUnitId = interHandler.getCreativeIdWithUnitId();

                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);

                setCreativeId(creativeId);

                notifyRequestAdSuccess();

            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + errorMsg);

            // Dropping the handler makes the next loadVideo build a new one.
            if (interHandler != null) {
                interHandler = null;
            }

            // The SDK gives only a message, so the code is 0; a close is also notified after the
            // error.
            notifyShowAdError(0, errorMsg);
            notifyCloseAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

    };

    private void loadVideo(final String pid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is built on the first load or when the unit ID changes; otherwise
                // the existing one and its cached ad are reused.
                if (interHandler == null || !pid.equals(mPid)) {
                    interHandler = new MBNewInterstitialHandler(ctx, "", pid);
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                mPid = pid;
                // An ad still ready from an earlier load is reported at once without a new load.
                if (interHandler.isReady()) {
                    log(" loadVideo isReady ");

                    String creativeId = interHandler.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);

                    notifyRequestAdSuccess();
                } else {
                    log("loadVideo noReady");
                    interHandler.load();
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        return (interHandler != null && interHandler.isReady());
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interHandler != null && interHandler.isReady()) {
                        interHandler.show();
                    }
                }
            });
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }

        if (interHandler != null) {
            // Detaches the listener before dropping the handler, so it gets no further callbacks.
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        String[] adIds = adPlatConfig.adIdVals.split(",");

        // The unit ID is the third value: "app,key,unit" gives "unit". Java's split drops trailing
        // empties, so "a,b," has length 2 and returns false.
        if (adIds.length < 3) {
            return false;
        }
        final String unitId = adIds[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        // ctx is cast to Activity, and a finishing Activity ends the request before init.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new BaseInitManager.InitCallback2() {
            @Override
            public void onInitSucceed(Object result) {
                loadVideo(unitId);
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("onInitFail");
            }


        });
        return true;
    }

    /**
     * Static and shared by all instances; every log call rewrites it with the current platId.
     */
    private static String TAG = "661------Mintegral New Inters ";

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral New Inters ";
        LogUtil.LogDByDebug(TAG + msg);
    }

}

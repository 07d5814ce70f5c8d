/*
 * Loads and shows Mintegral reward videos for one ad platform config. startRequestAd takes the
 * unit id from the config and asks MintegralInitManager to initialize the SDK. Once that succeeds,
 * loadVideo runs on the UI thread and either reuses the current handler or builds a new one. It
 * then reports an already cached ad straight away or starts a load. The single rewardVideoListener
 * turns SDK events into the base adapter's request, show, click, reward and close notifications.
 * startShowAd plays the ad only while the handler is ready, and onFinishClearCache detaches the
 * listener and drops the handler.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import config.AdzConfig;
import config.AdPlatConfig;
import listener.VideoAdListener;

public class MintegralRewardVideo extends BaseAdAdapter {


    /**
     * Built in loadVideo and rebuilt whenever the unit id changes. It is null before the first
     * load and after onFinishClearCache.
     */
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;

    public static final int ADPLAT_ID = 661;
    /**
     * Static, and rewritten by every log call from adPlatConfig.platId, so ADPLAT_ID only sets its
     * starting value.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral Video ";
    /**
     * The unit id the current handler was built for; loadVideo compares against it to decide
     * whether the handler can be reused.
     */
    private String mPid;

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * A single listener attached to every handler this adapter creates, so callbacks reach the
     * adapter whichever handler fired them.
     */
    RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // The load callback alone is not enough. Success is reported only if the handler
            // exists and says it is ready; otherwise the request is failed.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                String requestId = mMTGRewardVideoHandler.getRequestId();// 当前广告内容对应的requestId Get the requestId of the current advertising content
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();//当前广告内容对应的CreativeId Creative Id of the current advertising content
                log("creativeId:" + requestId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                // The request id, not creativeIdWithUnitId, is what gets recorded as the creative
                // id.
                setCreativeId(requestId);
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
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // Completion grants the reward right away, before onAdClose arrives.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");

        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onShowFail");
            // A failed show also sends a close, with the error code fixed at 0.
            notifyShowAdError(0, errorMsg);
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }
    };

    public MintegralRewardVideo(Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, VideoAdListener videoAdListener) {
        super(context, adPlatConfig, adzConfig, videoAdListener);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }


    @Override
    public boolean isLoaded() {
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // The listener is detached before the handler is dropped, so late SDK callbacks no
            // longer reach this adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals is split on commas and only index 2 is used; for example, "a,b,c" gives "c".
        // split drops trailing empty entries, so "a,b," has length 2 and the request fails at
        // once.
        String ids[] = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return false;
        }
        String unitId = ids[2];
        log(" unitid: " + unitId);
        // ctx is cast to Activity here, in loadVideo and in startShowAd. A finishing activity
        // refuses the request.
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Loading waits for SDK init. An init failure is reported as a request failure.
        MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new BaseInitManager.InitCallback2() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo(unitId);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("onInitFail");
            }
        });

        // true only means the request has started. The result arrives later through the listener
        // or onInitFail.
        return true;
    }

    private void loadVideo(String unitId) {
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The handler is reused when the unit id is unchanged, so an ad it already cached
                // can be reported without another load.
                if (mMTGRewardVideoHandler == null || !unitId.equals(mPid)) {
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitId);
                    mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                }
                mPid = unitId;

                // A ready handler is reported as a success directly, mirroring onVideoLoadSuccess.
                // Otherwise load() leads to the listener's load callbacks.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    String requestId = mMTGRewardVideoHandler.getRequestId();// 当前广告内容对应的requestId Get the requestId of the current advertising content
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();//当前广告内容对应的CreativeId Creative Id of the current advertising content
                    log("creativeId:" + requestId);
                    log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();
                } else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }
            }
        });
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
                // Readiness is checked again inside the posted task, because onFinishClearCache
                // may null the handler before the task runs.
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                    mMTGRewardVideoHandler.show();
                }
            }
        });

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout is handed to the base adapter's finish(); this method releases nothing itself.
        finish();
    }
}

/*
 * Loads and shows a video ad through ApiVideoView and maps the view's callbacks to the base
 * adapter's notify methods. startRequestAd reads the comma-separated config values, works out an
 * api id, and builds and loads the view on the activity's UI thread. The success callback sets
 * mIsLoad, which isLoaded reports, and startShowAd then shows the same view. mApiId and
 * mLocationId are set when the view is built and tag every reported event.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import listener.VideoAdListener;
import com.common.common.UserApp;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.CommonUtils;
import com.jh.utils.LogUtil;
import com.self.api.config.ApiSdkConfig;
import com.self.api.utils.ApiEventReporter;
import com.self.api.utils.ApiVideoListener;
import com.self.api.view.ApiVideoView;
import config.AdzConfig;
import config.AdPlatConfig;

public class ApiVideoAdapter extends BaseAdAdapter {
    // 广告商编号
    public static final int ADPLAT_ID = 0;
    /**
     * Holds the view built by the latest request. It stays null until startRequestAd's UI-thread
     * task runs, so startShowAd, onPause and onResume do nothing before then.
     */
    private ApiVideoView mVideoView;
    //设置Log的Tag
    private String TAG = "AdvApi Video";
    //是否成功返回广告
    private boolean mIsLoad = false;
    /**
     * These two are copied on the UI thread when the view is built and sent with each reported
     * event; they keep their defaults (0 and null) until then.
     */
    private int mApiId;
    private String mLocationId;

    public ApiVideoAdapter(Context context, AdPlatConfig cfg, AdzConfig adzConfig, VideoAdListener videoAdListener) {
        super(context, cfg, adzConfig, videoAdListener);
    }

    @Override
    public boolean startRequestAd() {
        // Clearing the creative id first keeps an earlier ad's id from carrying over to this
        // request.
        setCreativeId("");

        TAG = adPlatConfig.platId + "---Api Video---";
        log("广告开始");

        // 判断网络
        if (!NetworkChecker.getInstance().isNetworkAvailable(ctx)) {//网络未连接
            // This return comes before mIsLoad is reset, so a network failure leaves the previous
            // load state as it was.
            return false;
        }

        // 获取广告的参数
        String[] appIdPids = adPlatConfig.adIdVals.split(",");
        // 获取广告商编号
        int platId = adPlatConfig.platId;
        // Integer division reduces long ids to a base id, e.g. 52801 / 100 = 528.
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (521 == platId) {
            // For this id the configured values are ignored and the fixed pair "1","1" is used.
            appIdPids = new String[]{"1", "1"};
        }

        if (528 == platId || 532 == platId) {
            // For these ids the config holds only the pid, and "1" is prepended as appid: "abc"
            // becomes {"1","abc"}, while an empty config becomes {"1",""} and fails the empty
            // check below.
            appIdPids = new String[]{"1", appIdPids[0]};
        }
        // 设置未准备好状态
        mIsLoad = false;
        // 判断参数是否足够
        if (appIdPids.length < 2) {
            return false;
        }
        String appid = appIdPids[0];
        String pid = appIdPids[1];
        // 判断参数是否为空
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx must be an Activity here, since it is cast both to check isFinishing and to post the
        // load to the UI thread.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // Uses the second element of the array that ApiIdsHelper returns for the base plat id.
            final int apiId = ApiIdsHelper.getApiIds(platId)[1];
            log("apiId : " + apiId);
            log("appid : " + appid);
            log("pid : " + pid);
            ((Activity) ctx).runOnUiThread(new Runnable() {
                // This runs later on the UI thread, so startRequestAd returns before the view
                // exists and the outcome arrives only through videoListener.
                public void run() {
                    if (apiId == 21) {
                        // Only api id 21 initializes ApiSdkConfig, and it does so before the view
                        // is constructed.
                        ApiSdkConfig.getInstance().initSDK(ctx);
                    }
                    mApiId = apiId;
                    mLocationId = pid;
                    mVideoView = new ApiVideoView(ctx, apiId, appid, pid, videoListener);
                    //加载广告
                    mVideoView.load();
                }
            });
            // True means the request was posted, not that an ad has loaded.
            return true;
        }


        return false;
    }

    @Override
    public void startShowAd() {
        if (mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The start-show event is reported before show() so it is logged even if
                    // showing never produces onDisplayed.
                    ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_start_show, "video", mApiId, mLocationId);
                    mVideoView.show();
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    /**
     * Every ApiVideoView gets this listener, so its callbacks always describe the most recently
     * built view.
     */
    ApiVideoListener videoListener = new ApiVideoListener() {

        @Override
        public void onSpreadPrepareClosed() {
        }

        @Override
        public void onClosedAd(View view) {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 关闭视频");
                notifyCloseVideoAd();
            }
        }

        @Override
        public void onDisplayed(View adapterView) {
            log(" 展示视频  ");
            ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_show, "video", mApiId, mLocationId);
            notifyVideoStarted();
        }

        @Override
        public void onCompleted(View view) {
            notifyVideoCompleted();
            // Each completion is followed straight away by a reward notification with an empty
            // string.
            notifyVideoRewarded("");
        }

        @Override
        public void onClicked(View view) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onRecieveSuccess(View adapterView, String creativeId) {
            // Results that arrive after the base adapter's timeout or after the activity finishes
            // are dropped, so mIsLoad stays false and no success is reported.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求成功  ");
                mIsLoad = true;
                setCreativeId(creativeId);
                ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_success, "video", mApiId, mLocationId);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onRecieveFailed(View view, String errCode) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求失败 " + errCode);
                mIsLoad = false;
                notifyRequestAdFail(errCode);
            }
        }
    };

    /*
     * 是否有缓存
     */
    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Returns true when the IMEI from UserApp fails CommonUtils' validity check.
     */
    private boolean checkImeiFail() {
        return !CommonUtils.isValidImei(UserApp.getIMEI());
    }

}

/*
 * Loads and shows a Mintegral banner. startRequestAd checks the comma-separated ids and the SDK
 * state. loadAd then builds an MBBannerView on the UI thread, sized by screen orientation, and
 * starts its load. The shared listener turns load, impression, click and close callbacks into
 * adapter notifications, and startShowAd later adds the view to the container. onPause and
 * onResume forward to the view, and onFinishClearCache detaches, releases and drops it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.AppContext;
import com.common.common.ScreenUtils;
import com.common.common.utils.CommonUtils;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdEventListener;

public class MintegralBanner extends BannerAdapterBase {

    public final static int ADPLAT_ID = 661;
    /**
     * This field is static, so all instances share it; log overwrites it with the current
     * instance's platId before each use.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral Banner ";
    /**
     * Created anew by each loadAd call and set to null by onFinishClearCache; the callbacks and
     * startShowAd check it for null.
     */
    private MBBannerView mMBBannerView;

    BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onLoadSuccessed(MBridgeIds mbridgeIds) {
            // A success that arrives after the view was cleared is ignored, so no success is
            // reported for a released view.
            if (mMBBannerView == null) {
               return;
            }
            log("id: " + mbridgeIds + " onAdLoadSuccess 请求成功");
            // The view's request id serves as the creative id.
            String creativeId = mMBBannerView.getRequestId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onLoadFailed(MBridgeIds mbridgeIds, String msg) {
            String result = "id: " + mbridgeIds + " onAdLoadFailed 请求失败 " + " msg:" + msg;
            log(result);
            notifyRequestAdFail(result);
        }

        @Override
        public void onLogImpression(MBridgeIds mbridgeIds) {
            log("id: " + mbridgeIds + " ==onLogImpression==");
            // The shown event is sent at the SDK's impression callback, not when startShowAd adds
            // the view.
            notifyShowAd();
        }

        @Override
        public void onClick(MBridgeIds mbridgeIds) {
            log("id: " + mbridgeIds + " onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onLeaveApp(MBridgeIds mbridgeIds) {
            log("id: " + mbridgeIds + " ==onLeaveApp==");
        }

        @Override
        public void showFullScreen(MBridgeIds mbridgeIds) {
            log("id: " + mbridgeIds + " ==showFullScreen==");
        }

        @Override
        public void closeFullScreen(MBridgeIds mbridgeIds) {
            log("id: " + mbridgeIds + " ==showFullScreen==");
        }

        @Override
        public void onCloseBanner(MBridgeIds mbridgeIds) {
            log("id: " + mbridgeIds + " onAdDismissed 关闭广告");
            notifyCloseAd();
        }
    };

    public MintegralBanner(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdEventListener adEventListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adEventListener);
    }

    private void loadAd(String unitId) {
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation comes from the screen size: for example, 2400 wide by 1080 high
                // counts as landscape, and 1080 by 2400 counts as portrait.
                int screenWidth = CommonUtils.getScreenWidth(AppContext.getContext());
                int screenHeight = CommonUtils.getScreenHeight(AppContext.getContext());
                // landscape: fixed 320x50 banner (type 4); portrait: full-width banner (type 5)
                int bannerType = screenWidth > screenHeight ? 4 : 5;

                mMBBannerView = new MBBannerView(ctx);
                RelativeLayout.LayoutParams rlp;
                // The layout size matches the banner size: full width by 56dp in portrait,
                // 320x50dp in landscape, and centered in the parent either way.
                if(bannerType == 5){
                    rlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            CommonUtils.dip2px(AppContext.getContext(), 56));
                }else {
                    rlp = new RelativeLayout.LayoutParams(
                            CommonUtils.dip2px(AppContext.getContext(), 320),
                            CommonUtils.dip2px(AppContext.getContext(), 50));
                }
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mMBBannerView.setLayoutParams(rlp);

                if(bannerType == 5){
                    // The portrait size passes the ScreenUtils screen width and 56dp converted by
                    // dip2px, while the landscape size passes 320 and 50 unchanged.
                    BannerSize bannerSize = new BannerSize(5, ScreenUtils.getScreenWidth(
                            AppContext.getContext()), CommonUtils.dip2px(AppContext.getContext(), 56));
                    mMBBannerView.init(bannerSize,"",unitId);
                }else {
                    BannerSize bannerSize = new BannerSize(4, 320, 50);
                    mMBBannerView.init(bannerSize, "", unitId);
                }


                mMBBannerView.setAllowShowCloseBtn(false);//设置是否显示关闭按钮
                mMBBannerView.setRefreshTime(0);//设置自动刷新时间
                mMBBannerView.setBannerAdListener(bannerAdListener);
                // The outcome of the load arrives through bannerAdListener; loadAd itself reports
                // nothing.
                mMBBannerView.load();
            }
        });
    }

    private void log(String log) {
        TAG = adPlatConfig.platId + "------Mintegral Banner ";
        LogUtil.LogDByDebug(TAG + log);
    }

    @Override
    public void onFinishClearCache() {
        // The listener field is cleared first, but the view keeps its reference until
        // setBannerAdListener(null) below.
        if (bannerAdListener != null) {
            bannerAdListener = null;
        }
        // The view is removed from the container before release, so a released view does not stay
        // on screen.
        if (rootView != null && mMBBannerView != null) {
            rootView.removeView(mMBBannerView);
        }
        if (mMBBannerView != null) {
            mMBBannerView.setBannerAdListener(null);
            mMBBannerView.release();
            mMBBannerView = null;
        }
    }

    @Override
    public void onPause() {

        if (mMBBannerView != null){
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null){
            mMBBannerView.onResume();
        }

    }

    @Override
    public boolean startRequestAd() {
        // Needs three comma-separated entries, an app id, an app key and a unit id, for example
        // "a,k,u"; fewer entries, or an empty app or unit id, fail the request.
        String[] adGameIds = adPlatConfig.adIdVals.split(",");
        String appId,appKey, unitId;
        if (adGameIds.length < 3) {
            return false;
        }

        appId = adGameIds[0];
        appKey = adGameIds[1];
        unitId = adGameIds[2];

        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing() == true) {
            return false;
        }
        // If the SDK is not initialized, it gets the whole adIdVals string for init and this
        // request fails; a later request can load once init is done.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }
        // Returns true once loading is queued on the UI thread; success or failure is reported
        // later by the listener.
        loadAd(unitId);
        return true;

    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing() == true) {

            return;
        }
        ( (Activity)ctx).runOnUiThread(new Runnable() {
            public void run() {

                // Nothing is added if no view was created or the view has been cleared, and no
                // error is notified.
                if(mMBBannerView != null) {
                    addAdView(mMBBannerView);
                }
            }

        });
    }
}

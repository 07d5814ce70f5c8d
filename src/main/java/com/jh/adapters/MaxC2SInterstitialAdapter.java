/*
 * Loads and shows an AppLovin MAX interstitial through the video listener interface, and hands an
 * unfinished load to MaxAdCache so a later request for the same placement can reuse it.
 * startRequestAd takes the placement id from adIdVals, initializes the AppLovin SDK, then either
 * adopts a cached ad or calls loadAd. Load results pass through notifyAdLoad, which records
 * revenue as the bid price and sets sub-network report fields. requestC2STimeOut stores the
 * in-progress ad under the key made of the placement id, "_" and the zone key, and
 * isRequestingC2SInstanceAds reads that same key.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.utils.LogUtil;

import java.util.HashMap;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.VideoAdListener;

public class MaxC2SInterstitialAdapter extends BaseAdAdapter {
    public static final int ADPLAT_C2S_ID = 242;
    public static final String TAG = "------Max C2S Inters To Video ";
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private MaxInterstitialAd interstitialAd;
    private String mPid;
    private String mIntersLoadName = "";
    private boolean isCacheInstance;
    private boolean isStartLoad;

    private MaxAdReviewListener maxCreativeIdListener;

    /**
     * Set on display and cleared before each show, so closing reports completion and reward only
     * when the ad was actually displayed after the last show call.
     */
    private volatile boolean canReportVideoComplete = false;
    private double ecpm = 0d;
    /**
     * Sub-platform fields sent with reports; startRequestAd clears them and setBidPlatformId fills
     * them.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxC2SInterstitialAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, VideoAdListener videoAdListener) {
        super(ctx, adPlatConfig, adzConfig, videoAdListener);
    }

    MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log("onAdLoaded");

            notifyAdLoad(ad);
            // Inters ad is ready to show.
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed");
            canReportVideoComplete = true;
            notifyVideoStarted();
            // Only ads adopted from MaxAdCache report this extra event on display.
            if(isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden");
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("onAdLoadFailed: " + error.getMessage());
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log(" onAdDisplayFailed :" + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
        }
    };

    /**
     * Each call builds a fresh MaxInterstitialAd for mPid, so ctx must be an Activity. ecpm is
     * reset to 0 so a price from an earlier load is not reused.
     */
    private void loadAd() {
        isStartLoad = true;

        interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        ecpm = 0;

        interstitialAd.setListener(adListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                // Forwards the id to maxCreativeIdListener. requestC2STimeOut sets that listener
                // to the cache entry when the id had not arrived yet, so a cached ad still gets
                // its creative id.
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
                if (maxCreativeIdListener != null){
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId, ad);
                }
            }
        });
        interstitialAd.loadAd();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * Waits 500 ms on the main thread, then reads the network name and revenue and reports success
     * with that revenue as the price. A null ad is ignored. If the ad names no network, the
     * previous name is kept; it starts empty.
     */
    private void notifyAdLoad(MaxAd ad) {
        if (ad == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ad.getNetworkName() != null) {
                    mIntersLoadName = ad.getNetworkName();
                }
                log(" Inter Loaded name : " + mIntersLoadName + " pid " + ad.getNetworkPlacement());
                ecpm = ad.getRevenue();

                setBidPlatformId(mIntersLoadName);
                notifyRequestAdSuccess(ecpm);

                log("id: "+adPlatConfig.platId+", isBidding:"+isBidding());
            }
        },500);

    }

    /**
     * Max渠道下存在 子渠道
     * @param loadName
     */
    private void setBidPlatformId(String loadName) {
        // Only the exchange network adds fields: platformId 248, isSubPlat 3, and this adapter's
        // platId as pPlatId. Any other name leaves the map as it was.
        switch (loadName) {
            case NETWORKNAME_EXCHANGE:
                extraReportParameter.put("platformId", 248);
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        // Negative revenue is reported as 0; for example -1 gives 0, and 0.05 stays 0.05.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");

        // Uses the first comma-separated entry of adIdVals as the placement id, as startRequestAd
        // does. Returns true only while a cache entry exists for that key and its isLoadAds() is
        // false.
        String[] config = adPlatConfig.adIdVals.split(",");
        if(config.length<1){
            return false;
        }
        String pId = config[0];
        if (TextUtils.isEmpty(pId)) {
            return false;
        }
        MaxAdCacheEntry cache = MaxAdCache.getMaxAds(pId+"_"+getPlatAdzCodeAdzTypeKey());
        if(cache  == null){
            return false;
        }else {
            return !cache.isLoadAds();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // After a timeout the ad object has been handed to MaxAdCache, so it keeps its listener
        // and reference here. Otherwise the listener is detached and the ad dropped.
        if (interstitialAd != null && !isTimeOut) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad "+isStartLoad+" interstitialAd "+interstitialAd);

        // Caches the in-progress ad only if loadAd was reached. A known creative id is copied into
        // the entry; otherwise the entry becomes maxCreativeIdListener and gets the id when the
        // review listener fires.
        if(isStartLoad && interstitialAd!=null){
            String key = mPid+"_"+getPlatAdzCodeAdzTypeKey();
            MaxAdCacheEntry cache = new MaxAdCacheEntry(key,interstitialAd);
            if(!TextUtils.isEmpty(creativeId)){
                cache.setCreativeId(creativeId);
            }else{
                maxCreativeIdListener = cache;
            }
            MaxAdCache.putMaxAds(key,cache);
        }
    }

    @Override
    public boolean startRequestAd() {
        // Removes sub-platform fields left by the previous request so they are not reported for
        // this one.
        if(extraReportParameter.size() > 0){
            extraReportParameter.clear();
        }
        String[] config = adPlatConfig.adIdVals.split(",");
        if(config.length<1){
            return false;
        }
        String pId = config[0];
        mPid = pId;

        log("广告开始 pid : " + pId);
        if (TextUtils.isEmpty(pId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ApplovinSdkHolder.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        ApplovinSdkHolder.getInstance().initSDK(ctx, "", new BaseInitManager.InitCallback2() {
            @Override
            public void onInitSucceed(Object result) {
                // The activity and timeout are checked again because initialization may finish
                // after the request was abandoned.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                log("onInitSucceed");
                String key = mPid+"_"+getPlatAdzCodeAdzTypeKey();
                MaxAdCacheEntry cache = MaxAdCache.getMaxAds(key);
                // With no entry, the ad loads normally. With an entry whose isLoadAds() is true
                // and that holds an ad, the entry is removed from the cache. This adapter then
                // takes over the ad with its own listener and creative id and reports the load
                // from the stored ad info. An entry whose isLoadAds() is false starts no load.
                if(cache  == null){
                    loadAd();
                }else {
                    if(cache.isLoadAds()){
                        if(cache.getInterstitialAd() != null){
                            isCacheInstance = true;

                            MaxAdCache.removeMaxAds(key);
                            interstitialAd = cache.getInterstitialAd();
                            interstitialAd.setListener(adListener);
                            if(!TextUtils.isEmpty(cache.getCreativeId())){
                                setCreativeId(cache.getCreativeId());
                            }else {
                                // The creative id is not known yet, so the entry passes it on once
                                // it is generated.
                                cache.setMaxAdReviewListener(new MaxAdReviewListener() {
                                    @Override
                                    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                                        setCreativeId(creativeId);
                                    }
                                });
                            }
                            notifyAdLoad(cache.getAdInfo());
                        }
                    }
                }
            }

            @Override
            public void onInitFail(Object result) {
                log("onInitFail");
                notifyRequestAdFail("onInitFail");
            }
        });
        return true;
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
                // Reset before showing so that only a display following this call allows
                // completion and reward on close. If the ad is not ready, nothing is shown.
                canReportVideoComplete = false;
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });
    }
}

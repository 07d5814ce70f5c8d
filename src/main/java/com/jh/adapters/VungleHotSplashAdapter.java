/*
 * Serves a warm-start splash ad through a Vungle InterstitialAd. startRequestAd reads the app id
 * and placement from config and starts SDK init. Only when init succeeds does loadAd create the
 * interstitial and load it. Its listener maps load, play, click, impression and end events to the
 * base splash notify methods. isLoaded depends on the interstitial existing and being playable,
 * and startShowAd plays it on the UI thread only in that case; onFinishClearCache and
 * requestTimeOut only log.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import config.AdzConfig;
import config.AdPlatConfig;
import listener.SplashAdapterListener;

/**
 * HotSplash  热启动 开屏
 */
public class VungleHotSplashAdapter extends BaseSplashAdapter {

    public static final int ADPLAT_ID = 111;

    private static final String TAG = "------Vungle HotSplash ";

    //变量
    private String mPid;

    /**
     * Created anew by each loadAd, replacing any earlier one; it is null until the first
     * successful init.
     */
    private InterstitialAd mInterstitialAd;

    public VungleHotSplashAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, SplashAdapterListener splashAdapterListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, splashAdapterListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // False before loadAd has run, and false whenever the SDK says the ad cannot play, e.g.
        // before it has loaded.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        // The cast means ctx must be an Activity; any other Context throws ClassCastException.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appId = adIds[0];
        // Config is "appId,placementId", e.g. "a,p" gives appId "a" and placement "p"; extra
        // values are ignored.
        mPid = adIds[1];

        log("广告开始 ");
        log("appid: " + appId + " placementId:" + mPid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
            return false;
        }
        // Loading starts only after init succeeds. An init failure is reported as a request
        // failure, as the method has already returned true.
        VungleSdkManager.getInstance().initSDK(ctx, appId, new BaseInitManager.InitCallback2() {
            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("onInitFail");
            }

            @Override
            public void onInitSucceed(Object o) {
                loadAd();
            }
        });
        return true;
    }

    private void loadAd() {
        // Uses a default AdConfig and the placement saved by startRequestAd.
        mInterstitialAd = new InterstitialAd(ctx, mPid, new AdConfig());

        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToPlay:" +vungleError.getErrorMessage());
                // A play failure is reported as a show error and then as a close, so the splash
                // flow ends instead of waiting for onAdEnd.
                notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
                notifyCloseAd();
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
                // The creative id is recorded before success is reported, with an empty string if
                // the ad is null.
                setCreativeId(baseAd != null ? baseAd.getCreativeId():"");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }
        });
        // Starts the load; the outcome arrives through onAdLoaded or onAdFailedToLoad.
        mInterstitialAd.load(null);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // The Activity must still be alive both to post to its UI thread and to play the ad.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSplashAd();
            }
        });
    }

    private void showSplashAd() {
        // Checked again on the UI thread; if the ad cannot play, nothing is shown and no event is
        // sent.
        if (isLoaded()) {
            log("showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }

}

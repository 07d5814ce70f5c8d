/*
 * Loads and shows one Google Mobile Ads interstitial per request and passes its lifecycle and
 * revenue to the base adapter. startRequestAd resets the per-request flags and takes the first ad
 * unit ID. It then waits for AdmobInitManager and posts InterstitialAd.load on the UI thread with
 * mInterAdLoadListener. On load, that listener stores the ad, records whether AdMob itself or a
 * mediated network served it, and attaches a paid-event listener and a full-screen callback.
 * startShowAd later shows the stored ad, and isLoaded gates it by the load flag plus a one-hour
 * age limit that applies only to AdMob-served ads.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.utils.PriceFormatter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jh.report.ShowPriceReporter;
import com.jh.utils.AdPurchaseReporter;
import com.jh.utils.AdPurchaseReporter.PurchaseInfo;
import com.jh.utils.AdReportManager;
import com.jh.utils.AdReportManager.AdErrorInfo;
import com.jh.utils.LogUtil;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

/**
 * Interstitial adapter over the Google Mobile Ads InterstitialAd. A loaded ad counts as usable
 * only while interstitialLoaded is set and isReadyShow passes.
 */
public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 108;
    private boolean interstitialLoaded = false;
    private InterstitialAd mInterstitialAd;
    /**
     * isShow and isClick make show and click notify at most once per request; startRequestAd
     * clears both.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    private String mPid;
    /**
     * Load time in whole seconds since the epoch, set only for AdMob-served ads; 0 turns off the
     * age check in isReadyShow.
     */
    private long mInterLoadedTime = 0;
    /**
     * Mediation adapter class name from the load response; it is compared with
     * AdmobManager.ADMOB_ADAPTER_NAME to pick the reporting path.
     */
    private String mIntersLoadName = "";

    /**
     * Seconds, matching the second-based timestamps it is compared against.
     */
    private static long ONE_HOUR_TIME = 3600;

    public AdmobInterstitialAdapter(Context ctx, AdPlatConfig adParamsConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(ctx, adParamsConfig, adzConfig, adListener);
    }

    @Override
    protected int getMediationType() {
        return 1;
    }

    @Override
    public boolean isLoaded() {
        // Needs both a finished load and the one-hour age check. A stale AdMob-served ad reports
        // not loaded even while interstitialLoaded is still true.
        return interstitialLoaded && isReadyShow();
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Clears the load flag and drops the ad, so isLoaded returns false afterwards. The load
        // callback stays for the next request.
        interstitialLoaded = false;
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }


    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        interstitialLoaded = false;
        isShow = false;
        isClick = false;

        // Only the first value is used: "a,b" gives "a". An empty adIdVals splits to [""], which
        // passes the length check and then fails the empty check.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // Loading waits until SDK init succeeds. Returning true only means the request was
        // started; an init failure is reported as a request failure.
        AdmobInitManager.getInstance().initSDK(ctx, "", new BaseInitManager.InitCallback2() {
            @Override
            public void onInitSucceed(Object result) {
                log("loadInters mInterstitialAd : " + mInterstitialAd);
                // ctx must be an Activity. While it is finishing no load is posted.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Load the interstitial ad asynchronously.
                            InterstitialAd.load(ctx, mPid, getRequest(), mInterAdLoadListener);
                            setRotaRequestTime();
                            reportUnionRequest();
                        }
                    });
                }
            }



            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("onInitFail");
            }

        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show((Activity) ctx);
                    }
                }
            });
        }

    }

    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // Ignores a second onAdLoaded for the same request, so the stored ad and reports are
            // not replaced.
            if (interstitialLoaded) {
                return;
            }
            interstitialLoaded = true;
            log(" Loaded");

            mInterstitialAd = interstitialAd;

            // With no response info, mIntersLoadName keeps its earlier value and no creative id is
            // set.
            if (mInterstitialAd.getResponseInfo() != null) {
                mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                String creativeId = mInterstitialAd.getResponseInfo().getResponseId();

                log(" creativeId:"+creativeId);

                setCreativeId(creativeId);
            }

            log("  Loaded name : " + mIntersLoadName);

            // Mediated ads disable canReportData and get no expiry time. AdMob-served ads store
            // the load time and report the request here; failures report it in onAdFailedToLoad.
            if (!TextUtils.equals(mIntersLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                canReportData = false;
                mInterLoadedTime = 0;
            } else {
                canReportData = true;
                mInterLoadedTime = System.currentTimeMillis() / 1000;
                reportRequestAd();
            }

            // Success is notified on both branches.
            notifyRequestAdSuccess();
            AdReportManager.getInstance().reportAdSuccess();



            mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    LogUtil.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());

                    // Converts micros to currency units: 1,500,000 micros gives 1.5.
                    double price = adValue.getValueMicros() / 1000000.0;

                    // The last argument is 1 when isIntToVideo holds, else -1.
                    PurchaseInfo purchaseInfo = new PurchaseInfo(price, adPlatConfig.platId, getNewEventAdzCode(), mIntersLoadName , isIntToVideo() ? 1 : -1);
                    purchaseInfo.setPrecisionType(adValue.getPrecisionType());

                    if(TextUtils.equals(mIntersLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                        purchaseInfo.setCreativeId(creativeId);
                    }

                    // The price filter runs before the zero check, so it sees every paid event.
                    if (!AdPurchaseReporter.getInstance().canReportAdmobPurchase(purchaseInfo, adzConfig.priceFilterMap)) {
                        return;
                    }

                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }

                    // The user value group price is saved only for non-bidding placements.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(price);
                    }

                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, adValue.getValueMicros() / 1000000.0);

                    String revenue =  PriceFormatter.formatMicrosPrice(adValue.getValueMicros());

                    // AdMob-served revenue goes to reportAdvPrice. Mediated revenue goes to
                    // ShowPriceReporter, reported now if a show id exists for this adzId or saved
                    // under the adzId otherwise.
                    if (TextUtils.equals(mIntersLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                        reportAdvPrice(revenue, 1);
                    } else {
                        String showId = ShowPriceReporter.getInstance().getShowIdValue(adzConfig.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ShowPriceReporter.getInstance().reportPrice(showId, revenue, mPid);
                        } else {
                            ShowPriceReporter.getInstance().saveShowPrice(adzConfig.adzId, revenue);
                        }
                    }

                    // The union report runs on both paths.
                    reportUnionAdvPrice(revenue);
                }
            });

            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    log(" onAdClicked");

                    // Extra clicks on the same ad are logged but not notified.
                    if (!isClick) {
                        notifyClickAd();
                        isClick = true;
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    log(" Closed");
                    notifyCloseAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    log(" onAdFailedToShowFullScreenContent");
                    // Passes the SDK error code and message through unchanged.
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log(" onAdImpression");
                }


                @Override
                public void onAdShowedFullScreenContent() {
                    log(" Opened");

                    // Only the first open of this ad notifies a show.
                    if (!isShow) {
                        notifyShowAd();
                        isShow = true;
                    }
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // Clears the flag so isLoaded stays false after a failed load.
            interstitialLoaded = false;
            reportRequestAd();

            log("FailedToLoad = " + adError.getCode());
            notifyRequestAdFail("FailedToLoad = " + adError.getCode());
            AdErrorInfo errorInfo = new AdErrorInfo(adError.getCode(), adError.getMessage());
            AdReportManager.getInstance().reportErrorMsg(errorInfo);
        }
    };

    private void log(String msg) {
        String adzCodeStr = "";
        // Only the adzCode "INTERSTITAL3" gets the home label in the log tag.
        if(TextUtils.equals("INTERSTITAL3",adzConfig.adzCode)){
            adzCodeStr = "Home Interstitial";
        }else{
            adzCodeStr = "Interstitial";
        }
        String tag = adPlatConfig.platId + "------Admob "+adzCodeStr;
        LogUtil.LogDByDebug(tag + msg);
    }

    private boolean isReadyShow() {
        long currTime = System.currentTimeMillis() / 1000;
        long elapsedSeconds = currTime - mInterLoadedTime;
        LogUtil.LogE("showInterstitial time : " + elapsedSeconds);
        // Example: loaded at 1000 and now 4601 gives 3601 > 3600, so not ready. With
        // mInterLoadedTime 0 the check always passes.
        if (mInterLoadedTime != 0 && elapsedSeconds > ONE_HOUR_TIME) {
            LogUtil.LogE("showInterstitial over time  ");
            return false;
        }

        return true;
    }

    private AdRequest getRequest() {
        // The request is built with this placement's config and the current unit ID.
        return AdmobManager.getInstance()
                .getRequestWithBundle(ctx, null, adzConfig, mPid);
    }
}

/*
 * Loads and shows an AppLovin MAX app-open ad as a splash. startRequestAd takes the first
 * comma-separated id as the ad unit, and loadAd creates a MaxAppOpenAd and attaches the load,
 * revenue and review listeners. When the ad loads, bidding mode reports its revenue as a bid
 * price, while waterfall mode reports success and shows it at once. Each load records which child
 * network filled it, which decides the report flags and the extra report parameters. Revenue
 * callbacks report the price and, two seconds later, the purchase with the current creative id.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.common.common.utils.PriceFormatter;
import com.jh.report.ReportManager;
import com.jh.utils.AdPriceUtils;
import com.jh.utils.AdPurchaseReporter;
import com.jh.utils.LogUtil;

import gson.config.bean.local.VirIds;

import java.util.HashMap;

public class MaxSplashAdapter extends BaseSplashAdapter {
    public static final int ADPLAT_ID = 760;
    private static final String NETWORK_NAME = "AppLovin";
    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private static final String TAG = "------Max Splash ";
    private String childPlacementId;
    private VirIds mVirIds = null;
    private MaxAppOpenAd mMaxAppOpenAd;
    private double ecpm = 0;
    public static final int ADPLAT_C2S_ID = 859;
    private String mPid;
    /**
     * Extra report fields filled per child network by setBidPlatformId and setWFPlatformId and
     * returned by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {

            // Callbacks arriving after a timeout, with no context, or while the activity is
            // finishing are dropped so nothing is notified late; ctx is assumed to be an Activity
            // here.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            String splashLoadName = "";

            if (ad.getNetworkName() != null) {
                splashLoadName = ad.getNetworkName();
            }
            log("mSplashLoadName: " + splashLoadName);
            // Maps the child network and its placement to a report placement id and its VirIds;
            // mVirIds may be null, which setBidPlatformId handles.
            childPlacementId  = com.jh.utils.MaxBiddingHelper.getInstance().getMaxBiddingReportPid(splashLoadName, ad.getNetworkPlacement(), adzConfig, mPid);
            mVirIds = com.jh.utils.MaxBiddingHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            ecpm = ad.getRevenue();
            // Bidding only reports the price and waits for the auction, while waterfall counts the
            // request and shows the ad straight away.
            if (isBidding()) {
                setBidPlatformId(splashLoadName);
                notifyPriceSuccess(ecpm);
            } else {
                setWFPlatformId(splashLoadName);
                notifyRequestAdSuccess();
                startShowAd();
            }
        }


        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // In waterfall mode a failure still counts as a request report; on success that report
            // is made in setWFPlatformId, and only for the AppLovin networks.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            //播放失败
            log("onAdLoadFailed: errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
            // A display failure is also reported as a close, so the splash flow ends the same way
            // as after a normal close.
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        if (isBidding()) {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Max C2S Splash " + msg);
        } else {
            LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
        }
    }


    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {  // 监听收入
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                String networkName = ad.getNetworkName();
                // Own AppLovin and exchange fills are reported through this adapter, while other
                // networks are reported under their child placement id.
                boolean canReportChild = false;
                if (TextUtils.equals(networkName, NETWORK_NAME) ||
                        TextUtils.equals(networkName, NETWORK_NAME_EXCHANGE)) {
                    canReportChild = true;
                }

                // The revenue must pass the price filter configured for that network; the purchase
                // below is still sent, with canReport passed along.
                boolean canReport = AdPriceUtils.canReportPurchase(ad.getRevenue(), AdPriceUtils.getAdzPlatByName(networkName), adzConfig.priceFilterMap);

                String reportPid = MaxAdapterUtils.getReportPid(ad, adzConfig, isBidding());
                if (canReport && ad.getRevenue() > 0) {
                    // Revenue is scaled by one million before formatting, e.g. 0.0025 becomes
                    // 2500.
                    String price = PriceFormatter.asString(ad.getRevenue() * 1000000);
                    if (canReportChild) {
                        reportAdvPrice(price, 1);
                    } else {
                        ReportManager.getInstance().reportPrice(reportPid, price, mPid);
                    }
                }
                AdPurchaseReporter.PurchaseInfo purchaseInfo = new AdPurchaseReporter.PurchaseInfo(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
                purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                reportMaxValue(purchaseInfo, canReportChild, reportPid, canReport);
            }
        }
    };

    /**
     * Posts the purchase report on the main thread after 2000 ms; creativeId is read when it runs,
     * not when the revenue arrived, so a creative id set by the review listener in between is
     * used.
     */
    private void reportMaxValue(AdPurchaseReporter.PurchaseInfo purchaseInfo, boolean isSubPlatTp, String reportPid, boolean canReport) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseInfo.setCreativeIdPrimary(creativeId);
                if (isSubPlatTp) {
                    purchaseInfo.setCreativeId(creativeId);
                } else {
                    // For child networks the creative id stored for that report placement id is
                    // used instead of this adapter's own.
                    purchaseInfo.setCreativeId(ReportManager.getInstance().getCreativeId(reportPid));
                }
                AdPurchaseReporter.getInstance().reportMaxAppPurchase(purchaseInfo, canReport);
            }
        }, 2000);
    }

    /**
     * Sets bidding report flags from the child network: AppLovin and the exchange allow data
     * reports, and the exchange is reported as platform 871. Any other network disables data
     * reports and takes bid reporting and the extra fields from mVirIds; with no VirIds it returns
     * without adding extra fields.
     */
    private void setBidPlatformId(String childPlat) {
        switch (childPlat) {
            case NETWORK_NAME:
                canReportData = true;
                break;
            case NETWORK_NAME_EXCHANGE:
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (null == mVirIds) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    /**
     * In waterfall, only the two AppLovin networks allow data reports and count the request; the
     * exchange is reported as platform 805, and any other network just turns data reports off.
     */
    private void setWFPlatformId(String childPlat) {
        switch (childPlat) {
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                reportRequest();
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                reportRequest();
                break;
            default:
                canReportData = false;
                break;
        }

    }

    /**
     * Sends a bid request report for each configured child VirIds marked bidding == 1; a null or
     * empty list sends nothing.
     */
    protected void reportChildBidRequest() {
        if (null == adPlatConfig.admobPlatVirIds || adPlatConfig.admobPlatVirIds.isEmpty()) {
            return;
        }

        for (VirIds child : adPlatConfig.admobPlatVirIds) {
            if (child.getBidding() == 1) {
                reportBidPriceRequest(child.getPlatformId(), child.getAdzPlat(), child.getVirId(), 3, adPlatConfig.platId);
            }
        }
    }

    public MaxSplashAdapter(ViewGroup viewGroup, Context context, config.AdPlatConfig adPlatConfig, config.AdzConfig adzConfig, listener.SplashAdapterListener adapterListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {  //加载广告  实现实际对接方广告请求方法
        // Returning false means the request could not start, with no context, a finishing
        // activity, or no usable ad unit id.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // For "abc,def" the ad unit is "abc"; an input of only commas gives an empty array, and a
        // leading comma gives an empty first id, both rejected below.
        String[] adIdValList = adPlatConfig.adIdVals.split(",");
        if (adIdValList.length < 1) {
            return false;
        }
        mPid = adIdValList[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Clears the creative id so a value from an earlier load is not reported for this one.
        setCreativeId("");
        if (isBidding()) {
            reportChildBidRequest();
        }
        //创建开屏广告
        loadAd();
        return true;
    }

    private void loadAd() {
        // Resets the price so getSDKPrice gives 0 until this load's onAdLoaded sets it.
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Stores the creative id as it arrives; the deferred purchase report in reportMaxValue
        // reads this value.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        mMaxAppOpenAd.loadAd();  // 加载广告
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Saves the bidding price for the filled child placement before showing.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();//显示广告
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public double getSDKPrice() {
        // Gives 0 for any value that is not above zero, NaN included, because !(NaN > 0) is true.
        return !(ecpm > 0) ? 0 : ecpm;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean isCacheRequest() {
        // Each request loads a new ad; nothing is kept as a cached request.
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }
}

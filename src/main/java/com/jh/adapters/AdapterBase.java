/*
 * The base keeps one adapter's load state. That covers a main-thread timeout, which startRequest
 * arms and which the notify calls, finish or a failed start disarm, along with the loaded flag,
 * the bid price and the auction's other price and source. Every event goes through report, which
 * adds the platform, zone, creative, mediation and bidding fields before StatisticsUtil logs it.
 * Subclasses supply the load, show and cache-clearing steps and may override the timeout, bid and
 * price hooks.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.common.utils.ConfigStore;
import com.common.common.utils.StatisticsUtil;
import com.jh.report.ShowPriceReporter;
import com.jh.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;

/**
 * What every ad format's adapter shares. The host builds an adapter for one platform of a zone,
 * bids through requestBid/onBidResult/receiveBidResult where it bids, loads through startRequest
 * (which runs the request timeout), shows through startShowAd and ends through finish; the
 * adapter reports each result through its notify* calls to the host's listener.
 */
public abstract class AdapterBase {

    /**
     * The ConfigStore key that holds the running revenue total, stored as decimal text.
     */
    private static final String USER_VALUE_GROUP_PRICE = "user_value_group_price";

    protected Context ctx;
    protected AdPlatConfig adPlatConfig;
    protected AdzConfig adzConfig;
    protected ViewGroup rootView;
    /**
     * The timeout task sets it on the main thread and startRequest clears it. Being volatile, a
     * read from another thread sees the latest write.
     */
    protected volatile boolean isTimeOut = false;
    /**
     * Gates the request_success, request_fail, show and click reports. show_error and the report*
     * helpers ignore it.
     */
    protected boolean canReportData = true;
    /**
     * Gates the bid_price and bid_result reports.
     */
    protected boolean canReportBidding = true;
    /**
     * Goes into every report and stays "" until setCreativeId is called.
     */
    protected String creativeId = "";

    private final AdListener2 listener;
    /**
     * Bound to the main looper, so the timeout task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Marks the timeout before calling the hooks, so they see isTimeOut as true. A bidding adapter
     * gets its bid hook first and then the general one. Both are empty by default.
     */
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            if (isBidding()) {
                requestC2STimeOut();
            }
            requestTimeOut();
        }
    };
    /**
     * Set by notifyRequestAdSuccess. Cleared by startRequest and finish, but not by a failure or a
     * timeout.
     */
    private boolean loaded = false;
    /**
     * In milliseconds, so the default is 30 seconds. startRequest reads it when it arms the timer,
     * so setReqOutTime only affects later requests.
     */
    private int reqOutTime = 30000;
    /**
     * The start of the load that the request_success time counts from.
     */
    private long requestTime;
    /**
     * Set only by notifyBidPrice and stays 0 until then, so getAdPrice for a bidder is 0 before
     * any bid.
     */
    private double bidPrice;
    /**
     * Both hold the last receiveBidResult call's values and start at 0 and "".
     */
    private double losePrice;
    private String losePlat = "";

    /**
     * The constructor is package-private, so subclasses must live in com.jh.adapters.
     */
    AdapterBase(ViewGroup rootView, Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdListener2 listener) {
        this.rootView = rootView;
        this.ctx = ctx;
        this.adPlatConfig = adPlatConfig;
        this.adzConfig = adzConfig;
        this.listener = listener;
    }

    /**
     * Whether a load succeeded since the last request; adapters whose network keeps the ad ask
     * it instead.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Starts the network's load; false when it cannot start.
     */
    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    public void requestTimeOut() {
    }

    /**
     * The request timeout of a bidding adapter.
     */
    public void requestC2STimeOut() {
    }

    /**
     * True while an earlier timed-out load for the same placement and zone is still running.
     */
    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * True when the adapter bids through the network's SDK itself (its preLoadBid starts the bid
     * and the price arrives later); false when the host's bid server bids with its request.
     */
    protected boolean isPreLoadBid() {
        return false;
    }

    /**
     * The bid request, or null when the adapter does not bid this round.
     */
    protected BidRequest preLoadBid() {
        return null;
    }

    public void onBidResult(BidResult bidResult) {
        // Sends a bid-server price down the same path as a price from the SDK: it is stored,
        // reported and passed on to the listener.
        notifyBidPrice(bidResult.getPrice());
    }

    /**
     * The auction's outcome: for a winner, the price and source that came second; for a loser,
     * the winner's.
     */
    public void receiveBidResult(boolean isWin, double price, String platformId, Map<String, Object> extInfo) {
        // Stored before the report, and whether or not reporting is allowed, so getLosePrice and
        // getLosePlat always reflect the latest outcome.
        losePrice = price;
        losePlat = platformId;
        if (canReportBidding) {
            report("bid_result", "isWin", isWin, "price", price);
        }
    }

    public int getShowOutTime() {
        // In milliseconds, so 10 seconds unless a subclass overrides it.
        return 10000;
    }

    protected int getMediationType() {
        // Written as mediationType into every report.
        return 0;
    }

    /**
     * Whether a shown waterfall ad adds its configured price to the user's value.
     */
    public boolean isCanReportWFUserValueGroup() {
        return true;
    }

    public boolean isCacheRequest() {
        return true;
    }

    public HashMap<String, Object> getExtraReportParameter() {
        // Merged after the common fields, so it can override keys such as platId. An event's own
        // key-value pairs are added last and win over both.
        return new HashMap<>();
    }

    /**
     * The price the network's SDK gave the loaded ad, 0 when none.
     */
    public double getSDKPrice() {
        return 0;
    }

    public BidRequest requestBid() {
        // By default the bid request is whatever preLoadBid returns, which is null for adapters
        // that do not bid.
        return preLoadBid();
    }

    /**
     * Loads the ad; unless a result arrives within the request timeout, isTimeOut is set and
     * requestTimeOut() (for a bidding adapter requestC2STimeOut() first) is called.
     */
    public boolean startRequest() {
        isTimeOut = false;
        loaded = false;
        // The timestamp is taken before the timer is armed, so the success time includes the whole
        // load.
        requestTime = System.currentTimeMillis();
        // Removing before posting keeps at most one timeout pending when a request restarts.
        handler.removeCallbacks(timeOutTask);
        // The timer is armed before startRequestAd, so a success or failure reported during that
        // call already cancels it.
        handler.postDelayed(timeOutTask, reqOutTime);
        if (startRequestAd()) {
            return true;
        }
        // A load that never started gets no timeout hooks.
        handler.removeCallbacks(timeOutTask);
        return false;
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public void finish() {
        // Cancels a pending timeout before the subclass clears its cache, so requestTimeOut cannot
        // fire on a finished adapter.
        handler.removeCallbacks(timeOutTask);
        loaded = false;
        onFinishClearCache();
    }

    public boolean isBidding() {
        // Only the exact value 1 means bidding.
        return adPlatConfig.bidding == 1;
    }

    public double getConfigAdPrice() {
        return adPlatConfig.adPrice;
    }

    public double getAdPrice() {
        if (isBidding()) {
            return bidPrice;
        }
        // A waterfall adapter prefers a positive SDK price over the configured one. With an SDK
        // price of 0 and adPrice 1.5 it gives 1.5, and with an SDK price of 2.1 it gives 2.1.
        return getSDKPrice() > 0 ? getSDKPrice() : getConfigAdPrice();
    }

    public double getLosePrice() {
        return losePrice;
    }

    public String getLosePlat() {
        return losePlat;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    protected String getPlatAdzCodeAdzTypeKey() {
        // Joins the platform, zone code and zone type with underscores. For example, 101, "abc"
        // and 2 give "101_abc_2".
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    protected void notifyRequestAdSuccess() {
        // Cancelling first means a timeout cannot follow a success. A success that comes after the
        // timeout still reaches the listener, with isTimeOut left true.
        handler.removeCallbacks(timeOutTask);
        loaded = true;
        if (canReportData) {
            // The time in milliseconds since startRequest or setRotaRequestTime.
            report("request_success", "time", System.currentTimeMillis() - requestTime);
        }
        listener.onReceiveAdSuccess(this);
    }

    /**
     * Loaded with a price; a bidding adapter reports it as its bid first.
     */
    protected void notifyRequestAdSuccess(double ecpm) {
        if (isBidding()) {
            // The bid is reported before success, so the listener gets onBidPrice before
            // onReceiveAdSuccess. A waterfall adapter ignores ecpm here.
            notifyBidPrice(ecpm);
        }
        notifyRequestAdSuccess();
    }

    protected void notifyRequestAdFail(String error) {
        // A failure also cancels the timeout, so requestTimeOut does not follow it.
        handler.removeCallbacks(timeOutTask);
        if (canReportData) {
            report("request_fail", "error", error);
        }
        listener.onReceiveAdFailed(this, error);
    }

    protected void notifyBidPrice(double price) {
        bidPrice = price;
        if (canReportBidding) {
            report("bid_price", "price", price);
        }
        listener.onBidPrice(this, price);
    }

    /**
     * Each show gets a new show id for the zone, which revenue that arrives later is reported
     * with.
     */
    protected void notifyShowAd() {
        String showId = UUID.randomUUID().toString();
        // Storing the id under adzId replaces the zone's previous show id, so revenue that arrives
        // later goes with the latest show.
        ShowPriceReporter.getInstance().setShowIdValue(adzConfig.adzId, showId);
        if (!isBidding() && isCanReportWFUserValueGroup()) {
            // Only waterfall shows add to the user's value, using the configured price and not the
            // SDK price.
            saveUserValueGroupPrice(getConfigAdPrice());
        }
        if (canReportData) {
            report("show", "showId", showId);
        }
        listener.onShowAd(this);
    }

    protected void notifyShowAdError(int code, String message) {
        // Reported even when canReportData is false.
        report("show_error", "code", code, "error", message);
        listener.onShowAdError(this, code, message);
    }

    protected void notifyClickAd() {
        if (canReportData) {
            report("click");
        }
        listener.onClickAd(this);
    }

    protected void notifyCloseAd() {
        // A close goes to the listener without a report.
        listener.onCloseAd(this);
    }

    /**
     * Requests the bid's win URL or loss URL, with the OpenRTB price macro filled in.
     */
    protected void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String platformId) {
        requestUrl(isWin ? nurl : lurl, price);
    }

    /**
     * Requests the bid's billing URL once the ad is displayed.
     */
    protected void notifyAdDisplay(String burl, double price) {
        requestUrl(burl, price);
    }

    private static void requestUrl(String url, double price) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Every occurrence of the macro is replaced with Double.toString text, so 0.85 gives
        // "0.85" and 0.0001 gives "1.0E-4".
        final String target = url.replace("${AUCTION_PRICE}", String.valueOf(price));
        // Each notice gets its own thread because Android does not allow network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getResponseCode sends the request and waits for the status. The body is
                    // never read.
                    LogUtil.LogDByDebug("notice " + target + " " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    // Failures are only logged. The notice is not retried.
                    LogUtil.LogE("notice " + target + " failed: " + e);
                }
            }
        }).start();
    }

    /**
     * The time the load went out to the network, which the success report counts from.
     */
    protected void setRotaRequestTime() {
        // Moves the start of the success time count to now, such as when the network call goes out
        // after preparation.
        requestTime = System.currentTimeMillis();
    }

    /**
     * Adds a shown ad's revenue (USD) to the user's persisted total.
     */
    protected void saveUserValueGroupPrice(double price) {
        ConfigStore store = ConfigStore.getInstance();
        // With no stored value the total starts from "0". For example, a stored "0.5" plus 0.25
        // stores "0.75". Stored text that is not a number makes parseDouble throw
        // NumberFormatException.
        double total = Double.parseDouble(store.getString(USER_VALUE_GROUP_PRICE, "0")) + price;
        store.putString(USER_VALUE_GROUP_PRICE, String.valueOf(total));
    }

    protected void reportRequest() {
        // This and the other report helpers below ignore canReportData and canReportBidding.
        report("request");
    }

    protected void reportRequestAd() {
        report("request_ad");
    }

    protected void reportUnionRequest() {
        report("union_request");
    }

    protected void reportAdvPrice(String price, int priceType) {
        report("adv_price", "price", price, "priceType", priceType);
    }

    protected void reportUnionAdvPrice(String price) {
        report("union_adv_price", "price", price);
    }

    protected void reportBidPriceRequest(int platformId, int adzPlat, String virId, int isSubPlat, int pPlatId) {
        // virId is written under the key "adIdVals".
        report("bid_price_request", "platformId", platformId, "adzPlat", adzPlat, "adIdVals", virId,
                "isSubPlat", isSubPlat, "pPlatId", pPlatId);
    }

    /**
     * A show of an ad that finished loading after its request had timed out.
     */
    protected void adsOnAdTimeOutShowNewEvent(int code) {
        report("timeout_show", "code", code);
    }

    private void report(String eventId, Object... keyValues) {
        Map<String, Object> values = new HashMap<>();
        values.put("platId", adPlatConfig.platId);
        values.put("adzId", adzConfig.adzId);
        values.put("adzCode", adzConfig.adzCode);
        values.put("adzType", adzConfig.adzType);
        values.put("creativeId", creativeId);
        values.put("mediationType", getMediationType());
        values.put("bidding", isBidding());
        values.putAll(getExtraReportParameter());
        // Pairs are read as key then value, and a trailing key without a value is skipped. Each
        // key must be a String, or the cast throws ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put((String) keyValues[i], keyValues[i + 1]);
        }
        // StatisticsUtil only logs the event, so the map is never sent anywhere.
        StatisticsUtil.onEvent(eventId, values);
    }
}

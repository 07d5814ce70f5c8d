// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bids for one unit, answering on the main thread: a unit id that ends in digits bids those digits
 * as its price (in thousandths of a dollar) with the token "bid-" + unit id; before start-up, or
 * for a unit id without trailing digits, the bid fails.
 */
public class BidManager {

    private static final Pattern TRAILING_DIGITS = Pattern.compile("(\\d+)$");

    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId == null ? "" : unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            Matcher price = TRAILING_DIGITS.matcher(unitId);
            if (!MBridgeSDK.isInitialized()) {
                listener.onFailed("sdk not initialized");
            } else if (!price.find()) {
                listener.onFailed("no fill");
            } else {
                listener.onSuccessed(new BidResponsed("bid-" + unitId, price.group(1)));
            }
        });
    }
}

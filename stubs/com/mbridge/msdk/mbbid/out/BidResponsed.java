// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;

/**
 * A bid for one unit: its token and its price (a string, in thousandths of a dollar). Win and
 * loss notices are logged under the tag "MBridgeSDK".
 */
public class BidResponsed {

    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Only logs here; the real SDK reports the win, like sendLossNotice the loss, to its server.
     */
    public void sendWinNotice(Context context) {
        Log.d(MBridgeSDK.TAG, "win " + bidToken);
    }

    public void sendLossNotice(Context context, BidLossCode lossCode) {
        Log.d(MBridgeSDK.TAG, "loss " + bidToken + " " + lossCode.code);
    }

    @Override
    public String toString() {
        return "BidResponsed{token='" + bidToken + "', price='" + price + "'}";
    }
}

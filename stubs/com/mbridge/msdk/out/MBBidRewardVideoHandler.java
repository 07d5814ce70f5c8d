// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reward video of one unit loaded from a bid token; an empty token fails the load.
 */
public class MBBidRewardVideoHandler extends MBRewardVideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        if (TextUtils.isEmpty(bidToken)) {
            failLoad("bid token is empty");
        } else {
            load();
        }
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid() {
        show();
    }
}

// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * Native ads loaded from a bid token; an empty token fails the load.
 */
public class MBBidNativeHandler extends MBNativeHandler {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String bidToken) {
        if (TextUtils.isEmpty(bidToken)) {
            failLoad("bid token is empty");
        } else {
            load();
        }
    }

    public String getCreativeIdWithUnitId() {
        return getUnitId() + "-creative";
    }

    public void bidRelease() {
        release();
    }
}

// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

/**
 * A native ad of a unit: texts that name the unit, and its image on the creative host.
 */
public class Campaign {

    private final String unitId;
    private final int index;

    Campaign(String unitId, int index) {
        this.unitId = unitId;
        this.index = index;
    }

    public String getAppName() {
        return "Ad " + unitId + " #" + index;
    }

    public String getAppDesc() {
        return "Sponsored";
    }

    public String getAdCall() {
        return "Install";
    }

    public String getImageUrl() {
        return CreativeHost.imageUrl(unitId + "-" + index);
    }
}

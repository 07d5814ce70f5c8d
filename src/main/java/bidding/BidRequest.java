/*
 * Collects named bid parameters in a map, and each setter stores one key and returns this so calls
 * can be chained.
 */
package bidding;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an adapter offers for an auction; the host sends these parameters to its bid server. An
 * empty request only says that the adapter bids itself and reports its price later.
 */
public class BidRequest {

    /**
     * LinkedHashMap keeps keys in the order they were first set; setting a key again replaces its
     * value but keeps its place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public Map<String, Object> getParams() {
        // Returns the live map, not a copy, so changes made through it change this request.
        return params;
    }

    /**
     * Values keep their boxed types: setInstl(1) stores the Integer 1, setBidFloor stores a Double
     * and setTimestamp a Long.
     */
    private BidRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public BidRequest setBidName(String bidName) {
        return put("bidName", bidName);
    }

    public BidRequest setPlatId(String platId) {
        return put("platId", platId);
    }

    public BidRequest setAppId(String appId) {
        return put("appId", appId);
    }

    public BidRequest setPlacementId(String placementId) {
        return put("placementId", placementId);
    }

    public BidRequest setToken(String token) {
        return put("token", token);
    }

    public BidRequest setInstl(int instl) {
        return put("instl", instl);
    }

    public BidRequest setAdzType(int adzType) {
        return put("adzType", adzType);
    }

    public BidRequest setImpressionId(String impressionId) {
        return put("impressionId", impressionId);
    }

    public BidRequest setAdzTag(String adzTag) {
        return put("adzTag", adzTag);
    }

    public BidRequest setTimestamp(long timestamp) {
        return put("timestamp", timestamp);
    }

    public BidRequest setzKey(String zKey) {
        return put("zKey", zKey);
    }

    /**
     * The key is stored exactly as the setter spells it, underscores included.
     */
    public BidRequest setS2s_return_floor_price(boolean returnFloorPrice) {
        return put("s2s_return_floor_price", returnFloorPrice);
    }

    public BidRequest setBidFloor(double bidFloor) {
        return put("bidFloor", bidFloor);
    }

    public BidRequest setBidFloorCur(String bidFloorCur) {
        return put("bidFloorCur", bidFloorCur);
    }

    public BidRequest setOpenRtb(int openRtb) {
        return put("openRtb", openRtb);
    }

    public BidRequest setMaterialType(int materialType) {
        return put("materialType", materialType);
    }

    public BidRequest setIdVal(String idVal) {
        return put("idVal", idVal);
    }
}

/*
 * Plain holder for one platform's settings in a zone. MaxBiddingHelper matches a MAX unit against
 * the first id in adIdVals and searches admobPlatVirIds. String and list fields start empty, not
 * null.
 */
package config;

import java.util.ArrayList;
import java.util.List;

import gson.config.bean.local.VirIds;

/**
 * One ad platform inside an ad zone, as the host's configuration gives it.
 */
public class AdPlatConfig {

    public int platId;

    /**
     * The platform's ids, comma-separated (app id, placement id and so on; each adapter reads its
     * own order).
     */
    public String adIdVals = "";

    public int platType;

    /**
     * Percent of a bid price the platform keeps.
     */
    public double sharePercent;

    /**
     * The child networks a mediation platform serves under virtual ids.
     */
    public List<VirIds> admobPlatVirIds = new ArrayList<>();

    /**
     * The configured price of this platform in the zone, in USD.
     */
    public double adPrice;

    /**
     * 1 when the platform takes part in the zone's bidding, as for VirIds.
     */
    public int bidding;
}

/*
 * Plain record of one child network, read through its public fields or the matching getters.
 * MaxBiddingHelper returns the entry whose virId matches.
 */
package gson.config.bean.local;

/**
 * A child network that a mediation platform serves under a virtual id.
 */
public class VirIds {

    public int platformId;

    public int adzPlat;

    public String virId = "";

    /**
     * 1 when the child network bids.
     */
    public int bidding;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getVirId() {
        return virId;
    }

    public int getBidding() {
        return bidding;
    }
}

/*
 * Holds one bid answer in fields that are set through chaining setters, each returning this.
 */
package bidding;

import com.facebook.biddingkit.bidbean.BidMediaBean;

/**
 * The bid server's answer for one adapter: price, bid id, markup and the win, loss and billing
 * URLs. The host fills it and hands it to the adapter's onBidResult.
 */
public class BidResult {

    /**
     * Starts at 0.0 until setPrice is called.
     */
    private double price;
    /**
     * The string fields start as "", so their getters return "" rather than null until a setter is
     * called with null.
     */
    private String bidId = "";
    private String adm = "";
    private String nurl = "";
    private String lurl = "";
    private String burl = "";
    /**
     * Stays null unless setBidMediaBean is called.
     */
    private BidMediaBean bidMediaBean;

    public double getPrice() {
        return price;
    }

    public BidResult setPrice(double price) {
        this.price = price;
        return this;
    }

    public String getBidId() {
        return bidId;
    }

    public BidResult setBidId(String bidId) {
        this.bidId = bidId;
        return this;
    }

    /**
     * The ad markup.
     */
    public String getAdm() {
        return adm;
    }

    public BidResult setAdm(String adm) {
        this.adm = adm;
        return this;
    }

    /**
     * The markup under the name the networks' SDKs give it.
     */
    public String getPayLoad() {
        // Returns the same field as getAdm, so setAdm changes both.
        return getAdm();
    }

    public String getNurl() {
        return nurl;
    }

    public BidResult setNurl(String nurl) {
        this.nurl = nurl;
        return this;
    }

    public String getLurl() {
        return lurl;
    }

    public BidResult setLurl(String lurl) {
        this.lurl = lurl;
        return this;
    }

    public String getBurl() {
        return burl;
    }

    public BidResult setBurl(String burl) {
        this.burl = burl;
        return this;
    }

    public BidMediaBean getBidMediaBean() {
        return bidMediaBean;
    }

    public BidResult setBidMediaBean(BidMediaBean bidMediaBean) {
        this.bidMediaBean = bidMediaBean;
        return this;
    }
}

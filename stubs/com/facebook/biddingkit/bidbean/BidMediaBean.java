// Stand-in for the bidding kit's media bean (the SDK is not rebuilt): holds what the bid gave.
package com.facebook.biddingkit.bidbean;

public class BidMediaBean {

    private final int mediaType;
    private final String mediaContent;
    private final String imgUrl;
    private final String ctaUrl;
    private final String[] clicktrackers;
    private final String[] impressiontrackers;

    /**
     * @param mediaType 1 for HTML in mediaContent, 2 for an image at imgUrl
     */
    public BidMediaBean(int mediaType, String mediaContent, String imgUrl, String ctaUrl,
                        String[] clicktrackers, String[] impressiontrackers) {
        this.mediaType = mediaType;
        this.mediaContent = mediaContent;
        this.imgUrl = imgUrl;
        this.ctaUrl = ctaUrl;
        this.clicktrackers = clicktrackers;
        this.impressiontrackers = impressiontrackers;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public String[] getClicktrackers() {
        return clicktrackers;
    }

    public String[] getImpressiontrackers() {
        return impressiontrackers;
    }
}
